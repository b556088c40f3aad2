/*
 * Loads the map screen's atlases, skins, scenes and sprite one step per frame behind a loading
 * image, then sends each frame's input, update, drawing and resizing to the one scene that sceneNo
 * selects. render always calls update first, so the frame that finishes loading also runs the
 * first scene update, and the loading image is drawn only while isLoading is still true. The
 * scenes receive this screen in their constructors and are built only after all the atlases and
 * skins they come after in the load order. isLoading, loadCounter and sceneNo are the state that
 * every Screen callback reads to decide which objects it may touch.
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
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
import edu.galravex.Sprites.Mahla;

import java.util.Locale;

public class MapScreen implements Screen {
    // Environment stuff
    public AhlamNa game;
    /**
     * Used only to project the loading image; each scene draws through its own viewport's camera.
     */
    OrthographicCamera camera;
    public Viewport gamePort;
    Stage stage; // Map stage

    // Resources
    public TextureAtlas mapAtlas, board_atlas, inventoryAtlas, avatarui_atlas, inventory_icon_atlas, afhf_atlas;
    /**
     * skin2 to skin6 and skin8 are built from the atlases above, so each atlas must be loaded
     * before its skin.
     */
    public Skin skin, skin2, skin3, skin4, skin5, skin6, skin7, skin8;
    public Texture fb;

    // Map elements
    public int sceneNo; // 0 --> Map, 1 --> Inventory, 2 --> LeaderBoard, other --> AFHF
    MapScene mapScene;
    public InventoryScene inventoryScene;
    LeaderBoardScene leaderBoardScene;

    /**
     * Holds 80 frames, filled in the first loading step.
     */
    public TextureRegion[] mapRegions;
    public Animation<TextureRegion> mapAnimation;

    OSMMapScene osmMapScene;

    public HUD hud;

    // Loading handling
    public boolean isLoading;
    /**
     * Index of the next loading step; each update call runs exactly one step and then increments
     * it.
     */
    int loadCounter;
    /**
     * Index into game.loadRegion for the loading image; it rises with each step (5, 8, 10 ... 34,
     * then 82) and is reset to 0 when loading ends.
     */
    int loadStateTimer;

    public Mahla mahla;

    AFHFScene afhfScene;

    // Constructor
    public MapScreen(AhlamNa game) {

        this.game = game;

        camera = new OrthographicCamera(); // Game cam
        // StretchViewport scales the fixed V_WIDTH by V_HEIGHT world to any window size without
        // keeping the aspect ratio.
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, camera); // version of camera where it is
        // fixated in a static precision
        camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0); // Set cam position
        // Shares the game's batch rather than creating its own.
        stage = new Stage(gamePort, this.game.batch);

        sceneNo = 0; // 0 --> Map, 1 --> Inventory, 2 --> LeaderBoard, other --> AFHF
        loadCounter = 0;
        loadStateTimer = 0;
        // Loading starts at construction time, so the first render call begins loading with step
        // 0.
        isLoading = true;
    }

    @Override
    public void show() {

    }

    // Update Method
    public void update(float delta) {

        // region [Loading]:
        if (isLoading) {

            // The screen is cleared only while loading; once loading ends, clearing is left to the
            // scenes' draw methods.
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // 1- Map Atlas
            if (loadCounter == 0) {
                fb = new Texture(Gdx.files.internal("sprites/fb_share.png"));
                mapAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/map/map.atlas"));
                mapRegions = new TextureRegion[80];
                for (int i = 0; i < mapRegions.length; i++) {
                    // %04d gives names 0000 to 0079; Locale.US keeps the digits ASCII whatever the
                    // device's default locale is, so the names still match the atlas.
                    mapRegions[i] = mapAtlas.findRegion("Map Movement" + String.format(Locale.US, "%04d", i));
                }

                // 80 frames at 0.1 s each make an 8 second cycle.
                mapAnimation = new Animation<TextureRegion>(0.1f, mapRegions);

                loadStateTimer = 5;
                // After this step the next frame goes on to step 1, so loading spreads over frames
                // and the loading image can be drawn in between.
                loadCounter++;
            }
            // 2- Report Atlas
            else if (loadCounter == 1) {
                board_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/quiz_ui/quiz_ui.atlas"));
                loadStateTimer = 8;
                loadCounter++;
            }
            // 3- inventory Atlas
            else if (loadCounter == 2) {
                inventoryAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/inventory/inventory.atlas"));
                loadStateTimer = 10;
                loadCounter++;
            }
            // 4- Avatar Atlas
            else if (loadCounter == 3) {
                avatarui_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/avatar_ui/avatar_ui.atlas"));
                loadStateTimer = 13;
                loadCounter++;
            }
            // 5- Inventory Icons Atlas
            else if (loadCounter == 4) {
                inventory_icon_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/inventory_icon/inventory_icon.atlas"));
                loadStateTimer = 15;
                loadCounter++;
            }
            // 6- Skin
            else if (loadCounter == 5) {
                skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
                loadStateTimer = 18;
                loadCounter++;
            }

            // 7- map skin
            else if (loadCounter == 6) {
                // Needs mapAtlas from step 1, which has already run by this step.
                skin2 = new Skin(mapAtlas);
                loadStateTimer = 20;
                loadCounter++;
            }
            // 8- quiz report/engagement skin
            else if (loadCounter == 7) {
                skin3 = new Skin(board_atlas);
                loadStateTimer = 23;
                loadCounter++;
            }
            // 9- inventory skin
            else if (loadCounter == 8) {
                skin4 = new Skin(inventoryAtlas);
                loadStateTimer = 25;
                loadCounter++;
            }
            // 10- avatar skin
            else if (loadCounter == 9) {
                skin5 = new Skin(avatarui_atlas);
                loadStateTimer = 28;
                loadCounter++;
            }
            // 11- inventory icon skin
            else if (loadCounter == 10) {
                skin6 = new Skin(inventory_icon_atlas);
                loadStateTimer = 30;
                loadCounter++;
            }
            // 12- skin7
            else if (loadCounter == 11) {
                skin7 = new Skin(Gdx.files.internal("skins/terra-mother/skin/terra-mother-ui.json"));
                loadStateTimer = 31;
                loadCounter++;
            }
            // 13- inventory scene
            else if (loadCounter == 12) {
                // Built after every atlas and skin step, so the public fields it can reach through
                // this screen are already set.
                inventoryScene = new InventoryScene(this);
                loadStateTimer = 32;
                loadCounter++;
            }
            // 14- leaderboard scene
            else if (loadCounter == 13) {
                leaderBoardScene = new LeaderBoardScene(this);
                loadStateTimer = 33;
                loadCounter++;
            }
            // 15- HUD
            else if (loadCounter == 14) {
                hud = new HUD(this);
                loadStateTimer = 34;
                loadCounter++;
            }
            // 16- Map scene
            else if (loadCounter == 15) {
                mapScene = new MapScene(this);
                // Centers the map scene's camera on its own world, as the constructor does for the
                // loader camera.
                mapScene.gamePort.getCamera().position.set(mapScene.gamePort.getWorldWidth() / 2, mapScene.gamePort.getWorldHeight() / 2, 0);
                mahla = new Mahla();
                mahla.setCurrState(Mahla.State.IDLE);
                // The sprite starts idle at x 0, y 200.
                mahla.setPosition(0, 200);
                // afhf inventory
                afhf_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/afhf_atlas/afhf_atlas.atlas"));
                skin8 = new Skin(afhf_atlas);
                afhfScene = new AFHFScene(this);
                // 82 is the last loading image shown, on the frame this step runs.
                loadStateTimer = 82;
                loadCounter++;
            } else {
                // Runs on the frame after step 16; isLoading becomes false, so the scene block
                // below also runs in this same call.
                loadCounter = 0;
                loadStateTimer = 0;
                isLoading = false;
            }
        }
        // endregion

        if (!isLoading) {
            // region [ Map scene]:
            if (sceneNo == 0) {

                // The input processor is chosen again every frame: while the quit dialog is
                // visible only its stage gets input, otherwise the map's multiplexer does.
                if (mapScene.quit.isVisible()) {

                    Gdx.input.setInputProcessor(mapScene.quit.stage);
                } else {

                    Gdx.input.setInputProcessor(mapScene.mapMultiplexer);
                }

                hud.update();

                // Map scene update
                mapScene.update(delta);

                // In App Message
                game.firebaseMethods.inAppMessaging();

            }
            // endregion

            // region [ Inventory scene]:
            else if (sceneNo == 1) {

                Gdx.input.setInputProcessor(inventoryScene.stage);
                // The batch projection for this scene is set here in update, before render calls
                // its draw.
                game.batch.setProjectionMatrix(inventoryScene.gamePort.getCamera().combined);
                inventoryScene.update(delta);
            }
            // endregion

            // region [ LeaderBoard scene]:
            else if (sceneNo == 2) {

                Gdx.input.setInputProcessor(leaderBoardScene.stage);
                game.batch.setProjectionMatrix(leaderBoardScene.gamePort.getCamera().combined);
                leaderBoardScene.update(delta);
            }
            // endregion

            // region [AFHF scene]
            else {

                // Any sceneNo other than 0, 1 or 2 falls through to this scene.
                afhfScene.setInputProcessor();
                afhfScene.update(delta);
            }
            // endregion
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
            // The loading image fills the whole virtual screen at the image loadStateTimer
            // selects.
            game.batch.draw(game.loadRegion[loadStateTimer], 0, 0, AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT);
            game.batch.end();
        }
        // endregion

        if (!isLoading) {
            // region [Map Scene]:
            if (sceneNo == 0) {

                // The map and the HUD use different viewports, so the projection is switched
                // between the two draws.
                game.batch.setProjectionMatrix(mapScene.gamePort.getCamera().combined);
                mapScene.draw();
                game.batch.setProjectionMatrix(hud.gamePort.getCamera().combined);
                hud.draw();
            }
            // endregion

            // region [Inventory Scene]:
            else if (sceneNo == 1) {
                // No projection is set here; update set it for this scene earlier in the same
                // frame.
                inventoryScene.draw();
            }
            // endregion

            // region [LeaderBoard Scene]:
            else if (sceneNo == 2) {
                leaderBoardScene.draw();
            }
            // endregion

            // region [afhf scene]:
            else {

                afhfScene.draw();
            }
            // endregion
        }
    }

    @Override
    public void resize(int width, int height) {

        // Only the loader viewport is resized while loading; afterwards only the viewports of the
        // scene shown now are resized as well.
        gamePort.update(width, height);

        if (!isLoading) {
            // 1- Map resize
            if (sceneNo == 0) {

                mapScene.gamePort.update(width, height);
                hud.gamePort.update(width, height);
            }
            // 2- Inventory resize
            else if (sceneNo == 1) {
                inventoryScene.gamePort.update(width, height);

            }
            // 3- LeaderBoard resize
            else if (sceneNo == 2) {
                leaderBoardScene.gamePort.update(width, height);
            }
            // 4- afhf scene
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

    /**
     * Every object disposed here is assigned only during loading, so this assumes loading has
     * finished.
     */
    @Override
    public void dispose() {

        // Dispose map scene
        mapScene.dispose();
        // Dispose inventory scene
        inventoryScene.dispose();
        // Dispose LeaderBoard scene
        leaderBoardScene.dispose();

        // Dispose skins
        skin.dispose();
        skin2.dispose();
        skin3.dispose();
        skin4.dispose();
        skin5.dispose();
        skin6.dispose();
        skin7.dispose();
        skin8.dispose();

        // Dispose Atlases
        mapAtlas.dispose();
        inventoryAtlas.dispose();
        board_atlas.dispose();
        avatarui_atlas.dispose();
        inventory_icon_atlas.dispose();
        afhf_atlas.dispose();

        // Dispose share texture
        fb.dispose();

        // Dispose HUD
        hud.dispose();

        // Dispose stage
        stage.dispose();

        // Dispose Mahla
        mahla.dispose();

        // Dispose afhf scene
        afhfScene.dispose();
    }
}
