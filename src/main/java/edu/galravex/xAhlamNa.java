/*
 * Leaner game entry point that only builds a loading animation and a SpriteBatch and then opens
 * xStartScreen, with no music, backend or player state.
 */
package edu.galravex;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import edu.galravex.Screens.xStartScreen;

import java.util.Locale;

public class xAhlamNa extends Game {
        public static final float V_WIDTH = 1080; // referenced from FHD
        public static final float V_HEIGHT = 1920; // referenced from FHD

    public SpriteBatch batch;

    //load animation
    public TextureRegion[] loadRegion;
    public TextureAtlas loadAtlas;
    public Animation<TextureRegion> loadAnimation;

    public static int regStatus = 0;

    @Override
    public void create () {

        //init load
        loadAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/loading/loading.atlas"));
        loadRegion = new TextureRegion[83];
        for (int i = 0; i < 83; i++) {
            // The names run from "Loading animation0000" to "Loading animation0082". Locale.US
            // keeps the padded digits ASCII, and a missing name leaves that frame null.
            loadRegion[i] = loadAtlas.findRegion("Loading animation"+ String.format(Locale.US,"%04d",i));
        }
        // 83 frames at 0.1 s each make an 8.3 s cycle.
        loadAnimation = new Animation<TextureRegion>(0.1f, loadRegion);


        batch = new SpriteBatch();
        this.setScreen(new xStartScreen(this));
    }


    @Override
    public void dispose () {
        batch.dispose();
        loadAtlas.dispose();
    }
}
