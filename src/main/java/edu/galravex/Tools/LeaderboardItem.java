/*
 * Leaderboard entry for one level, defaulting to level 0, an empty name and score 0.
 */
package edu.galravex.Tools;

public class LeaderboardItem {

    public int level = 0;
    public String name = "";
    public int high_score = 0;
}
