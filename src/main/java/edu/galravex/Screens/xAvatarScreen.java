/*
 * Shows a loading image while an AssetManager loads an atlas, a background texture and a sound in
 * the background, then runs the avatar scene. show queues the assets, creates the sprites and
 * starts the talk bubble fading in. Each render calls update, which polls the manager. When the
 * manager finishes, update builds the skin, initializes the sprites and creates the scene once.
 * From then on, update and draw go to that scene.
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.Scenes.xAvatarScene;
import edu.galravex.Sprites.TalkBubble;
import edu.galravex.Sprites.xAvatar;
import edu.galravex.Sprites.xMahla;
import edu.galravex.xAhlamNa;

public class xAvatarScreen implements Screen {
    //Reference to our Game
    public xAhlamNa game;
    OrthographicCamera camera;
    Viewport gamePort;
    public Skin skin;
    public AssetManager manager;
    public AssetDescriptor<TextureAtlas> avatarui_atlas;
    public AssetDescriptor<Texture> bg;
    public AssetDescriptor<Sound> sound_intro;
    public xAvatar avatar;
    public xMahla mahla;
    xAvatarScene avatarScene;
    public TalkBubble bubble;
    public boolean isLoading;

    public xAvatarScreen(xAhlamNa game) {
        this.game = game;

        camera = new OrthographicCamera();
        gamePort = new StretchViewport(xAhlamNa.V_WIDTH, xAhlamNa.V_HEIGHT, camera);
        camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);

        // The descriptors are made once here, and every show queues the same ones on a new
        // manager.
        avatarui_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack/avatar_ui/avatar_ui.atlas", TextureAtlas.class);
        bg = new AssetDescriptor<Texture>("sprites/hangaroo background.jpg", Texture.class);
        sound_intro = new AssetDescriptor<Sound>("sounds/avatar_intro.mp3", Sound.class);
    }

    @Override
    public void show() {
        isLoading = true;
        manager = new AssetManager();
        manager.load(avatarui_atlas);
        manager.load(bg);
        manager.load(sound_intro);
        // Both sprites get the manager before its assets have loaded; update calls their
        // initialize once loading is complete.
        mahla = new xMahla(manager);
        avatar = new xAvatar(289.75f, 100, 500.49997f, 887.9f, manager);
        bubble = new TalkBubble(50, 720, 668, 550, Color.WHITE);
        bubble.fadeIn(1);
    }

    public void update(float delta) {
        // manager.update() is evaluated first on every frame so that loading keeps progressing.
        // The isLoading test makes the skin, the sprite setup and the scene creation happen only
        // once.
        if(manager.update() && isLoading) {
            isLoading = false;
            skin = new Skin(manager.get(avatarui_atlas));
            mahla.initialize(manager);
            avatar.initialize(manager);
            avatarScene = new xAvatarScene(this, manager);
        }
        if(!isLoading) {
            avatarScene.update(delta);
        }
    }

    @Override
    public void render(float delta) {
        update(delta);
        if(isLoading) {
            float progress = manager.getProgress();
            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();
            // The frame index grows with load progress, for example (int)(82 * 0.5) = 41 when half
            // the queue is loaded.
            game.batch.draw(game.loadRegion[(int) (82 * progress)], 0, 0, xAhlamNa.V_WIDTH, xAhlamNa.V_HEIGHT);
            game.batch.end();
        }
        if(!isLoading) {
            avatarScene.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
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
        // The scene is disposed before the manager, whose dispose releases the atlas, texture and
        // sound it loaded.
        skin.dispose();
        avatarScene.dispose();
        manager.dispose();
    }
}
