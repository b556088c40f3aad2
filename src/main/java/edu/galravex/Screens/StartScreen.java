/*
 * Loads the start screen's resources one step per frame behind a loading image, then moves through
 * intro, login, disclaimer and register scenes chosen by sceneNo. When the intro ends, a missing
 * local player leads to login; otherwise the screen waits in state 4 until three download flags
 * are all set, disposes its own resources and hands control to the next screen. Because the scene
 * checks in update are separate if statements rather than an else chain, a scene change made early
 * in update takes effect in the same frame. show, not the constructor, resets the loading state,
 * so loading starts over each time the screen is shown.
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.DisclaimerScene;
import edu.galravex.Scenes.IntroScene;
import edu.galravex.Scenes.LoginScene;
import edu.galravex.Scenes.RegisterScene;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Sprites.TalkBubble;

public class StartScreen implements Screen {
    // Environment stuff
    public AhlamNa game;
    OrthographicCamera camera;
    public Viewport gamePort;
    public Skin skin;
    public TextureAtlas buttons, bg_atlas, board_atlas;
    public Mahla mahla;
    public TextureRegion[] introRegion;
    TextureAtlas introAtlas;
    public Animation<TextureRegion> introAnimation;
    public TalkBubble bubble;
    IntroScene intro;
    public LoginScene login;
    public DisclaimerScene disclaimer;
    public RegisterScene register;
    public int sceneNo;
    /**
     * Index of the next loading step, one step per update call.
     */
    int loadCounter;
    /**
     * Index into game.loadRegion for the loading image; step 9 does not change it, so it stays at
     * 34 for that frame.
     */
    int loadStateTimer;
    public boolean isLoading;

    // Constructor
    public StartScreen(AhlamNa game) {

        // Game variables
        this.game = game;

        // * viewport stuff
        camera = new OrthographicCamera();
        // Scales the fixed virtual resolution to any window size without keeping the aspect ratio.
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, camera);
        camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);

    }

    @Override
    public void show() {

        // Game variables

        sceneNo = 0;
        // Resetting here means every show call loads everything again from step 0.
        loadCounter = 0;
        loadStateTimer = 0;
        isLoading = true;
    }

    // Update Method
    public void update(float delta) {

        // region [Loading]:
        // * the loading process, one step per frame
        if (isLoading) {

            // 0- Backgrounds
            if (loadCounter == 0) {
                bg_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/backgrounds/background_atlas.atlas"));
                loadStateTimer = 5;
                loadCounter++;
            } else if (loadCounter == 1) {

                introAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/logo/logo.atlas"));
                introRegion = new TextureRegion[100];
                for (int i = 0; i < introRegion.length; i++) {
                    // Takes the first 100 regions named "newlogo", in the order the atlas returns
                    // them.
                    introRegion[i] = introAtlas.findRegions("newlogo").get(i);

                }
                // 100 frames at 0.1 s each make a 10 second animation.
                introAnimation = new Animation<TextureRegion>(0.1f, introRegion);
                loadStateTimer = 10;
                loadCounter++;
            }

            // 2- Skin
            else if (loadCounter == 2) {
                skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
                loadStateTimer = 15;
                loadCounter++;
            }

            // 3- Board and Navigation Buttons
            else if (loadCounter == 3) {
                board_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/quiz_ui/quiz_ui2.atlas"));
                buttons = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/nav_buttons/buttons_navigation.atlas"));

                loadStateTimer = 20;
                loadCounter++;
            }

            // 4- Dialog Bubble
            else if (loadCounter == 4) {
                // Uses board_atlas and skin, so it must come after steps 2 and 3.
                bubble = new TalkBubble(25, 1100, 1030, 700, Color.BLACK, skin, board_atlas);
                bubble.fadeIn(1);
                loadStateTimer = 25;
                loadCounter++;
            }

            // 5- Player
            else if (loadCounter == 5) {
                mahla = new Mahla();
                mahla.setCurrState(Mahla.State.IDLE);
                // The sprite starts fully transparent.
                mahla.setAlpha(0);
                loadStateTimer = 28;
                loadCounter++;
            }

            // 6- intro scene
            else if (loadCounter == 6) {
                // The scenes receive this screen after every earlier step, so the skin, atlases,
                // bubble and sprite are already set.
                intro = new IntroScene(this);
                loadStateTimer = 30;
                loadCounter++;
            }

            // 7- login scene
            else if (loadCounter == 7) {
                login = new LoginScene(this);
                loadStateTimer = 32;
                loadCounter++;
            }

            // 8- disclaimer scene
            else if (loadCounter == 8) {
                disclaimer = new DisclaimerScene(this);
                loadStateTimer = 34;
                loadCounter++;
            }

            // 9- register scene
            else if (loadCounter == 9) {
                register = new RegisterScene(this);
                loadCounter++;
            }
            // Loading finished
            else {
                loadStateTimer = 0;
                loadCounter = 0;
                // The scene block below runs in this same call, so the intro gets its first update
                // on the frame loading ends.
                isLoading = false;
            }
        }
        // endregion
        if (!isLoading) {

            // Update intro scene
            if (sceneNo == 0) {

                // Once the intro has finished, its update is no longer called.
                if (intro.isIntroFinished) {

                    // no local player
                    if (AhlamNa.playerLocal == null) {

                        // Because the next check is a separate if, the login scene is already
                        // updated in this same frame.
                        sceneNo = 1; // login
                    } else {
                        // check downloads and reload progress
                        sceneNo = 4;
                    }

                } else {

                    intro.update(delta);
                }

            }

            // Update login scene
            if (sceneNo == 1) {

                // login.sceneNo 0 routes input to the quit dialog when it is visible, otherwise to
                // stageLogin; any other value routes it to login.stage.
                if (login.sceneNo == 0) {

                    if (login.quit.isVisible()) {

                        Gdx.input.setInputProcessor(login.quit.stage);

                    } else {

                        Gdx.input.setInputProcessor(login.stageLogin);

                    }

                } else {
                    Gdx.input.setInputProcessor(login.stage);
                }
                login.update(delta);
            }

            // Update disclaimer scene
            if (sceneNo == 2) {

                Gdx.input.setInputProcessor(disclaimer.stage);
                disclaimer.update(delta);
            }

            // Update register scene
            if (sceneNo == 3) {

                Gdx.input.setInputProcessor(register.stage);
                register.update(delta);
            }

            // Check downloads
            if (sceneNo == 4 && AhlamNa.finishedDLAvatar && AhlamNa.finishedDLInventory && AhlamNa.finishedDLScore) {

                // The screen frees its own resources before a new screen replaces it.
                dispose();

                // NO AVATAR, LOAD AVATAR SCENE
                if (AhlamNa.avatarOnline == null) {
                    // Checked in this order: no online avatar first, then heads not completed,
                    // otherwise the map screen.
                    game.setScreen(new AvatarScreen(game));
                }
                // NO HEADS, LOAD HEADS SCENE
                else if (!AhlamNa.playerLocal.completedHeads) {
                    game.setScreen(new HeadsScreen(game));
                }
                // DONE ALL, LOAD MAP SCENE
                else {
                    game.setScreen(new xMapScreen(game));
                }
            }

        }

    }

    @Override
    public void render(float delta) {

        // Update method
        update(delta);

        // region [Loader]:
        if (isLoading) {
            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();
            game.batch.draw(game.loadRegion[loadStateTimer], 0, 0, AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT);
            game.batch.end();
        }
        // endregion

        if (!isLoading) {

            // Draw intro scene
            if (sceneNo == 0) {

                // The intro, login and disclaimer scenes are drawn with the loader camera's
                // projection.
                game.batch.setProjectionMatrix(camera.combined);
                intro.draw();
            }

            // Draw login scene
            else if (sceneNo == 1) {
                game.batch.setProjectionMatrix(camera.combined);
                login.draw(delta);
            } else if (sceneNo == 2) {

                game.batch.setProjectionMatrix(camera.combined);
                disclaimer.draw(delta);
            } else if (sceneNo == 3) {
                register.draw(delta);
            }

        }
    }

    @Override
    public void resize(int width, int height) {

        // Only this screen's loader viewport is resized.
        gamePort.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Every object disposed here is assigned only during loading, so this assumes loading has
     * finished.
     */
    @Override
    public void dispose() {

        // Skin
        skin.dispose();

        // Atlases
        bg_atlas.dispose();
        introAtlas.dispose();
        buttons.dispose();
        board_atlas.dispose();
        bubble.dispose();
        mahla.dispose();

        login.dispose();
        disclaimer.dispose();
        register.dispose();
    }

}
