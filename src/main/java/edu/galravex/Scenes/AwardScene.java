/*
 * Plays a short award sequence over a quiz, wordscape or bitay host screen. The host's Mahla fades
 * in over three seconds, then a centred message fades in over three seconds and starts fading out
 * as soon as it is opaque. One timer is reused for the Mahla fade and for the message fade-in.
 * Once the fade-out starts, update sets sceneNo to 1 on a QuizScreen host every frame and puts
 * Mahla in the CLAP state at alpha 0.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.WordscapeScreen;
import edu.galravex.Sprites.Mahla;

public class AwardScene
{
    Stage stage;
    public Screen screen;
    public Viewport gamePort;
    SpriteBatch sb;

    Image background;

    Skin skin;
    Label lblMessage;

    boolean isVisible;
    boolean isDisplayDone;
    float fadeInTimer;

    /**
     * The batch and background come from whichever of the three host types is passed; each uses
     * region 7 of its background atlas, which is bg2 for BitayScreen.
     */
    public AwardScene(Screen screen)
    {
        this.screen = screen;

        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());

        if(this.screen instanceof QuizScreen)
        {
            sb = ((QuizScreen) this.screen).game.batch;
            background = new Image(((QuizScreen) this.screen).bg_atlas.findRegion("7"));
        }
        else if(this.screen instanceof WordscapeScreen)
        {
            sb = ((WordscapeScreen) this.screen).game.batch;
            background = new Image(((WordscapeScreen) this.screen).bg_atlas.findRegion("7"));
        }
        else if(this.screen instanceof BitayScreen)
        {
            sb = ((BitayScreen) this.screen).game.batch;
            background = new Image(((BitayScreen) this.screen).bg2.findRegion("7"));
        }

        background.setWidth(1080.0f);
        background.setHeight(1920.0f);
        background.setPosition(0, 0);

        skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
        // Scaled before the label is built, so the label's preferred size reflects the smaller
        // glyphs.
        skin.getFont("font-big").getData().setScale(0.6f);

        lblMessage = new Label("You've unlocked a new item.", skin, "big");

        lblMessage.setAlignment(Align.center);
        // Centred horizontally and placed flush with the top, using the label's preferred size.
        lblMessage.setPosition((1080.0f - lblMessage.getWidth()) / 2, 1920.0f - lblMessage.getHeight());
        // Hidden until fadeIn.
        lblMessage.getColor().a = 0;

        isVisible = false;
        isDisplayDone = false;
        fadeInTimer = 0;
    }

    public void update(float delta)
    {
        // Mahla's alpha follows fadeInTimer / 3; when the timer passes 3 it is reset to 0 and the
        // message fade-in starts.
        if(!isVisible)
        {
            if(screen instanceof QuizScreen)
                ((QuizScreen) screen).mahla.setAlpha(fadeInTimer / 3.0f);
            else if(screen instanceof WordscapeScreen)
                ((WordscapeScreen) screen).mahla.setAlpha(fadeInTimer / 3.0f);
            else if(screen instanceof BitayScreen)
                ((BitayScreen) screen).mahla.setAlpha(fadeInTimer / 3.0f);

            if(fadeInTimer > 3.0f)
            {
                fadeInTimer = 0;

                fadeIn(3.0f);
                isVisible = true;
            }
            else
                fadeInTimer += delta;
        }

        // Not an else: on the frame isVisible turns true, this block runs too and adds that
        // frame's delta to the timer just reset to 0.
        if(isVisible)
        {
            // Keep the message on screen, then fade it out
            if(!isDisplayDone)
            {
                // The timer passes 3 again just as the 3 s fade-in ends, so the fade-out begins
                // when the message first becomes fully opaque.
                if(fadeInTimer > 3.0f)
                {
                    fadeInTimer = 0;

                    fadeOut(3.0f);
                    isDisplayDone = true;
                }
                else
                    fadeInTimer += delta;
            }

            if(isDisplayDone)
            {
                if(screen instanceof QuizScreen)
                {
                    ((QuizScreen) screen).sceneNo = 1;

                    ((QuizScreen) screen).mahla.setCurrState(Mahla.State.CLAP);
                    ((QuizScreen) screen).mahla.setAlpha(0);
                }
            }
        }
    }

    public void draw(float delta)
    {
        sb.begin();

        background.draw(sb, 1.0f);

        // The label is not on a stage, so acting it here is what advances its fade actions.
        lblMessage.act(delta);
        lblMessage.draw(sb, 1.0f);

        if(screen instanceof QuizScreen)
        {
            // For a quiz host, Mahla is drawn at full alpha whenever the message phase has begun,
            // even after update set it to 0.
            if(isVisible)
                ((QuizScreen) screen).mahla.setAlpha(1.0f);

            ((QuizScreen) screen).mahla.draw(sb);
        }

        sb.end();
    }

    public void fadeIn(float duration)
    {
        // Actions run in the order they are added: alpha(0) sets 0 on the first act, and fadeIn
        // then takes that as its start and rises to 1 over duration.
        lblMessage.addAction(Actions.alpha(0));
        lblMessage.addAction(Actions.fadeIn(duration));
    }

    public void fadeOut(float duration)
    {
        // Mirrors fadeIn: the label snaps to alpha 1 first, so the fade always runs from 1 to 0
        // over duration.
        lblMessage.addAction(Actions.alpha(1));
        lblMessage.addAction(Actions.fadeOut(duration));
    }
}
