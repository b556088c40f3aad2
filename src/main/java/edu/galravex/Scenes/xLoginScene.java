/*
 * Runs the greeting and login screen: the companion sprite fades in over three seconds, an intro
 * sound plays, a greeting appears in a talk bubble, and then register and login buttons fade in.
 * The constructor only queues the sound on the owning screen's asset manager. initialize() reads
 * the skin and the second background through manager.get, so it can run only after that manager
 * has finished loading. Each frame, update() moves the scene on through isVisible,
 * isGreetingFinished, sceneNo and AhlamNa.loginStatus, and draw() reads the same flags to decide
 * what appears. The scene draws with the owning screen's batch, companion sprite and bubble.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.xStartScreen;
import edu.galravex.Sprites.GameDialog;
import edu.galravex.Sprites.xMahla;
import edu.galravex.xAhlamNa;

public class xLoginScene implements Disposable {

    public Stage stage;
    public Viewport viewport;
    Image background;
    public int sceneNo;
    public GameDialog quit;
    /**
     * fadeInTimer counts seconds of the opening fade. pauseTime counts how long the finished
     * "Invalid credentials." bubble has stayed on screen.
     */
    float fadeInTimer, pauseTime;
    xStartScreen screen;
    /**
     * isVisible turns true once the fade completes, and isGreetingFinished once the bubble reports
     * the greeting done. draw() shows the buttons only when both are true and sceneNo is 0.
     */
    boolean isVisible, isGreetingFinished;
    int dialogCounter;
    AssetDescriptor<Sound> intro_sound;
    ////////////////////////////////////////////////

//    Login Components
    Label lblTitle;
    Table tableLogin;
    TextField txtContactNo, txtEmail;
    TextButton btnLogin;
    ClickListener loginListener, askLoginListener;

//Register Components
    public Stage stageLogin;
    public String greetings = "Hi, it's nice to meet you! I'm Mahla, and I'll keep you company in your adolescence journey.";
    TextButton btnReg;
    ImageButton btnBack;
    ClickListener registerListener;
    TextButton btnAskLogin;



    public xLoginScene(final xStartScreen screen) {
        this.screen = screen;
        // Only the descriptor is made here. The sound is loaded when the screen's manager updates,
        // and update() fetches it with manager.get after the fade.
        intro_sound = new AssetDescriptor<Sound>("sounds/audio_greeting2.mp3", Sound.class);
        screen.manager.load(intro_sound);

    }

    public void initialize() {
        viewport = new StretchViewport(xAhlamNa.V_WIDTH, xAhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(viewport, screen.game.batch);
        // This stage uses the owning screen's viewport, while stage above uses its own 1080-wide
        // virtual viewport. Both share the game's batch.
        stageLogin=new Stage(screen.gamePort,screen.game.batch);
        // The scales change the skin's shared font data, so every widget drawn with "font-big" or
        // "font" from this skin is affected, not only this scene's widgets.
        screen.manager.get(screen.skin).getFont("font-big").getData().setScale(0.6f);
        screen.manager.get(screen.skin).getFont("font").getData().setScale(1.5f);

        ClickListener quitListener = new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The cast holds only while this listener is attached to text buttons. The labels
                // tested below must match the ones passed to GameDialog: "cancel" closes the
                // dialog and "yes" exits the app.
                TextButton btn = (TextButton) event.getListenerActor();
                if (btn.getText().toString().equals("cancel")) {

                    quit.close();
                }
                if (btn.getText().toString().equals("yes")) {
                    Gdx.app.exit();
                }
            }

        };
        quit = new GameDialog("Quit game?", "cancel", "yes", screen, quitListener);
        background = new Image(screen.manager.get(screen.bg2));
        // 1080x1920 is the space the layout below centres in. For example, a width of 200 gives x
        // = (1080 - 200) / 2 = 440.
        background.setSize(1080, 1920);
        background.setPosition(0, 0);
        ////////////////////////////////////////////////////////////////////////////////

