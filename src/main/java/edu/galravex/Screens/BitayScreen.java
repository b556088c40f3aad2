/*
 * Screen for the Bitay level. update() loads its atlases, skins, sprite and scenes step by step,
 * one step per frame, so the loading image can be redrawn between steps. After loading, it runs
 * BitayScene while sceneNo is 0 and EndLevelScene while it is 1. Each frame it sets the batch
 * projection from the active scene's camera and picks which input processor receives events.
 * show() resets the counters and restarts loading, first disposing resources left from an earlier
 * load.
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.BitayScene;
import edu.galravex.Scenes.EndLevelScene;
import edu.galravex.Sprites.Mahla;

public class BitayScreen implements Screen {

    public AhlamNa game;
    OrthographicCamera camera;
    public Viewport gamePort;
    public boolean isLoading = false;
    int loadCounter;

    public Skin skin;
    public Skin skin2;
    public Skin skin3;
    public Skin skin4;
    public Mahla mahla;

    /**
     * Index into game.loadRegion for the current step. It rises from 5 to 34 across the steps and
     * returns to 0 when loading ends.
     */
    int loadStateTimer;

    public BitayScene bitayScene;
    public EndLevelScene endLevelScene;
    /**
     * 0 runs the level scene and 1 runs the end-of-level scene; show() resets it to 0.
     */
    public int sceneNo;
    public TextureAtlas bg2,bg;
    public TextureAtlas ui_atlas;
    public TextureAtlas board_atlas;
    /**
     * The gesture detector is listed first, so the multiplexer offers it each event before the
     * letters board stage.
     */
    InputMultiplexer inputMultiplexer;
    public TextureAtlas new_box;

    public BitayScreen(AhlamNa game) {

        this.game = game;
        camera = new OrthographicCamera();

        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, camera);
        camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);

    }


    @Override
    public void show() {
        // What an earlier show() loaded is released first, since loading makes all of it again.
        if(endLevelScene != null)
            dispose();
        // endLevelScene is set only in the last loading step, so a non-null value means every
        // resource dispose() releases exists. Resetting the counters makes update() run the
        // loading steps again from step 0.
        sceneNo = 0;
        loadStateTimer = 0;
        loadCounter = 0;
        isLoading = true;
    }

    public void update(float delta){


        if(isLoading){
            // The step order matters. Step 4 builds its skin from board_atlas made in step 0, step
            // 5 builds its skin from ui_atlas made in step 1, and the multiplexer in step 8 needs
            // bitayScene from the same step.
            if (loadCounter == 0) {
                board_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/quiz_ui/quiz_ui2.atlas"));
                    loadStateTimer = 5;
                    loadCounter++;
                } else if (loadCounter == 1) {
                    ui_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/hangaroo_ui/hangaroo_ui.atlas"));
                    loadStateTimer = 10;
                    loadCounter++;
                } else if (loadCounter == 2) {
                    bg = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/backgrounds/background_atlas.atlas"));
                    // bg and bg2 read the same file into two separate atlases, and each one is
                    // disposed on its own.
                    bg2=new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/backgrounds/background_atlas.atlas"));
                    loadStateTimer = 15;
                    loadCounter++;
                } else if (loadCounter == 3) {
                    skin=new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
                    loadStateTimer = 18;
                    loadCounter++;
                }
                else if (loadCounter == 4) {
                    skin2=new Skin(board_atlas);
                    loadStateTimer = 20;
                    loadCounter++;
                }else if (loadCounter == 5) {
                    skin3=new Skin(ui_atlas);
                    new_box=new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/new_box/Box.atlas"));
                    loadStateTimer = 23;
                    loadCounter++;
                }
                else if (loadCounter == 6) {
                    skin4=new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
                    loadStateTimer = 25;
                    loadCounter++;
                }
                else if (loadCounter == 7) {
                    mahla = new Mahla();
                    mahla.setCurrState(Mahla.State.IDLE);
                    mahla.setY(-100);
                    loadStateTimer = 28;
                    loadCounter++;
                }

                else if (loadCounter == 8) {
                    bitayScene=new BitayScene(this);
                    // Built right after the scene because it wraps the scene's gesture listener
                    // and letter board stage.
                    inputMultiplexer = new InputMultiplexer(new GestureDetector(bitayScene.listener), bitayScene.bitayLettersBoard.stage);

                    loadStateTimer = 30;
                    loadCounter++;
                }
                else if(loadCounter==9){
                    endLevelScene=new EndLevelScene(this);
                    loadStateTimer=34;
                    loadCounter++;
                }
                else{
                    // Reached when loadCounter is 10, one frame after the last step. Nothing is
                    // loaded here; the counters reset and isLoading clears.
                    loadStateTimer=0;
                    loadCounter=0;
                    isLoading=false;
                }

        }
        if (!isLoading){
            // While bitayScene is closing and sceneNo is still 0, neither scene is updated or
            // drawn.
            if(sceneNo==0 && !bitayScene.isClosing) {
                game.batch.setProjectionMatrix(bitayScene.gamePort.getCamera().combined);
                // Input is reassigned on every frame. The quit dialog comes first. Next, the
                // letters board stage alone gets input when speakFast is off, the current level
                // equals the player's level and the game is not completed. In every other case the
                // gesture-and-board multiplexer gets input.
                if(bitayScene.quit.isVisible()){
                    Gdx.input.setInputProcessor(bitayScene.quit.stage);
                }
                else if ( !game.speakFast && AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no && !AhlamNa.isGameCompleted) {

                    Gdx.input.setInputProcessor(bitayScene.bitayLettersBoard.stage);

                }
                else {
                    Gdx.input.setInputProcessor(inputMultiplexer);
                }

                bitayScene.update(delta);
            }

            else if(sceneNo==1){
                game.batch.setProjectionMatrix(endLevelScene.gamePort.getCamera().combined);
                // On the end-of-level scene, only its board stage receives input.
                Gdx.input.setInputProcessor(endLevelScene.endBoard.stage);
                endLevelScene.update(delta);
            }
        }
    }

    @Override
    public void render(float delta) {
        update(delta);
        if (isLoading){
            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();
            // Unlike the manager-based screens, the loading image here is chosen by the last
            // finished step rather than by a progress fraction.
            game.batch.draw(game.loadRegion[loadStateTimer],0,0,AhlamNa.V_WIDTH,AhlamNa.V_HEIGHT);
            game.batch.end();
        }

        if(!isLoading){
            if(sceneNo==0 && !bitayScene.isClosing) {
                bitayScene.draw(delta);
            }
            else if(sceneNo==1){
                endLevelScene.draw(delta);
            }

        }



    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height);
        // After loading, only the active scene's viewport is resized; the other keeps its old size
        // until the next resize.
        if(!isLoading){
            if(sceneNo==0) {
                bitayScene.gamePort.update(width,height);
            }
            else if(sceneNo==1){
                endLevelScene.gamePort.update(width,height);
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

    @Override
    public void dispose() {
        // Every field is disposed without a null check, so this needs a fully finished load, which
        // is what the guard in show() checks.
        mahla.dispose();
        skin.dispose();
        skin2.dispose();
        skin3.dispose();
        skin4.dispose();
        board_atlas.dispose();
        ui_atlas.dispose();
        bitayScene.dispose();
        endLevelScene.dispose();
        bg.dispose();
        bg2.dispose();
        new_box.dispose();

    }
}
