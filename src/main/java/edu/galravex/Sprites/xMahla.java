/*
 * Plays one character's frame animations on a 1080 by 1920 sprite. The constructor only queues
 * four texture atlases on the AssetManager. initialize must run once loading has finished, since
 * it pulls regions from each atlas into six animations at 0.1 s per frame. update then asks
 * getFrame for the frame of currState and advances the shared stateTimer, which the isDone checks
 * also read.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class xMahla extends Sprite{

    private Animation<TextureRegion> idleAnimation, talk1Animation, clapAnimation, noAnimation, dunkAnimation, pieAnimation;
    private TextureRegion [] mahlaIdle, mahlaTalk1, mahlaClap, mahlaNo, mahlaDunk, mahlaPieSplat;
    /**
     * Seconds spent in the current state; only getFrame advances it, and setCurrState never resets
     * it.
     */
    public float stateTimer;

    public boolean doClap = false, doShrug = false, doDunk = false, doPieSplat = false;
    public enum State {IDLE, TALK1, CLAP, NO, DUNK, PIE_SPLAT};
    private State currState;
    private State prevState;

    private AssetDescriptor<TextureAtlas> mahla_atlas;
    private AssetDescriptor<TextureAtlas> clap_no_atlas;
    private AssetDescriptor<TextureAtlas> dunk_atlas;
    private AssetDescriptor<TextureAtlas> pie_atlas;



    public xMahla(AssetManager manager) {
        setBounds(0 ,0, 1080 ,1920);

        currState = State.TALK1;
        prevState = State.TALK1;

        mahla_atlas     =  new AssetDescriptor<>("sprites/sprite_pack/mahla_talk1/mahla.atlas",     TextureAtlas.class);
        clap_no_atlas   =  new AssetDescriptor<>("sprites/sprite_pack/clap_no/clap_no.atlas",     TextureAtlas.class);
        dunk_atlas      =  new AssetDescriptor<>("sprites/sprite_pack/dunk_mahla/dunk_mahla.atlas",     TextureAtlas.class);
        pie_atlas       =  new AssetDescriptor<>("sprites/sprite_pack/pie_mahla/pie_mahla.atlas",     TextureAtlas.class);


        manager.load(mahla_atlas);
        manager.load(clap_no_atlas);
        manager.load(dunk_atlas);
        manager.load(pie_atlas);

    }

    public void initialize(AssetManager manager){


        // Each loop fills every slot of its array; a name missing from the atlas leaves a null
        // entry, since findRegion returns null.
        mahlaIdle   = new TextureRegion[39];
        mahlaTalk1  = new TextureRegion[39];
        mahlaClap   = new TextureRegion[43];
        mahlaNo     = new TextureRegion[22];
        mahlaDunk     = new TextureRegion[60];
        mahlaPieSplat     = new TextureRegion[72];

        // Names add an offset to a padded counter: smile0010 to smile0048, but talk uses two
        // digits, giving talk10 to talk48.
        for(int i = 0 ; i < 39 ; i++)
            mahlaIdle[i] = manager.get(mahla_atlas).findRegion("smile"+String.format("%04d", (i+10) ));

        for(int i = 0 ; i < 39 ; i++)
            mahlaTalk1[i] = manager.get(mahla_atlas).findRegion("talk"+String.format("%02d", (i+10) ));

        // Clap0017 to Clap0059 and No0014 to No0035, both from the shared clap_no atlas.
        for(int i = 0 ; i < 43 ; i++)
            mahlaClap[i] = manager.get(clap_no_atlas).findRegion("Clap"+String.format("%04d", (i+17) ));

        for(int i = 0 ; i < 22 ; i++)
            mahlaNo[i] = manager.get(clap_no_atlas).findRegion("No"+String.format("%04d", (i+14) ));

        // No offset here: Dunk Tank0000 to Dunk Tank0059, then Pie Splat0000 to Pie Splat0071.
        for(int i = 0 ; i < 60 ; i++)
            mahlaDunk[i] = manager.get(dunk_atlas).findRegion("Dunk Tank"+String.format("%04d", (i) ));

        for(int i = 0 ; i < 72 ; i++)
            mahlaPieSplat[i] = manager.get(pie_atlas).findRegion("Pie Splat"+String.format("%04d", (i) ));



        // At 0.1 s per frame: idle and talk last 3.9 s, clap 4.3 s, no 2.2 s, dunk 6.0 s and pie
        // splat 7.2 s.
        idleAnimation   = new Animation<>(0.1f ,mahlaIdle);
        talk1Animation  = new Animation<>(0.1f ,mahlaTalk1);
        clapAnimation   = new Animation<>(0.1f ,mahlaClap);
        noAnimation     = new Animation<>(0.1f ,mahlaNo);
        dunkAnimation     = new Animation<>(0.1f ,mahlaDunk);
        pieAnimation     = new Animation<>(0.1f ,mahlaPieSplat);

        stateTimer  = 0;
    }



    /**
     * The frame is chosen before delta is added, so the first call after a reset shows frame 0.
     * NO, DUNK and PIE_SPLAT do not loop and hold their last frame once the time runs past the
     * end.
     */
    public TextureRegion getFrame(float delta){

        TextureRegion region;

        switch (currState){
            case IDLE:
                region = idleAnimation.getKeyFrame(stateTimer , true);
                break;
            case TALK1:
                region = talk1Animation.getKeyFrame(stateTimer , true);
                break;
            case CLAP:
                region = clapAnimation.getKeyFrame(stateTimer, true);
                break;
            case NO:
                region = noAnimation.getKeyFrame(stateTimer);
                break;
            case DUNK:
                region = dunkAnimation.getKeyFrame(stateTimer);
                break;
            case PIE_SPLAT:
                region = pieAnimation.getKeyFrame(stateTimer);
                break;
            default:
                region = idleAnimation.getKeyFrame(stateTimer , true);
                break;
        }

        stateTimer+= delta;
        return region;
    }

    /**
     * stateTimer carries over, so a one-shot clip entered with a large timer jumps straight to its
     * last frame.
     */
    public void setCurrState(State state) {
        this.currState = state;
    }

    public State getCurrState() {
        return currState;
    }

    public void update(float delta){
        setRegion(getFrame(delta));
    }

    /**
     * Reads time, not playback: clap loops in getFrame, yet this turns true once stateTimer passes
     * about 4.3 s and stays true.
     */
    public boolean isDoneClapping(){
        if (clapAnimation.isAnimationFinished(stateTimer))
            return true;
        else
            return false;
    }

    public boolean isDoneShrugging(){
        if (noAnimation.isAnimationFinished(stateTimer))
            return true;
        else
            return false;
    }
    /**
     * True once stateTimer passes about 6.0 s.
     */
    public boolean isDoneDunking(){
        if (dunkAnimation.isAnimationFinished(stateTimer))
            return true;
        else
            return false;
    }

    /**
     * Uses the frame index, so it turns true from about 7.1 s, one frame before the 7.2 s end.
     */
    public boolean isDoneSplatting(){
        // done once the last of the 72 pie frames is shown
        if(pieAnimation.getKeyFrameIndex(stateTimer)==71)
            return true;
        else
            return false;
    }



}
