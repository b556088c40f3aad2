/*
 * One saved answer, stamped with the time its constructor ran; the empty constructor lets the JSON
 * reader create instances.
 */
package edu.galravex.Tools;

import java.util.Date;

public class HeadsResponseItem {
    public int level;
    public int heads_id;
    public String response;
    public Date dateSaved;

    public HeadsResponseItem(){}

    public HeadsResponseItem(int level, int heads_id, String response) {
        this.level = level;
        this.heads_id = heads_id;
        this.response = response;
        this.dateSaved = new Date();
    }
}
