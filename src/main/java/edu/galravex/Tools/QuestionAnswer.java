/*
 * Record of one answered question: text, answer, whether it was correct, its qid and level.
 */
package edu.galravex.Tools;

public class QuestionAnswer {
    public String question;
    public String answer;

    public boolean isCorrect;
    public int qid;
    public int level;
}
