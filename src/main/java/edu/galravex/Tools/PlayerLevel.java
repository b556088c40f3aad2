/*
 * Per-level progress counters for a player, all starting at 0.
 */
package edu.galravex.Tools;

public class PlayerLevel {

    public int level_no = 0;
    public int correct_counter = 0;
    public int high_score = 0;


}
