/*
 * Plays the intro as a full-screen animation of 200 atlas regions named "intro", indices 44 to
 * 243, at 0.1 s per frame, about 20 s in all. update picks the frame, draw renders it at
 * 1080x1920, and isIntroAnimationFinished reports the end. update must run before the first draw.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import edu.galravex.Screens.xStartScreen;

public class xIntroScene {
    private final xStartScreen screen;


    TextureRegion[] introRegion;
    Animation<TextureRegion> introAnimation;
    private float stateTimer, pauseTimer;
    private TextureRegion currentRegion;

    public xIntroScene(xStartScreen screen){
        this.screen = screen;
        introRegion = new TextureRegion[200];
        for(int i =0; i<200; i++){
            introRegion[i]= screen.manager.get(screen.introAtlas).findRegion("intro", i + 44);
        }
        introAnimation = new Animation<TextureRegion>(0.1f, introRegion);
        stateTimer = 0f;
    }

    public void update(float delta){
        currentRegion = getFrame(delta);
    }

    public void draw(){
        screen.game.batch.begin();
        screen.game.batch.draw(currentRegion,0,0,1080f , 1920f);
        screen.game.batch.end();
    }

    public TextureRegion getFrame(float delta){
        // Reads the frame before adding delta, so the first call returns frame 0.
        TextureRegion region = introAnimation.getKeyFrame(stateTimer);
        stateTimer += delta;
        return region;
    }

    public boolean isIntroAnimationFinished(){
        return introAnimation.isAnimationFinished(stateTimer);
    }



}
