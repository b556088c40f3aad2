/*
 * Runs four scenes on one screen: the map with its HUD when sceneNo is 0, the inventory at 1, the
 * leaderboard at 2, and the AFHF scene for any other value. All of them share one AssetManager.
 * The constructor queues the buttons atlas, the glassy skin and the main-menu assets, and starts
 * in the loading state. To enter a scene, its load method must have queued its assets, sceneNo
 * must be set and isLoading must be true. update then polls the manager, shows progress through
 * render, builds that scene when the queue completes, and afterwards routes input, update and
 * drawing to it. Each load method has a matching unload method that releases that scene's files.
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.AFHFScene;
import edu.galravex.Scenes.HUD;
import edu.galravex.Scenes.InventoryScene;
import edu.galravex.Scenes.LeaderBoardScene;
import edu.galravex.Scenes.MapScene;
import edu.galravex.Scenes.OSMMapScene;
import edu.galravex.Sprites.Avatar;
import edu.galravex.Sprites.Mahla;

public class xMapScreen implements Screen {
    //Reference to our Game
    public AhlamNa game;
    OrthographicCamera camera;
    public Viewport gamePort;
    public Skin skin2;
    public Skin skin8;
    public MapScene mapScene;
    public InventoryScene inventoryScene;
    public LeaderBoardScene leaderBoardScene;
    public AFHFScene afhfScene;
    public HUD hud;
    public Avatar avatar;
    public Mahla mahla;
    public int sceneNo;
    public Texture fb;
    public TextureRegion[] mapRegions;
    public Animation<TextureRegion> mapAnimation;
    Stage stage;

    /**
     * These descriptors are shared by the load and unload methods. Unloading goes by each
     * descriptor's fileName.
     */
    public AssetDescriptor<TextureAtlas> bg_atlas;
    public AssetDescriptor<TextureAtlas> menu_atlas;
    public AssetDescriptor<TextureAtlas> buttons_atlas;
    public AssetDescriptor<TextureAtlas> quiz_ui;
    public AssetDescriptor<TextureAtlas> afhf_atlas;
    public AssetDescriptor<Skin> skin;
    public AssetDescriptor<Skin> skin7;
    public AssetDescriptor<TextureAtlas> lead_avatar_boy;
    public AssetDescriptor<TextureAtlas> lead_avatar_girl;
    public AssetDescriptor<TextureAtlas> avatar_atlas;
    public AssetManager manager;
    /**
     * progress is the manager's last reported load fraction; render uses it to choose the loading
     * frame.
     */
    float progress;
    public boolean isLoading;

    int loadCounter;
    int loadStateTimer;
    OSMMapScene osmMapScene;

    public xMapScreen(AhlamNa game) {
        this.game = game;

        camera = new OrthographicCamera();
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, camera);
        camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);
        stage = new Stage(gamePort, this.game.batch);

        bg_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/back_ground/back_ground.atlas", TextureAtlas.class);
        menu_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/menu_atlas/menu_atlas.atlas", TextureAtlas.class);
        buttons_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/nav_buttons/buttons_navigation.atlas", TextureAtlas.class);
        quiz_ui = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/quiz_ui/quiz_ui2.atlas", TextureAtlas.class);
        afhf_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/afhf_atlas/afhf_atlas.atlas", TextureAtlas.class);

        skin = new AssetDescriptor<Skin>("skins/glassy/glassy-ui.json", Skin.class);
        skin7 = new AssetDescriptor<Skin>("skins/terra-mother/skin/terra-mother-ui.json", Skin.class);

        lead_avatar_boy = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/male_selected/male_selected.atlas", TextureAtlas.class);
        lead_avatar_girl = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/female_selected/female_selected.atlas", TextureAtlas.class);

        // Only the exact code "Boy" selects the male atlas, and any other value selects the female
        // one. Both paths are the same files as lead_avatar_boy and lead_avatar_girl.
        if(AhlamNa.avatarOnline.avatar_code.equals("Boy"))
            avatar_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/male_selected/male_selected.atlas", TextureAtlas.class);
        else
            avatar_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/female_selected/female_selected.atlas", TextureAtlas.class);

        manager = new AssetManager();

        // None of the unload methods release these two assets, so they stay loaded until dispose
        // clears the manager.
        manager.load(buttons_atlas);
        manager.load(skin);

        loadMainMenuAssets();

        sceneNo = 0;
        loadCounter = 0;
        loadStateTimer = 0;
        isLoading = true;
    }

    @Override
    public void show() {

    }

    public void update(float delta) {
        // Any exception during loading or updating is logged and printed, and the frame still
        // renders. The state stays as it was when the exception was thrown.
        try {
            if(isLoading) {
                if(sceneNo == 0) {
                    // Each call loads part of the queue and returns true only once every queued
                    // asset is ready. Until then, only progress is updated.
                    if(manager.update()) {
                        // skin2 is built from the loaded menu atlas with new, so the manager does
                        // not own it and unloadMainMenuAssets disposes it separately.
                        skin2 = new Skin(manager.get(menu_atlas));
                        hud = new HUD(this);
                        mapScene = new MapScene(this);
                        isLoading = false;
                    }
                    else {
                        progress = manager.getProgress();
                    }
                }
                else if(sceneNo == 1) {
                    if(manager.update()) {
                        inventoryScene = new InventoryScene(this);
                        isLoading = false;
                    }
                    else {
                        progress = manager.getProgress();
                    }
                }
                else if(sceneNo == 2) {
                    if(manager.update()) {
                        leaderBoardScene = new LeaderBoardScene(this);
                        isLoading = false;
                    }
                    else {
                        progress = manager.getProgress();
                    }
                }
                else {
                    if(manager.update()) {
                        // Needs afhf_atlas, so loadAFHFAssets must have run before this scene is
                        // entered. mahla is created here and released in unloadAFHFAssets.
                        skin8 = new Skin(manager.get(afhf_atlas));
                        mahla = new Mahla();
                        mahla.setCurrState(Mahla.State.IDLE);
                        mahla.setPosition(0, 0);
                        afhfScene = new AFHFScene(this);
                        isLoading = false;
                    }
                    else {
                        progress = manager.getProgress();
                    }
                }
            }
            if(!isLoading) {
                if(sceneNo == 0) {
                    //If the quit button has been clicked, allow only that button to process touch events
                    if(mapScene.quit.isVisible())
                        Gdx.input.setInputProcessor(mapScene.quit.stage);
                    else
                        Gdx.input.setInputProcessor(mapScene.mapMultiplexer);
                    hud.update();
                    mapScene.update(delta);
                    // On the map scene this call runs on every frame.
                    game.firebaseMethods.inAppMessaging();
                }
                else if(sceneNo == 1) {
                    Gdx.input.setInputProcessor(inventoryScene.stage);
                    game.batch.setProjectionMatrix(inventoryScene.gamePort.getCamera().combined);
                    inventoryScene.update(delta);
                }
                else if(sceneNo == 2) {
                    Gdx.input.setInputProcessor(leaderBoardScene.stage);
                    game.batch.setProjectionMatrix(leaderBoardScene.gamePort.getCamera().combined);
                    leaderBoardScene.update(delta);
                }
                else{
                    // The AFHF scene picks its own input processor, unlike the other three scenes.
                    afhfScene.setInputProcessor();
                    afhfScene.update(delta);
                }
            }
        }
        catch (Exception e){
            Gdx.app.log("Exception", "Crash in Update: "+e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void render(float delta) {
        update(delta);
        if(isLoading) {
            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();
            // The loading frame scales with progress, for example a progress of 0.4 gives
            // (int)(0.4 * 35) = 14.
            game.batch.draw(game.loadRegion[(int) (progress * 35)], 0, 0, AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT);
            game.batch.end();
        }
        if(!isLoading) {
            if(sceneNo == 0) {
                // The map and the HUD use separate cameras, so the projection is switched before
                // each draw. The HUD is drawn second so it appears on top.
                game.batch.setProjectionMatrix(mapScene.gamePort.getCamera().combined);
                mapScene.draw();
                game.batch.setProjectionMatrix(hud.gamePort.getCamera().combined);
                hud.draw();
            }
            else if(sceneNo == 1) {
                inventoryScene.draw();
            }
            else if(sceneNo == 2) {
                leaderBoardScene.draw();
            }
            else{
                afhfScene.draw();
            }
        }
    }

    public void loadMainMenuAssets(){
        manager.load(menu_atlas);
        manager.load(quiz_ui);
        manager.load(skin7);
    }

    public void unloadMainMenuAssets(){
        manager.unload(menu_atlas.fileName);
        skin2.dispose();
        manager.unload(quiz_ui.fileName);
        manager.unload(skin7.fileName);
    }

    public void loadInventoryAssets(){
        manager.load(bg_atlas);
        manager.load(avatar_atlas);
        // The Avatar receives the manager here, before the queued atlases have loaded.
        avatar = new Avatar(manager);
    }

    public void unloadInventoryAssets(){
        manager.unload(bg_atlas.fileName);
        manager.unload(avatar_atlas.fileName);
        // Besides the screen's own atlases, this also unloads the file the Avatar names in
        // avatar_atlas_create, and then disposes the Avatar.
        manager.unload(avatar.avatar_atlas_create.fileName);
        avatar.dispose();
    }

    public void loadAFHFAssets(){
        manager.load(afhf_atlas);
    }

    public void unloadAFHFAssets(){
        manager.unload(afhf_atlas.fileName);
        mahla.dispose();
        skin8.dispose();
    }

    public void loadLeaderboardAssets(){
        manager.load(lead_avatar_boy);
        manager.load(lead_avatar_girl);
        manager.load(bg_atlas);
        // skin7 is also queued by loadMainMenuAssets, and AssetManager counts references per file,
        // so each load needs its own unload before the file is released.
        manager.load(skin7);
        avatar = new Avatar(manager);
    }

    public void unloadLeaderboardAssets(){
        manager.unload(bg_atlas.fileName);
        manager.unload(skin7.fileName);
        manager.unload(avatar.avatar_atlas_create.fileName);
        manager.unload(lead_avatar_girl.fileName);
        manager.unload(lead_avatar_boy.fileName);
        avatar.dispose();
    }
    @Override
    public void resize(int width, int height) {
        //Updating viewports whenever window is resized
        gamePort.update(width, height);
        // Scene viewports exist only once the current scene has been built, so during loading only
        // the screen's viewport is updated.
        if(!isLoading) {
            if(sceneNo == 0) {
                mapScene.gamePort.update(width, height);
                hud.gamePort.update(width, height);
            }
            else if(sceneNo == 1) {
                inventoryScene.gamePort.update(width, height);
            }
            else if(sceneNo == 2) {
                leaderBoardScene.gamePort.update(width, height);
            }
            else {
                afhfScene.gamePort.update(width, height);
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
        // Releases the map scene, skin2, the HUD and the stage, then clears the manager so every
        // loaded asset is unloaded before the manager is disposed.
        mapScene.dispose();
        skin2.dispose();
        hud.dispose();
        stage.dispose();
        manager.clear();
        manager.dispose();
    }

}
