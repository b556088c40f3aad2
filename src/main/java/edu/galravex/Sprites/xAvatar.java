/*
 * Plays a looping 60-frame avatar animation as a Sprite, with frames taken from a boy or girl
 * atlas. The constructor only queues both atlases on the AssetManager, and initialize or
 * setAvatarType must run after loading finishes, since they fetch the atlases with get. Each
 * update then advances stateTimer and sets the sprite's region to the current frame.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class xAvatar extends Sprite implements Disposable {

    public AvatarTypes AvatarType;
    public float stateTimer;
    TextureRegion []avatarRegion;
    Animation<TextureRegion> avatarAnimation;
    public AssetDescriptor<TextureAtlas> avatar_boy_atlas;
    public AssetDescriptor<TextureAtlas> avatar_girl_atlas;


    public xAvatar(float x, float y, float width, float height, AssetManager assetManager) {

        setBounds(x, y, width, height);

        // Both atlases are queued at once so any avatar type can be switched to later without
        // another load.
        avatar_boy_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack/avatar_boy/avatar_boy.atlas", TextureAtlas.class);
        avatar_girl_atlas = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack/avatar_girl/avatar_girl.atlas", TextureAtlas.class);

        assetManager.load(avatar_boy_atlas);
        assetManager.load(avatar_girl_atlas);
    }



    /**
     * Starts as Boy1 and restarts the animation timer; the asset manager must already hold both
     * loaded atlases.
     */
    public void initialize(AssetManager assetManager)
    {
        setAvatarType(AvatarTypes.Boy1, assetManager);

        stateTimer = 0;
    }

    //You need to pass assetsManager to it since are using them from another variable.
    public void setAvatarType(AvatarTypes newAvatarType, AssetManager assetsManager)
    {

        AvatarType = newAvatarType;

        //Apply the specific array
        avatarRegion = new TextureRegion[60];

        switch (AvatarType)
        {
            case Boy1:
                //Load the sprite sheet
                for (int i = 0; i < avatarRegion.length; i++)
                {
                    avatarRegion[i] =  assetsManager.get(avatar_boy_atlas).findRegion("boy1 (" + (i + 1) + ")");
                }
                break;

            case Boy2:
                //Load the sprite sheet
                for (int i = 0; i < avatarRegion.length; i++)
                {
                    avatarRegion[i] =  assetsManager.get(avatar_boy_atlas).findRegion("boy2 (" + (i + 1) + ")");
                }
                break;

            case Boy3:
                //Load the sprite sheet
                for (int i = 0; i < avatarRegion.length; i++)
                {
                    avatarRegion[i] =  assetsManager.get(avatar_boy_atlas).findRegion("boy3 (" + (i + 1) + ")");
                }
                break;

            case Girl1:
                //Load the sprite sheet
                for (int i = 0; i < avatarRegion.length; i++)
                {
                    avatarRegion[i] =  assetsManager.get(avatar_girl_atlas).findRegion("girl1 (" + (i + 1) + ")");
                }
                break;

            case Girl2:
                //Load the sprite sheet
                for (int i = 0; i < avatarRegion.length; i++)
                {
                    avatarRegion[i] =  assetsManager.get(avatar_girl_atlas).findRegion("girl2 (" + (i + 1) + ")");
                }
                break;

            // Girl3, the only remaining enum value, falls here.
            default:
                //Load the sprite sheet
                for (int i = 0; i < avatarRegion.length; i++)
                {
                    avatarRegion[i] =  assetsManager.get(avatar_girl_atlas).findRegion("girl3 (" + (i + 1) + ")");
                }
                break;
        }
            // At 0.10 s per frame, the 60 frames loop every 6 seconds. stateTimer is not reset
            // here, so a new type continues from the current point in the loop.
            avatarAnimation = new Animation<TextureRegion>(0.10f, avatarRegion);
    }

    public void update(float dt)
    {
        setRegion(getFrame(dt));
    }

    public TextureRegion getFrame(float dt)
    {

        TextureRegion region;
        // The frame is chosen for the time before this step and the timer advances afterwards, so
        // the first update after initialize shows the first frame.
        region = avatarAnimation.getKeyFrame(stateTimer, true);
        stateTimer += dt;
        return region;

    }

    @Override
    public void dispose() {
    }

    public enum AvatarTypes
    {
        Boy1,
        Boy2,
        Boy3,
        Girl1,
        Girl2,
        Girl3
    }
}
