/*
 * Runs the startup flow: it loads the intro assets in the background while showing a progress
 * frame, then hands control to a scene chosen by sceneNo. The constructor queues a texture, an
 * atlas and a skin on its own AssetManager. Each render calls update, which keeps polling
 * manager.update(). When loading completes, update initializes the character and the disclaimer
 * and creates the intro scene, once. From then on, sceneNo picks what is updated and drawn: the
 * intro (0) moves to the disclaimer (2), 1 routes input to the login stages, and 4 disposes the
 * manager.
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.Scenes.xDisclaimerScene;
import edu.galravex.Scenes.xIntroScene;
import edu.galravex.Scenes.xLoginScene;
import edu.galravex.Sprites.TalkBubble;
import edu.galravex.Sprites.xMahla;
import edu.galravex.xAhlamNa;

public class xStartScreen implements Screen {

    /**
     * Scene selector: 0 is the intro, 1 is the login, 2 is the disclaimer and 4 disposes the
     * manager; update and render ignore any other value.
     */
    public int sceneNo;
    /**
     * Set by show and cleared once, on the first update after the manager finishes; it switches
     * both update and render between the loading path and the scene path.
     */
    boolean isLoading;

    public xAhlamNa game;

    OrthographicCamera camera;
    public Viewport gamePort;//fit screen to any device

    public AssetDescriptor<Texture> bg;
    public AssetDescriptor<Texture> bg2;
    public AssetDescriptor<TextureAtlas> introAtlas;
    public AssetDescriptor<Skin> skin;
    public AssetManager manager;

    public xMahla mahla;//character

    public TalkBubble bubble;

    xIntroScene intro;
    xDisclaimerScene disclaimer;
    xLoginScene login;

    public xStartScreen(xAhlamNa game){
        this.game = game;

        camera = new OrthographicCamera();
        gamePort = new StretchViewport(xAhlamNa.V_WIDTH, xAhlamNa.V_HEIGHT, camera);
        // Centers the camera on the virtual world, so world (0,0) lands at the bottom-left of the
        // viewport.
        camera.position.set(gamePort.getWorldWidth() / 2f, gamePort.getWorldHeight() / 2f, 0);

        bg = new AssetDescriptor<Texture>("sprites/intro_background.jpg", Texture.class);
        bg2 = new AssetDescriptor<Texture>("sprites/background.png", Texture.class);
        introAtlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/intro/intro.atlas", TextureAtlas.class);
        skin = new AssetDescriptor<Skin>("skins/glassy/glassy-ui.json", Skin.class);

        // The manager loads only what is queued here, a step at a time inside update; nothing is
        // available through get until that finishes.
        manager = new AssetManager();
        manager.load(bg);
        manager.load(introAtlas);
        manager.load(skin);

        //Initialize Mahla Sprite
        mahla = new xMahla(manager);
        //Initializes Disclaimer Scene
        disclaimer = new xDisclaimerScene(this);
    }

    @Override
    public void show() {
        // Each show restarts the loading phase and the intro, so scenes are rebuilt when the
        // screen is shown again.
        isLoading = true;
        sceneNo = 0;

        bubble = new TalkBubble(50, 720, 668, 550, Color.WHITE);
        bubble.fadeIn(1f);
    }

    public void update(float dt) {
        // manager.update() comes first in the condition, so it runs every frame even after
        // loading. Because isLoading is cleared inside, this block runs exactly once per show.
        if(manager.update() && isLoading){
            isLoading = false;
            mahla.initialize(manager);//Initialize Mahla
            disclaimer.initialize();//Initialize Disclaimer
            // The intro is created only here, after every queued asset is loaded, so it is null
            // while isLoading is true.
            intro = new xIntroScene(this);
        }

        if(!isLoading) {

            if (sceneNo == 0) {
                // The intro runs at three times real time. When it finishes, the flow jumps
                // straight to the disclaimer (2) and skips 1.
                if (intro.isIntroAnimationFinished()) {
                    sceneNo = 2;
                } else {
                    intro.update(3f * dt);
                }
            }

            if(sceneNo == 1){
                // The input processor is chosen again each frame, so input follows the login
                // sub-scene and the quit dialog as soon as either changes.
                if(login.sceneNo == 0){
                    if(login.quit.isVisible()){
                        //If quit is visible, use quit input processor
                        Gdx.input.setInputProcessor(login.quit.stage);
                    }else{
                        //If not, back to login page
                        Gdx.input.setInputProcessor(login.stageLogin);
                    }
                }else{
                    Gdx.input.setInputProcessor(login.stage);
                }
                login.update(dt);
            }

            if(sceneNo == 2){
                disclaimer.update(dt);
            }

            // While sceneNo stays 4, this runs on every frame.
            if(sceneNo == 4){
                dispose();
            }

        }//End of processing
    }

    @Override
    public void render(float delta) {
        update(delta);

        if(isLoading) {

            // getProgress is in 0..1 and picks the frame of the loading animation below.
            float progress = manager.getProgress();

            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();
            // The frame index scales progress to 0..82, so loadRegion needs at least 83 entries.
            // For example, progress 0.5 gives (int) 41.0 = frame 41, and 1.0 gives frame 82.
            game.batch.draw(game.loadRegion[(int) (82 * progress)], 0, 0, xAhlamNa.V_WIDTH, xAhlamNa.V_HEIGHT);
            game.batch.end();
        }

        if(!isLoading) {
            switch (sceneNo) {
                case 0:
                    //Draw Intro
                    intro.draw();
                    break;
                case 1:
                    // The final loading frame stays on screen as the backdrop in scene 1. The
                    // projection matrix is still the one set during loading.
                    game.batch.begin();
                    game.batch.draw(game.loadRegion[82], 0, 0, xAhlamNa.V_WIDTH, xAhlamNa.V_HEIGHT);
                    game.batch.end();
                    break;
                case 2:
                    disclaimer.draw(delta);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // StretchViewport scales V_WIDTH x V_HEIGHT over the whole window with no bars, so the
        // aspect ratio can distort.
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

    @Override
    public void dispose() {
        // Frees every asset loaded through this manager, including the ones the character and
        // scenes read from it.
        manager.dispose();
    }
}
