/*
 * Top-level shape of the saved answers file: the respondent and the list of answers.
 */
package edu.galravex.Tools;

import java.util.ArrayList;

public class HeadsResponse {
    public String respondent;
    public ArrayList<HeadsResponseItem> response;

}
