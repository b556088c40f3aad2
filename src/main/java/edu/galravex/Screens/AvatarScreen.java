/*
 * Screen for avatar creation that loads its atlases and skin through an AssetManager. While
 * loading, it draws a progress image; once loading finishes, it builds the talk bubble, companion
 * sprite and AvatarScene and hands each frame to that scene. The constructor queues five assets,
 * show() raises the loading flag, and render() calls update() and then draws either the loading
 * frame or the scene. The manager is shared with Avatar and the scene and owns every loaded asset
 * until dispose().
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.AvatarScene;
import edu.galravex.Sprites.Avatar;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Sprites.TalkBubble;

public class AvatarScreen implements Screen {

    public AhlamNa game;
    OrthographicCamera camera;
    Viewport gamePort;
    /**
     * While this is true the scene is neither created nor used. It stays true from show() until
     * the manager reports every queued asset loaded.
     */
    public boolean isLoading;
    int loadCounter;

    public AssetDescriptor<TextureAtlas> avatarui_atlas;
    public AssetDescriptor<TextureAtlas> bg_atlas;
    public AssetDescriptor<TextureAtlas> button_atlas;
    public AssetDescriptor<TextureAtlas> quiz_atlas;
    public AssetDescriptor<Skin> skin2;
    public AssetManager manager;
    int loadStateTimer;
    public Avatar avatar;
    public Skin skin;
    public Mahla mahla;
    public TalkBubble bubble;
    AvatarScene avatarScene;
    /**
     * The manager's load fraction, from 0 to 1, which render() turns into an index into the
     * loading images.
     */
    float progress;



    public AvatarScreen(AhlamNa game) {
        this.game = game;
        camera = new OrthographicCamera();
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, camera);
        // Centring the camera on the world makes world point (0,0) the bottom-left corner of the
        // screen.
        camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);

        avatarui_atlas=new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/avatar_creation/avatar_creation.atlas",TextureAtlas.class);
        bg_atlas=new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/backgrounds/background_atlas.atlas",TextureAtlas.class);
        button_atlas=new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/nav_buttons/buttons_navigation.atlas",TextureAtlas.class);
        quiz_atlas=new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/quiz_ui/quiz_ui2.atlas",TextureAtlas.class);
        skin2 = new AssetDescriptor<Skin>("skins/glassy/glassy-ui.json", Skin.class);
        manager=new AssetManager();

        manager.load(skin2);
        manager.load(avatarui_atlas);
        manager.load(bg_atlas);
        manager.load(button_atlas);
        manager.load(quiz_atlas);

        // Avatar receives the manager while its assets are only queued, not yet loaded.
        avatar=new Avatar(manager);


    }


    @Override
    public void show() {
        loadCounter=0;
        loadStateTimer=0;
        isLoading=true;
    }

    public void update(float delta){
        if(isLoading){
            // Each update() call loads part of the queue and returns true once all of it is done.
            // The block below then builds the objects that need the loaded assets and clears
            // isLoading, so it runs once per loading period.
            if(manager.update()){
                // This skin wraps the regions of the avatar UI atlas; the glassy skin is used for
                // the bubble.
                skin=new Skin(manager.get(avatarui_atlas));
                bubble = new TalkBubble(25, 1100, 1030, 700, Color.BLACK, manager.get(skin2), manager.get(quiz_atlas));
                bubble.fadeIn(1);
                mahla = new Mahla();
                mahla.setCurrState(Mahla.State.IDLE);
                // The sprite starts fully transparent.
                mahla.setAlpha(0);
                avatarScene=new AvatarScene(this);
                isLoading=false;
            }
            else{
                progress=manager.getProgress();
            }
        }


        // This is a separate check, not an else, so the scene already updates on the frame loading
        // finishes.
        if (!isLoading){
            avatarScene.update(delta);
        }
    }

    @Override
    public void render(float delta) {
        update(delta);
        if (isLoading){
            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();
            // The fraction is scaled and truncated to pick a loading image; for example, 0.5 gives
            // index 17.
            game.batch.draw(game.loadRegion[(int) (progress*35)],0,0,AhlamNa.V_WIDTH,AhlamNa.V_HEIGHT);
            game.batch.end();
        }


        if(!isLoading){
            avatarScene.draw();
        }

    }


    @Override
    public void resize(int width, int height) {
        // Only the screen's own viewport is resized here.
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
        skin.dispose();
        avatarScene.dispose();
        bubble.dispose();
        mahla.dispose();
        // The manager is disposed last, which releases every asset it loaded after the objects
        // built from them are gone.
        manager.dispose();
    }
}
