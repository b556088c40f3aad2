/*
 * Builds and draws an end-of-level panel for a QuizScreen, a WordscapeScreen or a BitayScreen. The
 * background, title, message, score details and score label are drawn with a caller-supplied
 * SpriteBatch, while one text button lives in its own stage. A button click sets isContinue or
 * isPlayAgain from the button's text and then detaches the listener, so the owner reads one choice
 * per showing. reset restores the defaults, reattaches the listener, loads the level's completion
 * message and fades everything in. Callers need act each frame for the fades to progress and
 * render to draw, and the board frees its two skins and its stage in dispose.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.EndLevelScene;
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.WordscapeScreen;

import java.util.Random;

public class EndLevelBoard implements Disposable {
    /**
     * Both skins are loaded per board and disposed with it; the constructor and render change
     * their fonts' scales.
     */
    Skin skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
    public Skin skin2 = new Skin(Gdx.files.internal("skins/terra-mother/skin/terra-mother-ui.json"));
    public Stage stage;
    public Image backBoard;
    public Label lblTitle;
    Label lblMessage;
    public Label lblScoreDetails, scoreText;
    ClickListener listener;
    public TextButton btn;
    public boolean isVisible;
    /**
     * These flags are read by the owner; only the click listener sets them to true, and only the
     * constructor and reset clear them.
     */
    public boolean isPlayAgain;
    public boolean isContinue;
    public EndLevelBoard(EndLevelScene scene){
        stage = new Stage(scene.gamePort);
        TextureRegion region;
        // random "answerbox" background, never the first one
        if(scene.screen instanceof QuizScreen){
            int bg_count = ((QuizScreen)scene.screen).quiz_atlas.findRegions("answerbox").size;
            Random r = new Random();
            // nextInt(bg_count - 1) + 1 gives an index from 1 to bg_count - 1: with four regions,
            // nextInt(3) yields 0 to 2, giving 1 to 3. The atlas must hold at least two answerbox
            // regions, because nextInt rejects a bound of zero.
            int i = r.nextInt(bg_count-1) + 1;
            region =  ((QuizScreen)scene.screen).quiz_atlas.findRegions("answerbox").get(i);
        }else if(scene.screen instanceof WordscapeScreen){
            int bg_count = ((WordscapeScreen)scene.screen).board_atlas.findRegions("answerbox").size;
            Random r = new Random();
            int i = r.nextInt(bg_count-1) + 1;
            region =  ((WordscapeScreen)scene.screen).board_atlas.findRegions("answerbox").get(i);
        }else{
            int bg_count = ((BitayScreen)scene.screen).board_atlas.findRegions("answerbox").size;
            Random r = new Random();
            int i = r.nextInt(bg_count-1) + 1;
            region =  ((BitayScreen)scene.screen).board_atlas.findRegions("answerbox").get(i);
        }

        backBoard = new Image(region);
        backBoard.setWidth(1030f);
        backBoard.setHeight(700f);
        backBoard.setPosition((1080f - backBoard.getWidth()) /2, 1920f - backBoard.getHeight() - 100);

        skin2.getFont("giygas").getData().setScale(2f);
        skin2.getFont("year199x").getData().setScale(1.7f);
        lblTitle = new Label("CONGRATULATIONS", new Label.LabelStyle(skin2.getFont("giygas"), Color.BLUE));
        lblTitle.setAlignment(Align.center);
        lblTitle.setWidth(backBoard.getWidth() - 200f);
        lblTitle.getStyle().background = skin2.getDrawable("window-player-c");
        // Positions are derived from backBoard: the title sits 100 units below its top edge, the
        // message 80 below the title, and both score labels 120 above its bottom edge.
        lblTitle.setPosition(backBoard.getX() + (backBoard.getWidth() - lblTitle.getWidth()) / 2,backBoard.getY() + backBoard.getHeight() - lblTitle.getHeight() - 100f);
        lblMessage = new Label("", new Label.LabelStyle(skin.getFont("font-big"), Color.BLACK));
        lblMessage.setAlignment(Align.center);
        lblMessage.setWrap(true);
        lblMessage.setWidth(lblTitle.getWidth());
        lblMessage.setPosition(lblTitle.getX(), lblTitle.getY()- lblMessage.getHeight()-80f);
        lblScoreDetails = new Label("0\n0\n0\n", new Label.LabelStyle(skin2.getFont("year199x"), Color.MAROON));
        lblScoreDetails.setAlignment(Align.left);
        lblScoreDetails.setWrap(true);
        lblScoreDetails.setWidth(lblMessage.getWidth()/2+10f);
        lblScoreDetails.getStyle().background = skin2.getDrawable("window-player-c");
        lblScoreDetails.setPosition(lblTitle.getX(), backBoard.getY() + 120f);
        scoreText = new Label("0", new Label.LabelStyle(skin2.getFont("giygas"), Color.GOLD));
        scoreText.setAlignment(Align.center);
        scoreText.setWidth(lblMessage.getWidth()/2-10f);
        scoreText.setHeight(lblScoreDetails.getHeight());
        scoreText.getStyle().background = skin2.getDrawable("window-player-c");
        // scoreText sits beside lblScoreDetails on the same row; the two widths are half the
        // message width plus 10 and minus 10.
        scoreText.setPosition(lblMessage.getX() + (backBoard.getWidth() - 150)/2 + 5f, backBoard.getY() + 120f);

        listener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Only the exact texts continue and play again? set a flag; any other text sets
                // neither, but the listener is still removed.
                if(((TextButton)event.getListenerActor()).getText().toString().equals("continue")) {
                    isContinue = true;
                }
                else if(((TextButton)event.getListenerActor()).getText().toString().equals("play again?")) {
                    isPlayAgain = true;
                }
                // Detaching makes the button respond to a single click until reset adds the
                // listener back.
                removeButtonListeners();
            }
        };


        // Only the button is in the stage, so only it receives input through the stage; the other
        // actors are drawn by hand in render.
        btn = new TextButton("continue", skin, "default");
        btn.setWidth(300);
        btn.setPosition((1080f - btn.getWidth()) / 2, backBoard.getY() - 50f);
        btn.addListener(listener);

        stage.addActor(btn);
        isVisible = true;
        isPlayAgain = false;
        isContinue = false;
    }
    public void reset(){
        lblTitle.setText("CONGRATULATIONS");
        lblMessage.setText("");
        lblScoreDetails.setText("");
        scoreText.setText("0");
        isVisible = true;
        isPlayAgain = false;
        isContinue = false;
        btn.setText("continue");
        btn.addListener(listener);
        // The message comes from whichever level AhlamNa.GameLevel reports as current when reset
        // runs.
        setMessage(AhlamNa.GameLevel.getCurrentLevelCompleteMessage().message);
        fadeIn(1f);
    }

    /**
     * sb must not already be begun, because render begins it and ends it before stage.draw uses
     * the stage's own batch. The giygas font serves both lblTitle and scoreText, so its scale is
     * set to 1.5 before the title and to 2 before the score. After the batch ends, giygas and
     * font-big are returned to scale 1.
     */
    public void render(SpriteBatch sb){
        sb.begin();
        backBoard.draw(sb,1f);
        skin2.getFont("giygas").getData().setScale(1.5f);
        lblTitle.draw(sb,1f);
        skin.getFont("font-big").getData().setScale(0.7f);
        lblMessage.draw(sb,1f);
        lblScoreDetails.draw(sb,1f);
        skin2.getFont("giygas").getData().setScale(2f);
        scoreText.draw(sb,1f);
        sb.end();
        skin.getFont("font-big").getData().setScale(1f);
        skin2.getFont("giygas").getData().setScale(1f);
        stage.draw();
    }
    public void setMessage(String message){
        lblMessage.setText(message);
    }
    /**
     * Each zero-length alpha(0) is queued before its fadeIn, so on the next act every element
     * drops to transparent and then fades to opaque over duration; the stage root covers the
     * button.
     */
    public void fadeIn(float duration){
        backBoard.addAction(Actions.alpha(0));
        lblTitle.addAction(Actions.alpha(0));
        lblMessage.addAction(Actions.alpha(0));
        lblScoreDetails.addAction(Actions.alpha(0));
        scoreText.addAction(Actions.alpha(0));
        stage.addAction(Actions.alpha(0));

        backBoard.addAction(Actions.fadeIn(duration));
        lblMessage.addAction(Actions.fadeIn(duration));
        lblTitle.addAction(Actions.fadeIn(duration));
        lblScoreDetails.addAction(Actions.fadeIn(duration));
        scoreText.addAction(Actions.fadeIn(duration));
        stage.addAction(Actions.fadeIn(duration));
    }

    /**
     * These actors are not in the stage, so their fade actions only progress through these direct
     * act calls.
     */
    public void act(float delta){
        backBoard.act(delta);
        lblTitle.act(delta);
        lblMessage.act(delta);
        lblScoreDetails.act(delta);
        scoreText.act(delta);
        stage.act();
    }
    public void removeButtonListeners(){
        btn.removeListener(listener);
    }

    @Override
    public void dispose() {
        // Disposing the skins releases the fonts and textures they loaded, so the board cannot be
        // drawn after this.
        skin.dispose();
        skin2.dispose();
        stage.dispose();
    }
}
