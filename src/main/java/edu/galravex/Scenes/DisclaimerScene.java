/*
 * Runs the disclaimer sequence on the start screen. In state 0, update shows five dialog lines one
 * at a time in the shared speech bubble and plays a clip for each. In state 1 it asks "Do you
 * accept?" and then enables the buttons. In state 2 it polls AhlamNa.regStatus for the result of
 * registerPlayer. On success it saves a fresh player, inventory and level and opens the avatar
 * screen; on failure it rewinds to state 0 and sends the start screen back to its scene 3. draw
 * paints everything with the game's sprite batch rather than through the stage.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.AvatarScreen;
import edu.galravex.Screens.StartScreen;
import edu.galravex.Sprites.Inventory;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Tools.PlayerLevel;

public class DisclaimerScene implements Disposable {
    StartScreen screen;
    SpriteBatch sb;
    Texture bg;

    TextButton btnNo, btnAccept;
    ClickListener acceptListener;
    Label lblTitle;
    Image background;
    public Stage stage;

    /**
     * update plays index dialogCounter right after incrementing it, so index 5, the accept clip,
     * plays as the last dialog line finishes.
     */
    public Sound[] soundDialog;
    /**
     * Set after the question has shown for more than 2 seconds; draw only acts on and paints the
     * buttons while this is true.
     */
    public boolean isDisclaimerFinish;
    /**
     * Seconds counted since the bubble reported its text finished; reset to 0 whenever a new line
     * starts.
     */
    float pauseTime;
    int dialogCounter;
    String[] dialog = {
            "I will be asking you some personal questions on every level of our journey.",
            "But no worries! Only professional healthcare providers will see your responses.",
            "We promise to keep it confidential.",
            "You can choose the answers that best describe what you do or feel.",
            "Help us help you by staying honest."
    };
    /**
     * 0 means dialog lines, 1 means the accept question, 2 means waiting for the registration
     * result.
     */
    public int sceneNo;
    /**
     * Makes the success branch run once, even if regStatus stays 1 on later frames.
     */
    boolean regPass = false;

    public DisclaimerScene(StartScreen startScreen) {
        this.sb = startScreen.game.batch;
        this.screen = startScreen;
        this.stage = new Stage(screen.gamePort, screen.game.batch);

        soundDialog = new Sound[6];
        soundDialog[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/disclaim_dialog1.mp3"));
        soundDialog[1] = Gdx.audio.newSound(Gdx.files.internal("sounds/disclaim_dialog2.mp3"));
        soundDialog[2] = Gdx.audio.newSound(Gdx.files.internal("sounds/disclaim_dialog3.mp3"));
        soundDialog[3] = Gdx.audio.newSound(Gdx.files.internal("sounds/disclaim_dialog4.mp3"));
        soundDialog[4] = Gdx.audio.newSound(Gdx.files.internal("sounds/disclaim_dialog5.mp3"));
        soundDialog[5] = Gdx.audio.newSound(Gdx.files.internal("sounds/disclaim_accept.mp3"));

        //Creating the Listener
        acceptListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both buttons share this listener and it tells them apart by caption, so renaming
                // a button means changing the strings here too.
                TextButton btn = (TextButton)event.getListenerActor();
                if (btn.getText().toString().equals("I Accept")) {
                    //register the player and wait for the registration result
                    screen.register.player.acceptedTerms = true;
                    // The outcome is not returned here; state 2 reads it each frame from
                    // AhlamNa.regStatus.
                    screen.game.firebaseMethods.registerPlayer(screen.register.player);
                    sceneNo = 2;
                } else if (btn.getText().toString().equals("No")) {
                    Gdx.app.exit();
                }
            }
        };

        this.btnAccept = new TextButton("I Accept", screen.skin);
        // The layout assumes a 1080-wide world; this right-aligns the button with a 20-unit
        // margin.
        btnAccept.setPosition(1080 - btnAccept.getWidth() - 20, 50);
        // The fade starts from 0 over 0.5 s, but actions only advance when draw calls act, so the
        // buttons fade in once they first appear.
        btnAccept.addAction(Actions.alpha(0));
        btnAccept.addAction(Actions.fadeIn(0.5f));
        stage.addActor(btnAccept);

        this.btnNo = new TextButton("No", screen.skin);
        btnNo.setPosition(20, 50);
        btnNo.addAction(Actions.alpha(0));
        btnNo.addAction(Actions.fadeIn(0.5f));
        stage.addActor(btnNo);

        this.lblTitle = new Label("DISCLAIMER", new Label.LabelStyle(screen.skin.getFont("font-big"), Color.BLACK));
        lblTitle.setPosition(540, 1870, Align.center);
        lblTitle.addAction(Actions.alpha(0));
        lblTitle.addAction(Actions.fadeIn(0.5f));

        background = new Image(new TextureRegionDrawable(screen.bg_atlas.findRegion("1")));
        background.setWidth(1080);
        background.setHeight(1920);
        pauseTime = 0;
        dialogCounter = 0;
        isDisclaimerFinish = false;

        sceneNo = 0;
    }
    public void reset() {
        btnAccept.addAction(Actions.alpha(0));
        btnAccept.addAction(Actions.fadeIn(0.5f));
        btnNo.addAction(Actions.alpha(0));
        btnNo.addAction(Actions.fadeIn(0.5f));
        lblTitle.addAction(Actions.alpha(0));
        lblTitle.addAction(Actions.fadeIn(0.5f));
        pauseTime = 0;
        dialogCounter = 0;
        isDisclaimerFinish = false;
        sceneNo = 0;
    }
    public void update(float delta) {

        if (sceneNo == 0) {
            // The text is reassigned every frame; the index only moves after the bubble has
            // finished and the pause has elapsed.
            screen.bubble.bubbleText(dialog[dialogCounter]);
            if (screen.bubble.update(delta)) {
                screen.mahla.setCurrState(Mahla.State.IDLE);

                if (pauseTime > 3) {
                    //only true if it's the last dialog
                    if (dialogCounter == dialog.length - 1) {
                        sceneNo = 1;
                    }

                    screen.bubble.clearBubble();
                    //show the new dialog on the next index
                    screen.mahla.setCurrState(Mahla.State.TALK1);
                    dialogCounter++;

                    pauseTime = 0;

                    //play the next audio
                    soundDialog[dialogCounter].play();
                } else {
                    pauseTime += delta;
                }
            }
        } else if (sceneNo == 1) {
            screen.bubble.bubbleText("Do you accept?");
            if (screen.bubble.update(delta)) {
                screen.mahla.setCurrState(Mahla.State.IDLE);
                if (pauseTime > 2) {
                    isDisclaimerFinish = true;

                    //add the listeners to the buttons
                    btnNo.addListener(acceptListener);
                    btnAccept.addListener(acceptListener);
                } else {
                    pauseTime += delta;
                }
            }
        } else if (sceneNo == 2) {
            // A regStatus of 1 means registration succeeded. The local player is marked as
            // accepted and stored globally, and a new inventory and a level-1 score record with
            // zeroed counters are saved.
            if (AhlamNa.regStatus == 1 && regPass == false) {
                screen.register.playerLocal.acceptedTerms = true;
                AhlamNa.playerLocal = screen.register.playerLocal;
                screen.register.playerLocal.savePlayer();

                AhlamNa.inventory = new Inventory();
                screen.game.firebaseMethods.saveInventory(AhlamNa.inventory);

                AhlamNa.playerLevel = new PlayerLevel();
                AhlamNa.playerLevel.level_no = 1;
                AhlamNa.playerLevel.correct_counter = 0;
                AhlamNa.playerLevel.high_score = 0;
                screen.game.firebaseMethods.saveScore(AhlamNa.playerLevel);

                // The start screen is disposed before the avatar screen replaces it; regPass then
                // stops this branch from running again.
                screen.dispose();
                //go to the avatar screen
                screen.game.setScreen(new AvatarScreen(screen.game));

                regPass = true;
            } else if (AhlamNa.regStatus == 2) {
                regPass = false;
                // reset
                screen.mahla.setY(-100);
                screen.mahla.setCurrState(Mahla.State.TALK1);
                screen.bubble.clearBubble();
                dialogCounter = 0;
                pauseTime = 0;
                sceneNo = 0;
                isDisclaimerFinish = false;

                lblTitle.addAction(Actions.alpha(0));
                lblTitle.addAction(Actions.fadeIn(0.5f));
                btnAccept.addAction(Actions.alpha(0));
                btnAccept.addAction(Actions.fadeIn(0.5f));
                // Removing the listener keeps the buttons inert until state 1 adds it again.
                btnAccept.removeListener(acceptListener);
                btnNo.addAction(Actions.alpha(0));
                btnNo.addAction(Actions.fadeIn(0.5f));
                btnNo.removeListener(acceptListener);

                // Clears the registration form data and returns the start screen to its scene 3.
                screen.register.reset();

                //back to the register scene screen
                screen.sceneNo = 3;
            }
        }

        // The character animates in every state, including while waiting for the result.
        screen.mahla.update(delta);
    }
    public void draw(float delta) {
        sb.begin();
        background.draw(sb, 1);

        screen.mahla.draw(sb);
        screen.bubble.render(sb);

        // In state 2 only the background, character and bubble are drawn.
        if (sceneNo==0 || sceneNo==1) {
            lblTitle.act(delta);
            lblTitle.draw(sb, 1);
            if (isDisclaimerFinish) {
                btnAccept.act(delta);
                btnAccept.draw(sb, 1);
                btnNo.act(delta);
                btnNo.draw(sb, 1);
            }
        }

        sb.end();
    }
    @Override
    public void dispose() {
        // The background region comes from the screen's atlas, so only the stage and the six
        // sounds created here are released.
        stage.dispose();
        soundDialog[0].dispose();
        soundDialog[1].dispose();
        soundDialog[2].dispose();
        soundDialog[3].dispose();
        soundDialog[4].dispose();
        soundDialog[5].dispose();
    }
}
