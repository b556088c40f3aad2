/*
 * Shows a speech bubble whose text appears a few characters at a time. bubbleText sets the
 * message; update is called each frame to reveal more of it and reports when all of it is shown.
 * render draws the background and label onto a batch the caller has already begun. One constructor
 * uses the caller's skin and a random answerbox image from an atlas; the other loads its own skin
 * and a bubble texture. act must run each frame for fadeIn to progress.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import java.util.Random;

public class TalkBubble implements Disposable {

    float width, height, x, y;
    int charCountThisFrame;
    private final Label lblDialog;
    private Skin skin;
    // True only when this bubble made its own skin; a skin passed in belongs to the caller.
    private boolean ownsSkin;
    private final Texture back;
    private final Image bubbleBack;
    private String speakText;
    /**
     * textSpeed is characters per second; stringCompleteness is the fractional count of characters
     * revealed so far.
     */
    float textSpeed, stringCompleteness;


    public TalkBubble(float x, float y, float width, float height, Color color, Skin skin, TextureAtlas atlas) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.skin = skin;

        // Scales the skin's font-big object, which any other user of that skin font shares.
        this.skin.getFont("font-big").getData().setScale(0.8f);

        int bg_count = atlas.findRegions("answerbox").size;
        Random r = new Random();
        // Index 0 is never chosen, so the atlas needs at least two answerbox regions.
        int i = r.nextInt(bg_count - 1) + 1;

        bubbleBack = new Image(atlas.findRegions("answerbox").get(i));
        back = new Texture(Gdx.files.internal("sprites/bubble.png"));
        bubbleBack.setSize(width, height);
        bubbleBack.setPosition(x, y);

        lblDialog = new Label("", new Label.LabelStyle(skin.getFont("font-big"),color));
        lblDialog.setWidth(this.width - 170);
        lblDialog.setHeight(this.height - 100);
        // Centers the label at x + width / 2 + 20. With width 900, the label is 730 wide and
        // starts at x + 105.
        lblDialog.setX((this.width / 2) + x + 20, Align.center);
        // Simplifies to y + 50.
        lblDialog.setY(((height - (height - 50)) / 2) + y + 25);
        lblDialog.setWrap(true);

        textSpeed = 50;
        stringCompleteness = 0;
    }

    public TalkBubble(float x, float y, float width, float height, Color color) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;


        skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
        ownsSkin = true;
        this.skin.getFont("font-big").getData().setScale(0.6f);

        back = new Texture(Gdx.files.internal("sprites/bubble.png"));
        bubbleBack = new Image(back);
        bubbleBack.setSize(this.width, this.height);
        bubbleBack.setPosition(x, y);

        lblDialog = new Label("", new Label.LabelStyle(skin.getFont("font-big"),color));
        // Runs before setWidth, so the centering uses the empty label's width at that moment.
        lblDialog.setX(105+x, Align.center);
        lblDialog.setY(120+y);
        lblDialog.setWidth(this.width - 210);
        lblDialog.setHeight(this.height - 100);
        lblDialog.setWrap(true);

        textSpeed = 50;
        stringCompleteness = 0;
    }

    /**
     * bubbleText must have been called first. With "Hello", the count reaches 5 after 0.1 s and
     * the full text shows while false is still returned; true comes once the count passes 5.
     */
    public boolean update(float delta) {

        // At 50 characters per second and 1/60 s frames, this adds about 0.83, so a new character
        // appears on most frames.
        stringCompleteness += textSpeed * delta;
        charCountThisFrame = (int)stringCompleteness;

        // Is it still in the process of "expanding" ?
        if(charCountThisFrame <= speakText.length()) {
            lblDialog.setText(speakText.substring(0, charCountThisFrame));
            return false;
        }

        charCountThisFrame = speakText.length();
        return true;
    }

    public void render(SpriteBatch batch) {
        bubbleBack.draw(batch, 1);
        lblDialog.draw(batch,1);
    }

    public void fadeIn(float duration) {
        lblDialog.addAction(Actions.alpha(0));
        bubbleBack.addAction(Actions.alpha(0));

        lblDialog.addAction(Actions.fadeIn(duration));
        bubbleBack.addAction(Actions.fadeIn(duration));
    }

    public void act(float delta) {
        lblDialog.act(delta);
        bubbleBack.act(delta);
    }

    public void bubbleText(String msg) {
        speakText = msg;
    }

    public void clearBubble() {
        // After clearing, update returns true as soon as one character's worth of time has passed,
        // until bubbleText supplies new text.
        speakText = "";
        lblDialog.setText(speakText);
        stringCompleteness = 0;
        charCountThisFrame = 0;
    }

    public void endTalk(){
        // The next update shows the whole message; it returns true a frame or two later, once the
        // count passes the length.
        stringCompleteness = speakText.length();
        charCountThisFrame = (int)stringCompleteness;
    }

    @Override
    public void dispose() {
        // Both constructors load this texture, so it is always released.
        back.dispose();
        if (ownsSkin) skin.dispose();
    }
}
