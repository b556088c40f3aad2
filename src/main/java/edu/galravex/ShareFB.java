/*
 * Platform hook that turns a Pixmap into a bitmap and shares from a Game.
 */
package edu.galravex;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Pixmap;

public interface ShareFB {
    public void createBitmap(Pixmap pixmap);
    public void share(Game game);
}
