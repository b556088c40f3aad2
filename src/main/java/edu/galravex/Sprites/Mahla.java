/*
 * Animates a character sprite by switching among six 50-frame atlas animations, each shown at 0.1
 * s per frame, so one full cycle lasts 5 s. The caller chooses the animation with setCurrState and
 * calls update(dt) every frame. update takes the frame for the current state from stateTimer and
 * then advances the timer. The isDone* checks read the same timer. setCurrState does not reset it,
 * so the caller must set stateTimer to 0 when switching state for a one-shot animation to start at
 * frame 0.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class Mahla extends Sprite implements Disposable {

    /**
     * TALK1, CLAP and IDLE loop in getFrame; NO, DUNK and PIE_SPLAT play once and hold their last
     * frame.
     */
    public enum State {IDLE, TALK1, CLAP, NO, DUNK, PIE_SPLAT};
    private State currState;
    private State prevState;
    /**
     * Seconds spent in the current state; it is public so callers can reset it on a state change.
     */
    public float stateTimer;
    public boolean doClap = false, doShrug = false, doDunk = false, doPieSplat = false;

    private TextureAtlas clapAtlas;
    private TextureRegion[] mahlaClap;

    private TextureAtlas idleAtlas;
    private TextureRegion[] mahlaIdle;

    private TextureAtlas talkAtlas;
    private TextureRegion[] mahlaTalk1;

    private TextureAtlas noAtlas;
    private TextureRegion[] mahlaNo;

    private TextureAtlas dunkAtlas;
    private TextureRegion[] mahlaDunk;

    private TextureAtlas pieAtlas;
    private TextureRegion[] mahlaPieSplat;

    private Animation<TextureRegion> idleAnimation;
    private Animation<TextureRegion> talk1Animation;
    private Animation<TextureRegion> clapAnimation;
    private Animation<TextureRegion> noAnimation;
    private Animation<TextureRegion> dunkAnimation;
    private Animation<TextureRegion> pieAnimation;

    public Mahla() {
        //set the coordinates of the mahla sprite
        setBounds(0, 0, 780, 1070);
        // With width 780: (int)(1080-780) = 300, and 300/2 = 150, which centres the sprite
        // horizontally.
        setX((int)(1080f-getWidth())/2);

        currState = State.TALK1;
        prevState = State.TALK1;

        clapAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/mahla/mahla_clap/mahla_clap.atlas"));
        // Each array holds 50 frames; the loops below call get(i) for i = 0..49, so each atlas
        // needs at least 50 regions under its name or get throws IndexOutOfBoundsException.
        mahlaClap = new TextureRegion[50];

        idleAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/mahla/mahla_idle/mahla_idle.atlas"));
        mahlaIdle = new TextureRegion[50];

        talkAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/mahla/mahla_quest/mahla_question.atlas"));
        mahlaTalk1 = new TextureRegion[50];

        noAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/mahla/mahla_no/mahla_no.atlas"));
        mahlaNo = new TextureRegion[50];

        dunkAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/mahla/mahla_water/mahla_water.atlas"));
        mahlaDunk = new TextureRegion[50];

        pieAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/mahla/mahla_pie/mahla_pie.atlas"));
        mahlaPieSplat = new TextureRegion[50];

        //Mahla's idle animation
        for(int i = 0; i < 50; i++) {
            mahlaIdle[i] = idleAtlas.findRegions("idle").get(i);
        }

        //Mahla's talk1 animation
        for(int i = 0; i < 50; i++) {
            mahlaTalk1[i] = talkAtlas.findRegions("talkingidle").get(i);
        }

        //Mahla's clap animation
        for(int i = 0; i < 50; i++) {
            mahlaClap[i] = clapAtlas.findRegions("clap").get(i);
        }

        //Mahla's no animation
        for(int i = 0; i < 50; i++) {
            mahlaNo[i] = noAtlas.findRegions("noanimation").get(i);
        }

        //Mahla's dunk animation
        for(int i = 0; i < 50; i++) {
            mahlaDunk[i] = dunkAtlas.findRegions("malahwater").get(i);
        }

        //Mahla's pie splat animation
        for (int i = 0; i < 50; i++) {
            mahlaPieSplat[i] = pieAtlas.findRegions("mahlapie").get(i);
        }

        // 0.1 s x 50 frames = 5 s per animation.
        idleAnimation = new Animation<TextureRegion>(0.1f, mahlaIdle);
        talk1Animation = new Animation<TextureRegion>(0.1f, mahlaTalk1);
        clapAnimation = new Animation<TextureRegion>(0.1f, mahlaClap);
        noAnimation = new Animation<TextureRegion>(0.1f, mahlaNo);
        dunkAnimation = new Animation<TextureRegion>(0.1f, mahlaDunk);
        pieAnimation = new Animation<TextureRegion>(0.1f, mahlaPieSplat);
    }

    public TextureRegion getFrame(float dt){
        TextureRegion region;

        switch(currState){
            case TALK1:
                region = talk1Animation.getKeyFrame(stateTimer, true);
                break;
            case CLAP:
                region = clapAnimation.getKeyFrame(stateTimer, true);
                break;
            case NO:
                // Without the looping argument, the animation's default NORMAL mode clamps to the
                // last frame once time runs past the end.
                region = noAnimation.getKeyFrame(stateTimer);
                break;
            case DUNK:
                region = dunkAnimation.getKeyFrame(stateTimer);
                break;
            case PIE_SPLAT:
                region = pieAnimation.getKeyFrame(stateTimer);
                break;
            case IDLE:
            default:
                region=idleAnimation.getKeyFrame(stateTimer, true);
                break;
        }

        // The timer advances after the frame is chosen, so the first update after a reset shows
        // frame 0.
        stateTimer = stateTimer + dt;
        return region;
    }

    //set current state
    public void setCurrState(State state) {
        currState = state;
    }

    //get current state
    public State getCurrState() {
        return currState;
    }

    //update the timer for Mahla's sprite
    public void update(float dt) {
        // The only caller of getFrame; call it once per frame with the frame delta to keep the
        // timer in step.
        setRegion(getFrame(dt));
    }

    //check if claping is over
    public boolean isDoneClapping() {
        // isAnimationFinished is true once stateTimer / 0.1 reaches 50, that is after 5 s. CLAP
        // loops in getFrame, so this turns true even though the clap keeps replaying.
        if (clapAnimation.isAnimationFinished(stateTimer))
            return true;

        return false;
    }

    //check if no is done
    public boolean isDoneShrugging() {
        if (noAnimation.isAnimationFinished(stateTimer))
            return true;

        return false;
    }

    public boolean isDoneDunking() {
        if (dunkAnimation.isAnimationFinished(stateTimer))
            return true;

        return false;
    }

    public boolean isDoneSplatting() {
        // getKeyFrameIndex clamps to 49 in NORMAL mode, so this turns true from 4.9 s, one frame
        // earlier than the other done checks.
        if (pieAnimation.getKeyFrameIndex(stateTimer) == 49)
            return true;

        return false;
    }

    @Override
    public void dispose() {
        // Frees all six atlases; the regions and animations built from them cannot be drawn
        // afterwards.
        clapAtlas.dispose();
        idleAtlas.dispose();
        talkAtlas.dispose();
        noAtlas.dispose();
        dunkAtlas.dispose();
        pieAtlas.dispose();
    }
}
