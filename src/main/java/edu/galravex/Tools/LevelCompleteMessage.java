/*
 * Text paired with a level number; Level picks one by list position, not by this level field.
 */
package edu.galravex.Tools;

public class LevelCompleteMessage {
    public int level;
    public String message;
}
