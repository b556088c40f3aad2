/*
 * Screen for the heads questions level that loads a background atlas, quiz UI atlas and skin
 * through an AssetManager. While loading it draws a progress image; afterwards it builds a talk
 * bubble and HeadsQuestionsScene and passes update and draw to the scene. On every frame it routes
 * input to the scene's stage. The companion sprite is made once in the constructor, while the
 * bubble and scene are rebuilt after each show().
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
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
import edu.galravex.Scenes.HeadsQuestionsScene;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Sprites.TalkBubble;

public class HeadsScreen implements Screen {
    public AhlamNa game;

    public Viewport gamePort;
    public AssetDescriptor<TextureAtlas> quiz_ui;
    public AssetDescriptor<Skin> skin;
    public AssetDescriptor<TextureAtlas> bg_atlas;
    int loadStateTimer;
    int loadCounter;
	public TalkBubble bubble;
	public Mahla mahla;
	public HeadsQuestionsScene headsScene;
	public boolean isLoading;
	float progress;
	public AssetManager manager;
	public int sceneNo;

    public HeadsScreen(final AhlamNa game) {
        this.game = game;
        gamePort = new StretchViewport(AhlamNa.V_WIDTH,AhlamNa.V_HEIGHT,new OrthographicCamera());
        gamePort.getCamera().position.set(gamePort.getWorldWidth()/2,gamePort.getWorldHeight()/2,0);

        bg_atlas=new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/backgrounds/background_atlas.atlas",TextureAtlas.class);
        quiz_ui=new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/quiz_ui/quiz_ui2.atlas",TextureAtlas.class);
        skin=new AssetDescriptor<Skin>("skins/glassy/glassy-ui.json",Skin.class);
        // Made once here and kept across shows. It is released only in dispose().
        mahla=new Mahla();
        mahla.setCurrState(Mahla.State.IDLE);
        manager=new AssetManager();
        manager.load(bg_atlas);
        manager.load(quiz_ui);
        manager.load(skin);

        sceneNo=0;
        loadCounter=0;
        loadStateTimer=0;
        // Loading starts from the constructor too, so the screen is in the loading state even
        // before show() runs.
        isLoading=true;

    }

    @Override
    public void show() {
        loadCounter=0;
        loadStateTimer=0;
        isLoading=true;
    }

    public void update(float delta) {
        if (isLoading) {
            // On a later show() the queued assets are already loaded, so manager.update() returns
            // true on the first frame and only the bubble and scene are rebuilt.
            if(manager.update()){
                // On a later show() the bubble and scene of the earlier one are released before
                // they are made again.
                if(headsScene!=null){
                    bubble.dispose();
                    headsScene.dispose();
                }
                bubble = new TalkBubble(25, 1100, 1030, 700, Color.BLACK, manager.get(skin), manager.get(quiz_ui));
                bubble.fadeIn(1);
                // headsScene is assigned last, so its non-null check above also means a bubble
                // exists to dispose.
                headsScene=new HeadsQuestionsScene(this);
                isLoading=false;
            }
            else{
                progress=manager.getProgress();
            }

        }
        // This is a separate check, not an else, so the scene is already updated on the frame
        // loading finishes.
        if (!isLoading) {
            game.batch.setProjectionMatrix(headsScene.gamePort.getCamera().combined);

            // The input processor is set again on every frame, so the scene's stage keeps input
            // even if another screen changed it.
            Gdx.input.setInputProcessor(headsScene.stage);
            headsScene.update(delta);
        }

    }

    @Override
    public void render(float delta) {
        update(delta);
        if (isLoading)
        {
            game.batch.setProjectionMatrix(gamePort.getCamera().combined);
            //        Loading screen
            game.batch.begin();
            // The load fraction is scaled and truncated to pick a loading image; for example, 0.25
            // gives index 8.
            game.batch.draw(game.loadRegion[(int) (progress*35)], 0, 0, AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT);
            game.batch.end();
        }
        if (!isLoading){
            headsScene.draw(delta);
        }

    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height);
        if(!isLoading){
            // The scene's viewport is resized only once the scene exists.
            headsScene.gamePort.update(width,height);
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

        mahla.dispose();
        bubble.dispose();
        headsScene.dispose();
        // The manager is disposed after the objects built from its assets, and it releases the
        // atlases and skin it loaded.
        manager.dispose();
    }



}
