/*
 * Builds a message box with two buttons on its own Stage, drawn with the viewport and SpriteBatch
 * of the screen that opens it. The constructor picks a random "answerbox" backboard from that
 * screen's atlas, centres the board in a 1080x1920 world, and places a label and two buttons
 * relative to the board. One caller-supplied ClickListener handles both buttons. The caller calls
 * render() each frame, and fadeIn() to animate the whole stage. The visible flag only records
 * show/close calls and does not change what render() draws.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.StartScreen;
import edu.galravex.Screens.WordscapeScreen;
import edu.galravex.Screens.xMapScreen;

import java.util.Random;

public class GameDialog implements Disposable {

    Skin skin;
    /**
     * Read and written only by isVisible, show and close, so the caller must check it before
     * calling render().
     */
    boolean dialog_visible;
    public Stage stage;
    Image backboard;
    Label lblMessage;
    public TextButton button1;
    public TextButton button2;

    /**
     * The screen must be a QuizScreen, WordscapeScreen, BitayScreen, xMapScreen or StartScreen;
     * for any other type stage and backboard stay null when the layout below runs.
     */
    public GameDialog(String message,String btnCaption1, String btnCaption2, Screen screen, ClickListener listener) {

        skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
        // Shrinks the skin's "font-big" to 75% before the label is created.
        skin.getFont("font-big").getData().setScale(0.75f);

        //start with the dialog hidden
        dialog_visible = false;
        // nextInt(4) yields 0..3, so boxIndex is 1..4; region 0 is never picked, and each atlas
        // needs at least five regions named "answerbox".
        int boxIndex = (new Random().nextInt(4))+1;


        // Each branch differs only in where the atlas comes from; sharing gamePort and batch makes
        // the dialog use the same world coordinates as the host screen.
        if (screen instanceof QuizScreen) {
            stage = new Stage(((QuizScreen) screen).gamePort, ((QuizScreen) screen).game.batch);

            backboard = new Image(((QuizScreen) screen).quiz_atlas.findRegions("answerbox").get(boxIndex));
            backboard.setSize(800, 600);
            // With an 800x600 board: x = (1080-800)/2 = 140 and y = 1920-600-350 = 970.
            backboard.setPosition((1080f-backboard.getWidth())/2f, 1920f-backboard.getHeight()-350);

        } else if (screen instanceof WordscapeScreen) {
            stage = new Stage(((WordscapeScreen) screen).gamePort, ((WordscapeScreen) screen).game.batch);

            backboard = new Image(((WordscapeScreen) screen).board_atlas.findRegions("answerbox").get(boxIndex));
            backboard.setSize(800, 600);
            backboard.setPosition((1080f-backboard.getWidth())/2f, 1920f-backboard.getHeight()-350);

        } else if (screen instanceof BitayScreen) {
            stage = new Stage(((BitayScreen) screen).gamePort, ((BitayScreen) screen).game.batch);

            backboard = new Image(((BitayScreen) screen).board_atlas.findRegions("answerbox").get(boxIndex));
            backboard.setSize(800, 600);
            backboard.setPosition((1080f-backboard.getWidth())/2f, 1920f-backboard.getHeight()-350);

        } else if (screen instanceof xMapScreen) {
            stage = new Stage(((xMapScreen) screen).gamePort, ((xMapScreen) screen).game.batch);

            // This screen gets its atlas from its asset manager under the quiz_ui key instead of
            // from a field.
            backboard = new Image(((xMapScreen) screen).manager.get(((xMapScreen) screen).quiz_ui).findRegions("answerbox").get(boxIndex));
            backboard.setSize(800, 600);
            backboard.setPosition((1080f-backboard.getWidth())/2f, 1920f-backboard.getHeight()-350);

        } else if (screen instanceof StartScreen) {
            stage = new Stage(((StartScreen) screen).gamePort, ((StartScreen) screen).game.batch);

            backboard = new Image(((StartScreen) screen).board_atlas.findRegions("answerbox").get(boxIndex));
            backboard.setSize(800, 600);
            backboard.setPosition((1080f-backboard.getWidth())/2f, 1920f-backboard.getHeight()-350);

        }

        lblMessage = new Label(message, skin,"big");
        lblMessage.setColor(Color.BLACK);
        lblMessage.setAlignment(Align.center);
        lblMessage.setWidth(backboard.getWidth());
        // Centres the label vertically on the board, then raises it 50 units; for a label of
        // height h, y = 970 + (600-h)/2 + 50.
        lblMessage.setPosition(backboard.getX(), backboard.getY()+(backboard.getHeight() - lblMessage.getHeight())/2f + 50);

        button1 = new TextButton(btnCaption1, skin);
        button2 = new TextButton(btnCaption2, skin);

        button1.setWidth(250f);
        button2.setWidth(250f);


        button1.setPosition(backboard.getX() + 75f, backboard.getY() + 120);
        // Mirrors button1's 75-unit inset from the right edge: x = 140 + (800-250-75) = 615,
        // against 215 for button1; both sit at y = 1090.
        button2.setPosition(backboard.getX() + (backboard.getWidth()-button2.getWidth()-75f), backboard.getY() + 120);

        // Both buttons share one listener, so it must tell them apart itself, for example by
        // comparing the event's actor with the public button1/button2 fields.
        button1.addListener(listener);
        button2.addListener(listener);

        // Actors draw in the order added, so the backboard goes first and the label and buttons
        // appear on top of it.
        stage.addActor(backboard);
        stage.addActor(lblMessage);
        stage.addActor(button1);
        stage.addActor(button2);
    }

    public void render () {
        // act() advances actions such as fadeIn using the frame delta, so a fade only progresses
        // while render() is called.
        stage.act();
        stage.draw();
    }

    public void fadeIn(float fadetime) {
        // Added before the fade so the first act sets the root alpha to 0 before fadeIn captures
        // its starting alpha. Children inherit the root's alpha, so the whole dialog fades
        // together.
        stage.addAction(Actions.alpha(0f));
        stage.addAction(Actions.fadeIn(fadetime));
    }

    public boolean isVisible() {return dialog_visible;}
    public void show() {dialog_visible = true;}
    public void close() {dialog_visible = false;}

    @Override
    public void dispose() {
        // Only the stage and the skin this dialog created are freed; the atlases belong to the
        // host screen.
        stage.dispose();
        skin.dispose();
    }
}
