/*
 * Plays a five-line disclaimer through the start screen's mahla sprite and speech bubble, then
 * asks for acceptance, with progress kept in sceneNo. The constructor only queues six sounds and
 * the background on the screen's asset manager. initialize fetches them, so it has to run after
 * loading finishes. In phase 0, update shows each line and waits for the bubble plus three seconds
 * before playing the next sound. Phase 1 asks "Do you accept?", and after two more seconds draw
 * shows the buttons. "I Accept" moves to phase 2, where xAhlamNa.regStatus decides between opening
 * the avatar screen and rewinding the scene.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.Screens.xAvatarScreen;
import edu.galravex.Screens.xStartScreen;
import edu.galravex.Sprites.xMahla;
import edu.galravex.xAhlamNa;

import java.util.ArrayList;

public class xDisclaimerScene implements Disposable {
    //screen
    xStartScreen screen;

    //Ui components
    ClickListener acceptListener;
    TextButton btnAccept, btnNo;
    Label lblTitle;
    public Stage stage;
    Image background;

    //disclaim stuff
    float pauseTime;
    /**
     * Whether the first dialog sound has been played; later sounds play as the counter advances.
     */
    boolean dialogStart;
    /**
     * Line i is voiced by dialog_sounds entry i; entry 5 has no text line and plays when the last
     * line is done.
     */
    String[] dialog = {
            "I will be asking you some personal questions on every level of our journey.",
            "But no worries! Only professional healthcare providers will see your responses.",
            "We promise to keep it confidential.",
            "You can choose the answers that best describe what you do or feel.",
            "Help us help you by staying honest."
    };
    /**
     * Index into dialog and dialog_sounds; it reaches 5 when phase 0 ends.
     */
    int dialogCounter;
    /**
     * Gates both drawing the buttons and re-adding their listener in phase 1.
     */
    public boolean isDisclaimerFinish;
    public ArrayList<AssetDescriptor<Sound>> dialog_sounds;
    public AssetDescriptor<Texture> disclaimer_bg;

    /**
     * 0 reads the lines, 1 asks for acceptance, 2 waits on the registration status.
     */
    public int sceneNo;
    /**
     * Keeps the screen switch in phase 2 from running again while regStatus stays 1.
     */
    boolean regPass = false;

    public xDisclaimerScene(xStartScreen screen){
        this.screen = screen;

        //assets
        dialog_sounds = new ArrayList<>();
        dialog_sounds.add(new AssetDescriptor<Sound>("sounds/disclaim_dialog1.mp3", Sound.class));
        dialog_sounds.add(new AssetDescriptor<Sound>("sounds/disclaim_dialog2.mp3", Sound.class));
        dialog_sounds.add(new AssetDescriptor<Sound>("sounds/disclaim_dialog3.mp3", Sound.class));
        dialog_sounds.add(new AssetDescriptor<Sound>("sounds/disclaim_dialog4.mp3", Sound.class));
        dialog_sounds.add(new AssetDescriptor<Sound>("sounds/disclaim_dialog5.mp3", Sound.class));
        dialog_sounds.add(new AssetDescriptor<Sound>("sounds/disclaim_accept.mp3", Sound.class));
        disclaimer_bg = new AssetDescriptor<Texture>("sprites/background.png", Texture.class);
        // The bound 6 equals the number of sounds added above.
        for(int i = 0; i < 6; i++) screen.manager.load(dialog_sounds.get(i));
        screen.manager.load(disclaimer_bg);
    }

    public void initialize() {
        // Uses the start screen's viewport and batch; draw below acts and renders the buttons
        // itself rather than through stage.draw.
        stage = new Stage(screen.gamePort, screen.game.batch);

        acceptListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TextButton btn = (TextButton) event.getListenerActor();
                // The buttons are told apart by their label text, so renaming a label means
                // changing this check too.
                if(btn.getText().toString().equals("I Accept")){
                    // Phase 2 then decides the outcome from xAhlamNa.regStatus.
                    sceneNo = 2;
                }else if(btn.getText().toString().equals("No")){
                    Gdx.app.exit();
                }
            }
        };

        // menu buttons
        btnAccept = new TextButton("I Accept", screen.manager.get(screen.skin));
        // Right-aligned 20 units from the 1080-wide edge, 50 units up.
        btnAccept.setPosition(1080f - btnAccept.getWidth() - 20, 50);
        btnAccept.addAction(Actions.alpha(0));
        btnAccept.addAction(Actions.fadeIn(0.5f));
        btnAccept.addListener(acceptListener);
        stage.addActor(btnAccept);

        btnNo = new TextButton("No", screen.manager.get(screen.skin));
        btnNo.setPosition(20, 50);
        btnNo.addAction(Actions.alpha(0));
        btnNo.addAction(Actions.fadeIn(0.5f));
        btnNo.addListener(acceptListener);
        stage.addActor(btnNo);

        // The label is not on the stage, so draw acts it itself.
        lblTitle = new Label("DISCLAIMER", new Label.LabelStyle(screen.manager.get(screen.skin).getFont("font-big"), Color.BLACK));
        // Centred at x 540, half of 1080, and 50 units below the 1920 top.
        lblTitle.setPosition(540f, 1870, Align.center);
        lblTitle.addAction(Actions.alpha(0));
        lblTitle.addAction(Actions.fadeIn(0.5f));

        // bg
        background = new Image(screen.manager.get(disclaimer_bg));
        background.setWidth(1080f);
        background.setHeight(1920f);


        pauseTime=0f;
        dialogCounter = 0;
        isDisclaimerFinish = false;
        dialogStart = false;
        sceneNo = 0;

    }

    /**
     * Rewinds the counters and restarts the fades without rebuilding actors; listeners and regPass
     * are left as they are.
     */
    public void reset(){
        btnAccept.addAction(Actions.alpha(0));
        btnAccept.addAction(Actions.fadeIn(0.5f));
        btnNo.addAction(Actions.alpha(0));
        btnNo.addAction(Actions.fadeIn(0.5f));
        lblTitle.addAction(Actions.alpha(0));
        lblTitle.addAction(Actions.fadeIn(0.5f));

        pauseTime=0f;
        dialogCounter = 0;
        isDisclaimerFinish = false;
        dialogStart = false;
        sceneNo = 0;
    }

    public void update(float delta) {
        if(sceneNo == 0){
            // The current line's text is passed to the bubble on every phase-0 frame.
            screen.bubble.bubbleText(dialog[dialogCounter]);
            if(!dialogStart) {
                screen.manager.get(dialog_sounds.get(0)).play();
                dialogStart = true;
            }
            if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(xMahla.State.IDLE);
                if(pauseTime > 3f){
                    if(dialogCounter == dialog.length-1) {
                        sceneNo = 1;
                    }
                    screen.bubble.clearBubble();
                    // Mahla talks again while the next sound plays.
                    screen.mahla.setCurrState(xMahla.State.TALK1);
                    dialogCounter++;
                    pauseTime = 0f;
                    screen.manager.get(dialog_sounds.get(dialogCounter)).play();
                }else{
                    pauseTime += delta;
                }
            }

        }else if (sceneNo == 1){
            screen.bubble.bubbleText("Do you accept?");
            if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(xMahla.State.IDLE);
                // A two-second pause after the question before the buttons appear.
                if(pauseTime > 2f) {
                    isDisclaimerFinish = true;
                    btnNo.addListener(acceptListener);
                    btnAccept.addListener(acceptListener);
                }else{
                    pauseTime += delta;
                }
            }
        } else if (sceneNo == 2) {
            // On the first frame with status 1, the start screen is disposed and replaced by the
            // avatar screen.
            if(xAhlamNa.regStatus == 1 && regPass == false){
                screen.dispose();
                screen.game.setScreen(new xAvatarScreen(screen.game));
                regPass = true;
            }else if(xAhlamNa.regStatus == 2){
                regPass = false;
                screen.mahla.setY(-100);
                screen.mahla.setCurrState(xMahla.State.TALK1);
                screen.bubble.clearBubble();
                dialogCounter = 0;
                pauseTime = 0f;
                dialogStart = false;
                sceneNo = 0;
                isDisclaimerFinish = false;
                lblTitle.addAction(Actions.alpha(0));
                lblTitle.addAction(Actions.fadeIn(0.5f));
                btnAccept.addAction(Actions.alpha(0));
                btnAccept.addAction(Actions.fadeIn(0.5f));
                btnAccept.removeListener(acceptListener);
                btnNo.addAction(Actions.alpha(0));
                btnNo.addAction(Actions.fadeIn(0.5f));
                btnNo.removeListener(acceptListener);
                screen.sceneNo = 3;
            }
        }
        // Mahla is updated in every phase.
        screen.mahla.update(delta);
    }

    public void draw(float delta) {
        screen.game.batch.begin();
        background.draw(screen.game.batch, 1f);
        screen.mahla.draw(screen.game.batch);
        screen.bubble.render(screen.game.batch);
        // The title and buttons are drawn only in phases 0 and 1, and the buttons only once the
        // question's pause has passed.
        if(sceneNo == 0 || sceneNo == 1) {
            lblTitle.act(delta);
            lblTitle.draw(screen.game.batch, 1.0f);
            if (isDisclaimerFinish) {
                btnAccept.act(delta);
                btnAccept.draw(screen.game.batch, 1.0f);
                btnNo.act(delta);
                btnNo.draw(screen.game.batch, 1.0f);
            }
        }
        screen.game.batch.end();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
