package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.EndLevelScene;
import edu.galravex.Scenes.QuizScene;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Sprites.TalkBubble;

/**
 * Loads its assets one step per frame like the other screens. Then it routes to the quiz scene
 * (sceneNo 0) or the end-level scene (sceneNo 1).
 */
public class QuizScreen implements Screen {
    // Environment stuff
    public AhlamNa game;
    OrthographicCamera camera;
    public Viewport gamePort;
    public Skin skin, skin2, skin3;
    public Mahla mahla;
    public TextureAtlas board_atlas, quiz_atlas, bg_atlas;
    public TalkBubble bubble;
    public int sceneNo;
    public QuizScene quizScene;
    public EndLevelScene endLevelScene;
    // * Aggregates the gesture detector and the quiz board stage into a single
    // * InputProcessor, since normally only one InputProcessor can be set at a time.
    InputMultiplexer inputMultiplexer;
    // Loading stuff
    public boolean isLoading;
    int loadCounter;
    int loadStateTimer;

    // Constructor
    public QuizScreen(AhlamNa game) {

        // Game variables
        this.game = game;

        // * viewport stuff
        camera = new OrthographicCamera();
        // The camera is centred at (540, 960) so the 1080x1920 world starts at the bottom-left.
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, camera);
        camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);

        // Scenes required
        sceneNo = 0;
        loadCounter = 0;
        loadStateTimer = 0;
        isLoading = true;
    }

    @Override
    public void show() {

    }

    // Update Method
    public void update(float delta) {

        // region [Loading]:
        // * the loading process for the level, one step per frame
        if (isLoading) {

            // 0- Backgrounds
            if (loadCounter == 0) {
                bg_atlas = new TextureAtlas(
                        Gdx.files.internal("sprites/sprite_pack2/backgrounds/background_atlas.atlas"));
                loadStateTimer = 5;
                loadCounter++;
            } else if (loadCounter == 1) {

                // quiz_atlas is used by skin3 in step 3 and by the bubble in step 4, so this step
                // must come first.
                board_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/quiz_ui/quiz_ui.atlas"));
                // * for closing button of quiz board
                quiz_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/quiz_ui/quiz_ui2.atlas"));
                loadStateTimer = 10;
                loadCounter++;
            }

            // 2- Skins
            else if (loadCounter == 2) {
                skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
                loadStateTimer = 15;
                loadCounter++;
            }

            // 3- Board skins
            else if (loadCounter == 3) {
                skin2 = new Skin(board_atlas);
                // * for closing button of quiz board
                skin3 = new Skin(quiz_atlas);
                loadStateTimer = 20;
                loadCounter++;
            }

            // 4- Dialog Bubble
            else if (loadCounter == 4) {
                // Needs skin from step 2 and quiz_atlas from step 1.
                bubble = new TalkBubble(25, 1100, 1030, 700, Color.BLACK, skin, quiz_atlas);
                bubble.fadeIn(1);
                loadStateTimer = 25;
                loadCounter++;
            }

            // 5- Player
            else if (loadCounter == 5) {
                mahla = new Mahla();
                mahla.setCurrState(Mahla.State.IDLE);
                loadStateTimer = 28;
                loadCounter++;
            }

            // 6- quiz scene
            else if (loadCounter == 6) {
                // The quiz scene must exist before the multiplexer, which takes its listener and
                // board stage. InputMultiplexer offers each event to the gesture detector first
                // and passes it to the board stage only if the detector does not handle it.
                quizScene = new QuizScene(this);
                // gesture detector
                inputMultiplexer = new InputMultiplexer(new GestureDetector(quizScene.listener),
                        quizScene.quizBoard.stage);
                loadStateTimer = 30;
                loadCounter++;
            }

            // 7 end screen scene
            else if (loadCounter == 7) {

                endLevelScene = new EndLevelScene(this);
                loadStateTimer = 31;
                loadCounter++;
            }

            // 8- Last loading step
            else if (loadCounter == 8) {
                // Loads nothing; it only moves the loader image to its last frame before
                // finishing.
                loadStateTimer = 34;
                loadCounter++;
            } else {
                // This is the finishing frame; the scene branch below runs in this same call.
                loadCounter = 0;
                loadStateTimer = 0;
                isLoading = false;
            }
        }
        // endregion

        if (!isLoading) {

            // While the quiz scene is closing, nothing here updates or draws, and the input
            // processor stays as it was last set.
            if (sceneNo == 0 && !quizScene.isClosing) {
                // * Set the projection matrix of the batch used by the multiStage
                game.batch.setProjectionMatrix(quizScene.gamePort.getCamera().combined);

                // * if pause button on close all around
                if (quizScene.quit.isVisible()) {

                    // The quit dialog takes all input while visible. Otherwise gestures and the
                    // board are both active when speakFast is set or the shown level is not the
                    // player's current level. On the player's current level only the board stage
                    // gets input.
                    Gdx.input.setInputProcessor(quizScene.quit.stage);
                } else if (game.speakFast || AhlamNa.GameLevel.getLevelNo() != AhlamNa.playerLevel.level_no) {
                    // * normal and allow play
                    Gdx.input.setInputProcessor(inputMultiplexer);

                } else {
                    //  *to remove gesture detection and make the reports listener visible
                    Gdx.input.setInputProcessor(quizScene.quizBoard.stage);
                }

                // Update quiz scene
                quizScene.update(delta);
            }
            // end level
            else if (sceneNo == 1) { // End level screen

                // Input and projection are set every frame while the end board is shown.
                Gdx.input.setInputProcessor(endLevelScene.endBoard.stage);
                game.batch.setProjectionMatrix(endLevelScene.gamePort.getCamera().combined);

                // < Update end level scene >
                endLevelScene.update(delta);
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

            if (sceneNo == 0 && !quizScene.isClosing) {

                // Draw quiz scene
                quizScene.draw(delta);
            }
            else if (sceneNo == 1) { // end level scene

                endLevelScene.draw(delta);
            }

        }

    }

    @Override
    public void resize(int width, int height) {

        gamePort.update(width, height);

        // Only the active scene's viewport follows the new size.
        if (!isLoading) {

            if (sceneNo == 0) {
                quizScene.gamePort.update(width, height);
            } else if (sceneNo == 1) {

                endLevelScene.gamePort.update(width, height);
            }
        }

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
     * Requires loading to have finished, since all these fields come from the loading steps.
     */
    @Override
    public void dispose() {

        // Dispose quiz scene
        quizScene.dispose();

        endLevelScene.dispose();

        // Skins
        skin.dispose();
        skin2.dispose();
        skin3.dispose();

        // Atlases
        board_atlas.dispose();
        quiz_atlas.dispose();

        // background
        bg_atlas.dispose();

        bubble.dispose();
        mahla.dispose();

    }

}
