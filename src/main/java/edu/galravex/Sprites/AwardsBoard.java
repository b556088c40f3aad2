/*
 * Shows an end-of-level popup saying an item was unlocked. The constructor loads a skin and a
 * gender-specific atlas chosen from the online avatar's code. It takes a random "answerbox"
 * backdrop from the atlas of whichever game screen hosts the scene, and lays out the board and a
 * centered message in a 1080x1920 layout. setAwardIcon places the prize image. fadeIn and fadeOut
 * only queue scene2d actions, so act must be called each frame for them to progress. render wraps
 * its own begin/end.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.EndLevelScene;
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.WordscapeScreen;

import java.util.Random;

public class AwardsBoard implements Disposable{

    Skin skin;
    public Image backBoard;
    public Label lblMessage;

    public Image awardIcon;

    /**
     * Defaults to false, so an avatar code other than "Boy" or "Girl" also gets the female atlas.
     */
    public boolean isBoy;
    public TextureAtlas award_atlas;

    public AwardsBoard(EndLevelScene scene){
        // The skin is loaded directly rather than through an AssetManager, so this board owns it
        // and frees it in dispose.
        skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
        // Sets the scale of the big font to 1 on this board's own skin instance.
        skin.getFont("font-big").getData().setScale(1f);

        switch(AhlamNa.avatarOnline.avatar_code){
            case "Boy":
                isBoy = true;
                break;
            case "Girl":
                isBoy = false;
                break;
        }

        if(isBoy) {
            award_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/male_selected/male_selected.atlas"));
        }else{
            award_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/female_selected/female_selected.atlas"));
        }

        TextureRegion region = null;
        //random board background, index 1 to 4
        int boxIndex = new Random().nextInt(4) + 1;
        // Any host screen that is not a Quiz or Wordscape screen is cast to BitayScreen; another
        // type would throw a ClassCastException.
        if(scene.screen instanceof QuizScreen) {
            region = ((QuizScreen) scene.screen).quiz_atlas.findRegions("answerbox").get(boxIndex);
        }else if(scene.screen instanceof WordscapeScreen){
            region = ((WordscapeScreen) scene.screen).board_atlas.findRegions("answerbox").get(boxIndex);
        }else{
            region = ((BitayScreen) scene.screen).board_atlas.findRegions("answerbox").get(boxIndex);
        }

        backBoard = new Image(region);
        backBoard.setSize(800, 600);
        // Centers the 800-wide board in 1080: x = (1080 - 800) / 2 = 140. The top edge sits 300
        // below the top: y = 1920 - 600 - 300 = 1020.
        backBoard.setPosition((1080 - backBoard.getWidth())/2, 1920 - backBoard.getHeight() - 300);

        lblMessage = new Label("You have unlocked an item!", new Label.LabelStyle(skin.getFont("font-big"), Color.BLACK));
        lblMessage.setAlignment(Align.center);
        lblMessage.setWrap(true);
        // The width is 700, which leaves a 50 margin on each side once centered: x = 140 + (800 -
        // 700) / 2 = 190. The y places the label's top 150 below the board's top.
        lblMessage.setWidth(backBoard.getWidth() - 100);
        lblMessage.setY(backBoard.getY() + backBoard.getHeight() - lblMessage.getHeight() - 150);
        lblMessage.setX(backBoard.getX() + (backBoard.getWidth() - lblMessage.getWidth())/2);

        // An empty placeholder, so render, act and the fades work before setAwardIcon is called.
        awardIcon = new Image();
    }

    public void setAwardIcon(Image image){
        awardIcon = image;
        // Centering uses the image's current width, so the image should be sized before this call.
        // Actions queued on the old icon are lost with it.
        awardIcon.setPosition(backBoard.getX() + (backBoard.getWidth() - awardIcon.getWidth())/2, backBoard.getY() + 150);
    }

    public void render(SpriteBatch sb){
        // Opens and closes the batch itself, so it must not be called while that batch is already
        // drawing.
        sb.begin();
        backBoard.draw(sb, 1f);
        lblMessage.draw(sb, 1f);
        awardIcon.draw(sb, 1f);
        sb.end();
    }

    public void fadeIn(float duration){
        // The addAction calls run in parallel, not in sequence. The instant alpha(0) is added
        // first, so on the first act it sets alpha to 0 before fadeIn records its start value, and
        // the fade goes from 0 to 1.
        backBoard.addAction(Actions.alpha(0f));
        lblMessage.addAction(Actions.alpha(0f));
        awardIcon.addAction(Actions.alpha(0f));

        backBoard.addAction(Actions.fadeIn(duration));
        lblMessage.addAction(Actions.fadeIn(duration));
        awardIcon.addAction(Actions.fadeIn(duration));
    }

    public void fadeOut(float duration){
        backBoard.addAction(Actions.alpha(1f));
        lblMessage.addAction(Actions.alpha(1f));
        awardIcon.addAction(Actions.alpha(1f));

        backBoard.addAction(Actions.fadeOut(duration));
        lblMessage.addAction(Actions.fadeOut(duration));
        awardIcon.addAction(Actions.fadeOut(duration));
    }

    public void act(float dt){
        // Queued fades advance only through these calls.
        backBoard.act(dt);
        lblMessage.act(dt);
        awardIcon.act(dt);
    }

    @Override
    public void dispose() {
        // The backdrop region belongs to the host screen's atlas and is not freed here.
        skin.dispose();
        award_atlas.dispose();
    }
}