//        Login Components
        lblTitle = new Label("Login", screen.manager.get(screen.skin),"big");
        // The title is centred horizontally with its top 20 units below the top edge.
        lblTitle.setPosition((1080-lblTitle.getWidth())/2,1920-lblTitle.getHeight()-20);
    // The sequence sets alpha to 0 first, so the fade always starts from fully transparent.
    lblTitle.addAction(Actions.sequence(Actions.alpha(0),Actions.fadeIn(.5f)));
        Label lblContactNo=new Label("Contact No.:",new Label.LabelStyle(screen.manager.get(screen.skin).getFont("font"),Color.BLACK));
        Label lblEmail=new Label("Email:",new Label.LabelStyle(screen.manager.get(screen.skin).getFont("font"),Color.BLACK));
        txtEmail=new TextField("",screen.manager.get(screen.skin));
        txtEmail.setMaxLength(100);
        txtContactNo=new TextField("",screen.manager.get(screen.skin));
        // The field takes at most 11 characters, and the filter below admits only digits.
        txtContactNo.setMaxLength(11);
        txtContactNo.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
             // matches() must cover the whole one-character string, so only the characters 0
             // through 9 pass.
             return Character.toString(c).matches("^[0-9]");
            }
        });
        tableLogin=new Table();
        tableLogin.setBackground(screen.manager.get(screen.skin).getDrawable("window"));
        tableLogin.setSize(500,400);
        tableLogin.add(lblEmail).width(400);
        tableLogin.row();
        tableLogin.add(txtEmail).width(400).padTop(5);
        tableLogin.row();
        tableLogin.add(lblContactNo).width(400).padTop(20);
        tableLogin.row();
        tableLogin.add(txtContactNo).width(400).padTop(5);
        // The table's top sits 50 units under the title: y = titleY - 400 - 50.
        tableLogin.setPosition((1080-tableLogin.getWidth())/2,lblTitle.getY()-tableLogin.getHeight()-50);
        stage.addActor(tableLogin);
        btnLogin=new TextButton("Login",screen.manager.get(screen.skin));
        btnLogin.addListener(loginListener);
        btnLogin.setWidth(200);
        // The button is centred at x = (1080 - 200) / 2 = 440 and placed 150 units below the
        // table's bottom edge.
        btnLogin.setPosition((1080-btnLogin.getWidth())/2,tableLogin.getY()-150);
        stage.addActor(btnLogin);
        btnReg=new TextButton("register",screen.manager.get(screen.skin));
        btnReg.addListener(registerListener);
        btnReg.setWidth(300);
        // x = (1080 - 300) / 2 = 390. btnAskLogin below reuses this x at y 50 so the two buttons
        // line up.
        btnReg.setPosition((1080-btnReg.getWidth())/2,200);
        // The two actions are added separately. Both run on the first act() call: alpha(0)
        // completes at once and fadeIn starts from 0. draw() calls act() only after the greeting
        // finishes, so the fade begins at that point.
        btnReg.addAction(Actions.alpha(0));
        btnReg.addAction(Actions.fadeIn(0.5f));
        stageLogin.addActor(btnReg);
        btnAskLogin=new TextButton("login",screen.manager.get(screen.skin));
        btnAskLogin.addListener(askLoginListener);
        btnAskLogin.setWidth(300);
        btnAskLogin.setPosition(btnReg.getX(),50);
        btnAskLogin.addAction(Actions.alpha(0));
        btnAskLogin.addAction(Actions.fadeIn(0.5f));
        stageLogin.addActor(btnAskLogin);

        // Resetting every flag lets a later initialize() replay the scene from the start.
        fadeInTimer = 0;
        pauseTime = 0;
        isVisible = false;
        isGreetingFinished = false;
        dialogCounter = 0;
        sceneNo = 0;


    }


    public void update(float delta) {
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            // The quit dialog opens only on scene 0 after the fade-in. The visibility check stops
            // a held key from restarting the dialog's fade on every frame.
            if (isVisible && sceneNo==0) {
                if (!quit.isVisible()) {
                    quit.fadeIn(1);
                    quit.show();
                }
            }
        }
        if (!isVisible) {
            // Alpha rises linearly over three seconds; at 1.5 s it is 0.5. On the frame the timer
            // passes 3, the value can go slightly over 1, so it is then set to exactly 1.
            screen.mahla.setAlpha(fadeInTimer / 3);
            if (fadeInTimer > 3) {
                screen.manager.get(intro_sound).play();
                screen.mahla.setCurrState(xMahla.State.TALK1);
                screen.mahla.setAlpha(1);
                isVisible = true;
            }
            else {
                fadeInTimer += delta;
            }
        }
        else if(sceneNo==0){

            // The same text is passed on every frame. When bubble.update reports true, the sprite
            // goes idle and the buttons become eligible to draw.
            screen.bubble.bubbleText(greetings);
            if (screen.bubble.update(delta)) {
                screen.mahla.setCurrState(xMahla.State.IDLE);
                isGreetingFinished = true;

            }
        }
        else if(sceneNo==1 && AhlamNa.loginStatus==2){
            // This branch runs only on scene 1 while loginStatus is 2. After the bubble finishes,
            // the text stays for more than 2 s, then it is cleared and pauseTime restarts from 0.
            screen.bubble.bubbleText("Invalid credentials.");
            screen.mahla.setCurrState(xMahla.State.TALK1);
            if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(xMahla.State.IDLE);
                if(pauseTime>2) {
                    screen.bubble.clearBubble();
                    pauseTime = 0;
                }
                else{
                    pauseTime+=delta;
                }
            }
        }
        // The sprite is updated on every frame in every branch, including during the fade.
        screen.mahla.update(delta);

    }

    public void draw(float delta) {

        // Inside one batch pair the draw order is: background, then sprite, then bubble, then
        // buttons. Later items cover earlier ones.
        screen.game.batch.begin();
        background.draw(screen.game.batch, 1);
        screen.mahla.draw(screen.game.batch);
        if (isVisible) {
            if (sceneNo == 0) {
                if (!quit.isVisible()) {
                    screen.bubble.render(screen.game.batch);
                    if (isGreetingFinished) {
                        btnReg.act(delta);
                        btnAskLogin.act(delta);
                        btnReg.draw(screen.game.batch,1);
                        btnAskLogin.draw(screen.game.batch,1);
                    }
                }
            }

            if(sceneNo==1 && AhlamNa.loginStatus==2){
                screen.bubble.render(screen.game.batch);
            }

        }
        screen.game.batch.end();
        // The dialog is rendered after batch.end(), outside the batch pair, so it sits on top of
        // everything drawn above.
        if (quit.isVisible()) {
            quit.render();
        }
    }


    @Override
    public void dispose() {
        stage.dispose();
        stageLogin.dispose();
    }
}
