package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import edu.galravex.Screens.StartScreen;

/**
 * Plays the intro animation once, then holds the last frame for just over 2 seconds before setting
 * isIntroFinished.
 */
public class IntroScene {
    // GAME INSTANCE
    private final StartScreen screen;

    // RENDERING
    private final SpriteBatch sb;

    // ASSETS
    private TextureRegion currentRegion;

    // TIMERS
    private float stateTimer;
    /**
     * Starts counting only after the animation has finished.
     */
    private float pauseTimer;

    // COMPONENTS
    public boolean isIntroFinished;

    /**
     * The IntroScene class represents the intro scene for the AhlamNa game. It manages the display
     * of the intro animation and the pause duration before the intro is marked as finished.
     */
    public IntroScene(StartScreen screen){
        this.screen = screen;
        sb = this.screen.game.batch;

        // currentRegion stays null until the first update, so update must run before the first
        // draw.
        stateTimer = pauseTimer = 0;
        isIntroFinished = false;
    }

    /**
     * Updates the IntroScene based on the current intro animation progress and pause duration.
     * If the intro animation is finished, the intro is marked as finished after
     * a specified pause time. Otherwise, it will continue updating the current frame of the
     * intro animation.
     * @param dt The delta time since the last frame update.
     */
    public void update(float dt){
        //if the intro animation has finished playing
        if(isIntroAnimationFinished()){
            //wait for 2 seconds before switching to the title scene
            if(pauseTimer > 2){
                //mark the intro as finished
                isIntroFinished = true;
            } else{
                //still waiting during the 2-second pause
                pauseTimer += dt;
            }
        }
        else{
            //retrieve the next frame of the intro animation if it is not finished
            currentRegion = getFrame(dt);
        }
    }

    /**
     * Draws the IntroScene on the screen. It clears the screen and renders the current frame of
     * the intro animation.
     */
    public void draw(){
        //clear the screen by filling it with a light grey color
        Gdx.gl.glClearColor(0.957f, 0.957f, 0.957f, 1);
        // Clears the whole frame so nothing from the previous frame shows around the 1080 by 1000
        // animation area.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //begin drawing the intro animation
        sb.begin();

        //draw the current frame of the intro animation
        sb.draw(currentRegion,
                0, 460,
                1080, 1000);

        //end drawing the intro animation
        sb.end();
    }

    /**
     * Gets the current frame of the intro animation based on the animation time (stateTimer).
     * The function returns the frame at the current stateTimer and then advances the
     * animation by the given delta time.
     * @param dt The delta time since the last frame update.
     * @return The TextureRegion representing the current frame of the intro animation.
     */
    public TextureRegion getFrame(float dt){
        //get the current frame of the intro animation at the current stateTimer
        TextureRegion texture;
        // The frame is read before stateTime advances, so the first call shows time 0 and each
        // shown frame lags one dt.
        texture = screen.introAnimation.getKeyFrame(stateTimer);
        stateTimer += dt;
        return texture;
    }

    /**
     * Checks if the intro animation has finished playing based on the current stateTimer.
     * @return True if the intro animation has finished playing; otherwise, false.
     */
    private boolean isIntroAnimationFinished(){
        // The result depends only on stateTimer, which stops advancing once this returns true, so
        // the last fetched frame stays on screen during the pause.
        return screen.introAnimation.isAnimationFinished(stateTimer);
    }


}
