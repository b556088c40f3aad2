/*
 * Runs the start screen's greeting and login flow. update() fades Mahla in, plays the intro
 * greeting, and then waits for the player to pick Register or Login; draw() renders whatever
 * belongs to the current step. The local sceneNo selects the step: 0 is the greeting with its two
 * buttons and 1 is the login form. Setting screen.sceneNo hands control to other parts of the
 * start screen. A login request goes out through firebaseMethods, and update() reads its outcome
 * each frame from the shared AhlamNa.loginStatus and AhlamNa.loginPlayer.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.StartScreen;
import edu.galravex.Sprites.GameDialog;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Tools.PlayerLocal;

public class LoginScene implements Disposable {

    /**
     * Shown in the speech bubble during step 0, and put back into the bubble when the back button
     * returns to that step.
     */
    public String greetings = "Hi, it's nice to meet you! I'm Mahla, and I'll keep you company in your adolescence journey.";
    public String greetings_filipino = "";

    StartScreen screen;
    SpriteBatch sb;

    /**
     * stage holds the login form and is drawn only in step 1 while loginStatus is 0. stageLogin
     * gets btnReg and btnAskLogin but is never acted or drawn here; draw() acts and draws those
     * two buttons directly with sb instead.
     */
    public Viewport viewport;
    public Stage stage;
    public Stage stageLogin;
    Skin skin;
    Sound soundIntro;

    ClickListener loginListener;
    ClickListener registerListener;
    ClickListener askLoginListener;

    public GameDialog quit;

    Image background;
    Label lblTitle;
    TextField txtEmail, txtContactNo;
    Table tableLogin;
    TextButton btnLogin, btnReg, btnAskLogin;
    ImageButton btnBack;

    /**
     * fadeInTimer drives Mahla's 3-second fade-in that ends with isVisible set true. pauseTime
     * counts the hold after the invalid-credentials message has finished.
     */
    float fadeInTimer, pauseTime;
    boolean isVisible, isGreetingFinished;

    int dialogCounter;
    public int sceneNo;

    public LoginScene(StartScreen screen) {

        this.screen = screen;
        // The game's shared batch; both stages also draw with it, so draw() has to end it before a
        // stage draws.
        sb = this.screen.game.batch;

        viewport = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(viewport, screen.game.batch);
        stageLogin = new Stage(this.screen.gamePort, this.screen.game.batch);

        skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
        // Scaling changes the fonts owned by this skin, so every widget built from it with
        // font-big or font gets the new size.
        this.skin.getFont("font-big").getData().setScale(0.6f);
        this.skin.getFont("font").getData().setScale(2.5f);

        soundIntro = Gdx.audio.newSound(Gdx.files.internal("sounds/audio_greeting2.mp3"));

        loginListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Nothing is returned here; update() picks up the result from AhlamNa.loginStatus
                // while sceneNo is 1.
                screen.game.firebaseMethods.loginPlayer(
                    txtEmail.getText().trim(),
                    txtContactNo.getText().trim()
                );
            }
        };

        ClickListener backListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Back button: undoes the Login choice by putting Mahla back at y 0 and restoring
                // the greeting text, then returns to step 0.
                screen.mahla.setY(0f);
                screen.mahla.setCurrState(Mahla.State.IDLE);
                screen.bubble.bubbleText(greetings);
                screen.bubble.endTalk();
                sceneNo = 0;
            }
        };

        registerListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Register hands the start screen over to its step 3 and plays that scene's
                // knowbetter sound.
                screen.sceneNo = 3;
                screen.mahla.setCurrState(Mahla.State.TALK1);
                screen.bubble.clearBubble();
                screen.register.knowbetter.play();
            }
        };

        askLoginListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mahla is moved down 100 units and the bubble is cleared so the login form drawn
                // in step 1 is not covered.
                screen.mahla.setY(-100f);
                screen.mahla.setCurrState(Mahla.State.IDLE);
                screen.bubble.clearBubble();
                sceneNo = 1;
            }
        };

        ClickListener quitListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog's buttons are told apart only by their text, so these strings must
                // match the "cancel" and "yes" labels passed to GameDialog below.
                TextButton btn = (TextButton) event.getListenerActor();
                if(btn.getText().toString().equals("cancel"))
                    quit.close();
                if(btn.getText().toString().equals("yes"))
                    Gdx.app.exit();

            }
        };

        quit = new GameDialog("Quit game?", "cancel", "yes", screen, quitListener);

        background = new Image(screen.bg_atlas.findRegion("3"));
        background.setSize(1080f, 1920f);
        background.setPosition(0,0);

        lblTitle = new Label("Login", screen.skin, "big");
        // Positions are in the 1080 by 1920 virtual space; x = (1080 - width) / 2 centres a widget
        // horizontally.
        lblTitle.setPosition((1080f-lblTitle.getWidth())/2, 1920f-lblTitle.getHeight()-50);
        // In sequence, alpha(0) first hides the title and then it fades in over half a second.
        lblTitle.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.5f)));

        Label lblContactNo = new Label("Contact No.:", new Label.LabelStyle(skin.getFont("font"), Color.BLACK));
        Label lblEmail = new Label("Email:", new Label.LabelStyle(skin.getFont("font"), Color.BLACK));

        txtEmail = new TextField("", skin);
        txtEmail.setMaxLength(100);

        txtContactNo = new TextField("", skin);
        txtContactNo.setMaxLength(11);
        // Each typed character is kept only if it is a digit, so with the 11-character limit the
        // field holds at most 11 digits.
        txtContactNo.setTextFieldFilter((textField, c) -> Character.toString(c).matches("^[0-9]"));


        tableLogin = new Table();
        tableLogin.setBackground(skin.getDrawable("window"));
        tableLogin.setSize(700,650);
        tableLogin.add(lblEmail).width(600);
        tableLogin.row();
        tableLogin.add(txtEmail).width(600);
        tableLogin.row();
        tableLogin.add(lblContactNo).width(600).padTop(50f);
        tableLogin.row();
        tableLogin.add(txtContactNo).width(600);
        // With the 700 by 650 table this gives x = 190 and y = 1920 - 650 - 150 = 1120.
        tableLogin.setPosition((1080f-tableLogin.getWidth())/2,
            1920f-tableLogin.getHeight()-150);
        stage.addActor(tableLogin);

        btnLogin = new TextButton("Login", screen.skin);
        btnLogin.addListener(loginListener);
        btnLogin.setWidth(300);
        // Sits 150 units below the table's bottom edge, at y = 970.
        btnLogin.setPosition((1080f-btnLogin.getWidth())/2, tableLogin.getY()-150);
        stage.addActor(btnLogin);
        stage.addActor(lblTitle);

        btnBack = new ImageButton(new TextureRegionDrawable(screen.buttons.findRegion("back_button")));
        btnBack.addListener(backListener);
        btnBack.setPosition(1080f-btnBack.getWidth()-30, 1920f-btnBack.getHeight()-30);
        stage.addActor(btnBack);

        btnReg = new TextButton("Register", screen.skin);
        btnReg.addListener(registerListener);
        btnReg.setWidth(300);
        // x = (1080 - 300) / 2 = 390; btnAskLogin reuses this x at y 50, so the two buttons are
        // stacked.
        btnReg.setPosition((1080f-btnReg.getWidth())/2,200);
        btnReg.addAction(Actions.alpha(0f));
        btnReg.addAction(Actions.fadeIn(0.5f));
        stageLogin.addActor(btnReg);

        btnAskLogin = new TextButton("Login", screen.skin);
        btnAskLogin.addListener(askLoginListener);
        btnAskLogin.setWidth(300);
        btnAskLogin.setPosition(btnReg.getX(), 50);
        btnAskLogin.addAction(Actions.alpha(0f));
        btnAskLogin.addAction(Actions.fadeIn(0.5f));
        stageLogin.addActor(btnAskLogin);

        fadeInTimer = 0;
        pauseTime = 0;
        isVisible = false;
        isGreetingFinished = false;
        dialogCounter = 0;
        sceneNo = 0;

    }

    public void update(float delta) {

        // The back key is polled every frame; the !quit.isVisible() check stops show() from
        // repeating while the key is held. The key is ignored during the fade-in and in step 1.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && isVisible && sceneNo  == 0 && !quit.isVisible()){
            quit.fadeIn(1f);
            quit.show();
        }

        if (!isVisible) {
            // Alpha grows linearly with time, e.g. 1.5 s gives 0.5. After 3 s the intro sound
            // plays once and the scene becomes visible.
            screen.mahla.setAlpha(fadeInTimer / 3f);
            if (fadeInTimer > 3f) {
                soundIntro.play();
                screen.mahla.setCurrState(Mahla.State.TALK1);
                screen.mahla.setAlpha(1f);
                isVisible = true;
            } else fadeInTimer += delta;
        } else {

            if (sceneNo == 0) {
                // The text is set again on every frame of step 0. A true result from bubble.update
                // is taken as the greeting having ended, which lets draw() show the Register and
                // Login buttons.
                screen.bubble.bubbleText(greetings);
                if (screen.bubble.update(delta)) {
                    screen.mahla.setCurrState(Mahla.State.IDLE);
                    isGreetingFinished = true;
                }
            }

            if (sceneNo == 1) {

                // Status 1 with a loaded player counts as a successful login. The remote record is
                // copied into a PlayerLocal, which becomes the global player and is saved.
                if (AhlamNa.loginStatus == 1) {
                    if (AhlamNa.loginPlayer != null) {
                        PlayerLocal playerLocal = new PlayerLocal();
                        playerLocal.first_name = AhlamNa.loginPlayer.first_name;
                        playerLocal.last_name = AhlamNa.loginPlayer.last_name;
                        playerLocal.middle_name = AhlamNa.loginPlayer.middle_name;
                        playerLocal.nick_name = AhlamNa.loginPlayer.nick_name;
                        playerLocal.birthDay = AhlamNa.loginPlayer.birthDay;
                        playerLocal.birthDayMonth = AhlamNa.loginPlayer.birthDayMonth;
                        playerLocal.birthDayYear = AhlamNa.loginPlayer.birthDayYear;
                        playerLocal.sex = AhlamNa.loginPlayer.sex;
                        // The contact number comes from what was typed, not from the remote
                        // record.
                        playerLocal.contactNo = txtContactNo.getText().trim();
                        playerLocal.email = AhlamNa.loginPlayer.email;
                        playerLocal.region = AhlamNa.loginPlayer.region;
                        playerLocal.province = AhlamNa.loginPlayer.province;
                        playerLocal.municipality = AhlamNa.loginPlayer.municipality;
                        playerLocal.city = AhlamNa.loginPlayer.city;
                        playerLocal.language = AhlamNa.loginPlayer.language;
                        playerLocal.acceptedTerms = AhlamNa.loginPlayer.acceptedTerms;
                        playerLocal.school = AhlamNa.loginPlayer.school;
                        playerLocal.completedHeads = AhlamNa.loginPlayer.completedHeads;
                        AhlamNa.playerLocal = playerLocal;

                        playerLocal.savePlayer();
                        // These requests start loading the player's remaining data before the
                        // start screen moves to its step 4.
                        screen.game.firebaseMethods.getAvatar();
                        screen.game.firebaseMethods.getInventory();
                        screen.game.firebaseMethods.getScore();
                        screen.game.firebaseMethods.getLeaderboard();
                        screen.sceneNo = 4;
                    }
                } else if (AhlamNa.loginStatus == 2) {
                    // Status 2 shows a failure message. Only after the bubble finishes does
                    // pauseTime run; once it passes 2 s the bubble is cleared and the status goes
                    // back to 0, so the login form reappears.
                    screen.bubble.bubbleText("Invalid credentials.");
                    screen.mahla.setCurrState(Mahla.State.TALK1);

                    if (screen.bubble.update(delta)) {
                        screen.mahla.setCurrState(Mahla.State.IDLE);
                        if (pauseTime > 2) {
                            screen.bubble.clearBubble();
                            AhlamNa.loginStatus = 0;
                            pauseTime = 0;
                        } else pauseTime += delta;
                    }

                } else {
                    // Every other status is forced to 0, and 0 is the value that lets draw() show
                    // the form.
                    AhlamNa.loginStatus = 0;

                }
            }
        }

        // Runs every frame, whatever the step, so Mahla keeps animating.
        screen.mahla.update(delta);


    }

    public void draw(float delta) {
        // Draw order: background, then Mahla, then bubble and buttons on top.
        sb.begin();
        background.draw(sb, 1f);
        screen.mahla.draw(sb);
        if(isVisible){
            // The bubble and buttons are hidden while the quit dialog is open.
            if(sceneNo == 0 && !quit.isVisible()){
                screen.bubble.render(sb);
                if(isGreetingFinished){
                    // These buttons are not in a drawn stage, so their fade-in actions only
                    // advance because act is called here.
                    btnReg.act(delta);
                    btnAskLogin.act(delta);
                    btnReg.draw(sb, 1f);
                    btnAskLogin.draw(sb, 1f);
                }
            }
            if(sceneNo == 1 && AhlamNa.loginStatus == 2){
                screen.bubble.render(sb);
            }
        }
        sb.end();

        if(quit.isVisible()) quit.render();

        // Drawn after sb.end() because Stage.draw begins the shared batch itself.
        if (isVisible && sceneNo == 1 && AhlamNa.loginStatus == 0) {
            stage.act();
            stage.draw();
        }

    }

    @Override
    public void dispose() {
        // Releases the resources created in the constructor; the skin, atlases and Mahla borrowed
        // from the screen are not disposed here.
        stage.dispose();
        stageLogin.dispose();
        skin.dispose();
        soundIntro.dispose();
        quit.dispose();

    }

}
