/*
 * Builds a customizable character as layered drawings: a base body region chosen by gender type,
 * eye and hair overlays, and optional clothing images. The constructor only queues the atlas on a
 * shared AssetManager. initialize must run after that manager has finished loading, because it
 * fetches every region from the atlas. setAvatarType must come before setAvatarHair or
 * setAvatarEyeColor, since both branch on AvatarType. Changing the type reapplies the stored hair
 * and eye choices, so the overlays follow the new body. draw paints the body first and then each
 * layer on top.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import java.util.Locale;

public class Avatar extends Sprite implements Disposable {

    /**
     * The switch in setAvatarEyeColor maps each constant, in declaration order, to index 0..5 of
     * the eye region arrays.
     */
    public enum AvatarEyeColor{
        EyeBlue,
        EyeOrange,
        EyeGreen,
        EyePink,
        EyeRed,
        EyeYellow
    }

    public enum AvatarTypes{
        Boy,
        Girl
    }

    /**
     * The switch in setAvatarHair maps Hair1..Hair5 to index 0..4 of the hair region arrays.
     */
    public enum AvatarHair{
        Hair1,
        Hair2,
        Hair3,
        Hair4,
        Hair5
    }

    AssetManager manager;
    public AssetDescriptor<TextureAtlas> avatar_atlas_create;

    public float stateTimer;

    /**
     * Null until setAvatarType runs. The hair and eye setters call equals on it, so calling them
     * first throws a NullPointerException.
     */
    public AvatarTypes AvatarType;
    TextureRegion[] avatarRegion;
    Texture[] avatarTexture;
    /**
     * The overlays stay null until their setters run; draw skips any that are null.
     */
    Image avatarHairImg, avatarEyeImg;

    TextureRegion[] eyeRegionMale;
    Texture[] eyeTextureMale;
    TextureRegion[] eyeRegionFemale;
    Texture[] eyeTextureFemale;

    TextureRegion[] hairRegionMale;
    Texture[] hairTextureMale;
    TextureRegion[] hairRegionFemale;
    Texture[] hairTextureFemale;

    public AvatarHair HairStyle;
    public AvatarEyeColor EyeColor;
    /**
     * The clothing layers are assigned from outside this class and drawn last, in the order
     * footwear, lower, upper.
     */
    public Image FootWear;
    public Image LowerGarment;
    public Image UpperGarment;

    public Avatar(AssetManager manager){
        this.manager = manager;
        avatar_atlas_create = new AssetDescriptor<TextureAtlas>("sprites/sprite_pack2/avatar_atlas/avatar_atlas.atlas", TextureAtlas.class);
        // This only queues the atlas. manager.get throws until the manager has finished loading,
        // which is why region lookup waits for initialize.
        this.manager.load(avatar_atlas_create);

    }

    public void initialize(float x, float y, float width, float height){

        //define sprite region
        setBounds(x, y, width, height);
        // Index 0 is male and index 1 is female; setAvatarType relies on this order.
        avatarRegion = new TextureRegion[2];
        avatarRegion[0] = manager.get(avatar_atlas_create).findRegion("male_idle");
        avatarRegion[1] = manager.get(avatar_atlas_create).findRegion("female_idle");

        hairRegionMale = new TextureRegion[5];
        hairRegionFemale = new TextureRegion[5];
        for(int i = 1; i <= 5; i++){
            // Male hair names are zero-padded and female ones are not. For i = 3 this gives
            // "male_hair(03)" and "female_hair(3)". Locale.US keeps the digits ASCII. findRegion
            // yields null for a name the atlas lacks.
            hairRegionMale[i-1] = manager.get(avatar_atlas_create).findRegion("male_hair(" + String.format(Locale.US,"%02d", i) + ")");
            hairRegionFemale[i-1] = manager.get(avatar_atlas_create).findRegion("female_hair(" + i + ")");
        }

        eyeRegionMale = new TextureRegion[6];
        eyeRegionFemale = new TextureRegion[6];
        for(int i = 1; i <= 6; i++){
            // For i = 1..6 this gives "male_not_blinking(01)".."(06)" and
            // "female_eyes(01)".."(06)", in the same order as AvatarEyeColor.
            eyeRegionMale[i-1] = manager.get(avatar_atlas_create).findRegion("male_not_blinking(" + String.format(Locale.US,"%02d", i) + ")");
            eyeRegionFemale[i-1] = manager.get(avatar_atlas_create).findRegion("female_eyes(" + String.format(Locale.US,"%02d", i) + ")");
        }
    }

    /**
     * Replaces the hair image with a new one each call, from the array that matches AvatarType at
     * the index of the style. For example, Hair4 on a Girl uses hairRegionFemale[3]. initialize
     * must have filled the arrays.
     */
    public void setAvatarHair(AvatarHair avatarHair){
        HairStyle = avatarHair;
        switch (HairStyle){
            case Hair1:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionMale[0]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionFemale[0]));
                }
                break;
            case Hair2:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionMale[1]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionFemale[1]));
                }
                break;
            case Hair3:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionMale[2]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionFemale[2]));
                }
                break;
            case Hair4:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionMale[3]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionFemale[3]));
                }
                break;
            case Hair5:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionMale[4]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarHairImg = new Image(new TextureRegionDrawable(hairRegionFemale[4]));
                }
                break;
        }
        // The image is placed at the origin, not at the sprite bounds set in initialize, because
        // the Image keeps its own position.
        avatarHairImg.setPosition(0, 0);
    }

    /**
     * Same pattern as the hair setter. For example, EyeRed on a Boy uses eyeRegionMale[4].
     */
    public void setAvatarEyeColor(AvatarEyeColor avatarEyeColor){
        EyeColor = avatarEyeColor;
        switch (EyeColor){
            case EyeBlue:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionMale[0]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionFemale[0]));
                }
                break;
            case EyeOrange:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionMale[1]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionFemale[1]));
                }
                break;
            case EyeGreen:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionMale[2]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionFemale[2]));
                }
                break;
            case EyePink:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionMale[3]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionFemale[3]));
                }
                break;
            case EyeRed:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionMale[4]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionFemale[4]));
                }
                break;
            case EyeYellow:
                if(AvatarType.equals(AvatarTypes.Boy)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionMale[5]));
                }else if(AvatarType.equals(AvatarTypes.Girl)){
                    avatarEyeImg = new Image(new TextureRegionDrawable(eyeRegionFemale[5]));
                }
                break;
        }
        avatarEyeImg.setPosition(0, 0);
    }

    /**
     * setRegion swaps only the texture region; the bounds from initialize stay the same.
     */
    public void setAvatarType(AvatarTypes selectedAvatar){
        AvatarType = selectedAvatar;
        switch(selectedAvatar){
            case Boy:
                setRegion(avatarRegion[0]);
                break;
            case Girl:
                setRegion(avatarRegion[1]);
                break;
        }

        // Reapplies earlier choices so the overlays switch to the art of the new type. For
        // example, Hair2 picked as Boy becomes hairRegionFemale[1] after switching to Girl.
        if(HairStyle != null) {
            setAvatarHair(HairStyle);
        }

        if(EyeColor != null){
            setAvatarEyeColor(EyeColor);
        }
    }

    @Override
    public void draw(Batch batch){
        // The body is drawn first so every later layer overlaps it. The order of the calls below
        // decides what covers what.
        super.draw(batch);

        if(avatarEyeImg != null){
            // A parentAlpha of 1 means each image shows only its own color alpha.
            avatarEyeImg.draw(batch, 1f);
        }

        if(avatarHairImg != null) {
            avatarHairImg.draw(batch, 1f);
        }

        if(FootWear != null){
            FootWear.draw(batch, 1f);
        }

        if(LowerGarment != null){
            LowerGarment.draw(batch, 1f);
        }

        if(UpperGarment != null){
            UpperGarment.draw(batch, 1f);
        }

    }

    @Override
    public void dispose() {
    }
}
