/*
 * Plain record of one response with its heads_id, user and creation time in milliseconds.
 */
package edu.galravex.Tools;

public class HeadsHit {
    public int heads_id;
    public String response;
    public String user_id;
    public long createdAtMillis;


}
