/*
 * Starts the game by hand: start() keeps the store and files of the previous run, unlike launch(),
 * and play() with no steps leaves the window open until the user closes it.
 */
package edu.galravex.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: opens the game in a 540x960 window until it is closed, on the player and
 * accounts that the last start left (Esc is the device's BACK key).
 * {@code xvfb-run -a mvn -q test -Dtest=DesktopStart} (without xvfb-run where there is a display).
 * Surefire's default includes do not match this class, so a plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopStart {

    @Test
    public void start() {
        GameHost.play(GameHost.start());
    }
}
