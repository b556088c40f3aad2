/*
 * A plain holder whose public fields are filled by name when a level's questions are parsed.
 */
package edu.galravex.Tools;

/**
 * One level question as Level reads it from other/levelN.json. choices ["none"] asks for the
 * letter tiles of the answer instead of buttons.
 */
public class Question {
    public int qid;
    public String question;
    public String[] choices;
    public String answer;
    public String explanation;
}
