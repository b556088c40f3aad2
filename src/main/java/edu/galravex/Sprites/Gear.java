/*
 * Draws one named region from the boy gear atlas at a fixed position and size. Each Gear loads its
 * own copy of the atlas, so each one must be disposed.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class Gear extends Sprite implements Disposable {
    TextureRegion gearImage;
    TextureAtlas boy_atlas;

    /**
     * gear is the region name looked up in the atlas.
     */
    public Gear(float spriteX, float spriteY, float spriteWidth, float spriteHeight, String gear){
        // Set before the region so the given bounds, not the region's pixel size, decide how large
        // the sprite is drawn.
        setBounds(spriteX, spriteY, spriteWidth, spriteHeight);

        boy_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/boy_gear/boy_gear.atlas"));
        gearImage = boy_atlas.findRegion(gear);
        setRegion(gearImage);
    }

    /**
     * Frees the atlas this gear loaded.
     */
    @Override
    public void dispose() {
        boy_atlas.dispose();
    }
}
