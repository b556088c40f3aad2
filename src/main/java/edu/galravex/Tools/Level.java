/*
 * Loads one level's question set and picks five of its questions to play in random order. The
 * constructor chooses a question file and a game type label from the level number and the local
 * player's language. It then reads the level-complete messages and heads prompts for that language
 * and fills sequence. Callers alternate getCurrentQuestion and nextStage, using addScore for each
 * point and isCompleted to spot the fifth question; stage indexes sequence, so both share that
 * position.
 */
package edu.galravex.Tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import edu.galravex.AhlamNa;

import java.util.ArrayList;
import java.util.Random;

public class Level {

    private ArrayList<Question> questions;
    private ArrayList<LevelCompleteMessage> levelCompleteMessages;
    private final ArrayList<HeadsQuestion> headsQuestions;
    private int levelNo;
    /**
     * Five distinct question numbers; a 0 marks a slot not yet filled.
     */
    int[] sequence;
    /**
     * Index into sequence of the question in play, from 0; nextStage moves it on with no upper
     * bound.
     */
    int stage;
    private int score;
    /**
     * Game type label for the level; it stays null for a level number outside 1 to 30.
     */
    public String type;

    /**
     * levelNo is not checked; outside 1 to 30 no case matches and file stays empty.
     */
    public Level(int levelNo) {
        this.levelNo = levelNo;
        sequence = new int[5];
        stage = 0;
        score = 0;

        Json json = new Json();
        questions = new ArrayList<>();
        levelCompleteMessages = new ArrayList<>();
        String file = "";



        // Language 0 reads files under other/, and every other value reads the tagalog_ files
        // under other/filipino/; both branches use the same level-number grouping.
        if(AhlamNa.playerLocal.language==0) {
            // Levels 1 to 8 are Fact or Bluff, 9 to 12 Mind Picker, 13 to 15 Fill It Fam, 16 to 25
            // Mind Maze and 26 to 30 Word Hunt.
            switch (levelNo) {
                case 1:
                    file = "other/level1.json";
                    type = "Fact or Bluff";
                    break;
                case 2:
                    file = "other/level2.json";
                    type = "Fact or Bluff";
                    break;
                case 3:
                    file = "other/level3.json";
                    type = "Fact or Bluff";
                    break;
                case 4:
                    file = "other/level4.json";
                    type = "Fact or Bluff";
                    break;
                case 5:
                    file = "other/level5.json";
                    type = "Fact or Bluff";
                    break;
                case 6:
                    file = "other/level6.json";
                    type = "Fact or Bluff";
                    break;
                case 7:
                    file = "other/level7.json";
                    type = "Fact or Bluff";
                    break;
                case 8:
                    file = "other/level8.json";
                    type = "Fact or Bluff";
                    break;
                case 9:
                    file = "other/level9.json";
                    type = "Mind Picker";
                    break;
                case 10:
                    file = "other/level10.json";
                    type = "Mind Picker";
                    break;
                case 11:
                    file = "other/level11.json";
                    type = "Mind Picker";
                    break;
                case 12:
                    file = "other/level12.json";
                    type = "Mind Picker";
                    break;
                case 13:
                    file = "other/level13.json";
                    type = "Fill It Fam";
                    break;
                case 14:
                    file = "other/level14.json";
                    type = "Fill It Fam";
                    break;
                case 15:
                    file = "other/level15.json";
                    type = "Fill It Fam";
                    break;
                case 16:
                    file = "other/level16.json";
                    type = "Mind Maze";
                    break;
                case 17:
                    file = "other/level17.json";
                    type = "Mind Maze";
                    break;
                case 18:
                    file = "other/level18.json";
                    type = "Mind Maze";
                    break;
                case 19:
                    file = "other/level19.json";
                    type = "Mind Maze";
                    break;
                case 20:
                    file = "other/level20.json";
                    type = "Mind Maze";
                    break;
                case 21:
                    file = "other/level21.json";
                    type = "Mind Maze";
                    break;
                case 22:
                    file = "other/level22.json";
                    type = "Mind Maze";
                    break;
                case 23:
                    file = "other/level23.json";
                    type = "Mind Maze";
                    break;
                case 24:
                    file = "other/level24.json";
                    type = "Mind Maze";
                    break;
                case 25:
                    file = "other/level25.json";
                    type = "Mind Maze";
                    break;
                case 26:
                    file = "other/level26.json";
                    type = "Word Hunt";
                    break;
                case 27:
                    file = "other/level27.json";
                    type = "Word Hunt";
                    break;
                case 28:
                    file = "other/level28.json";
                    type = "Word Hunt";
                    break;
                case 29:
                    file = "other/level29.json";
                    type = "Word Hunt";
                    break;
                case 30:
                    file = "other/level30.json";
                    type = "Word Hunt";
                    break;
            }
            // Each file becomes a list of the given element type; the messages and heads prompts
            // cover all levels and are indexed or filtered later.
            questions = json.fromJson(ArrayList.class, Question.class, Gdx.files.internal(file));
            levelCompleteMessages = json.fromJson(ArrayList.class, LevelCompleteMessage.class, Gdx.files.internal("other/level_complete.json"));
            headsQuestions = json.fromJson(ArrayList.class, HeadsQuestion.class, Gdx.files.internal("other/heads.json"));
        }
        else {
            // Same level grouping, with the labels Tamang Hula for 9 to 12, Fill-in Mo 'To! for 13
            // to 15, Likong Isipan for 16 to 25 and Hanap-Salita for 26 to 30.
            switch (levelNo) {
                case 1:
                    file = "other/filipino/tagalog_level1.json";
                    type = "Fact or Bluff";
                    break;
                case 2:
                    file = "other/filipino/tagalog_level2.json";
                    type = "Fact or Bluff";
                    break;
                case 3:
                    file = "other/filipino/tagalog_level3.json";
                    type = "Fact or Bluff";
                    break;
                case 4:
                    file = "other/filipino/tagalog_level4.json";
                    type = "Fact or Bluff";
                    break;
                case 5:
                    file = "other/filipino/tagalog_level5.json";
                    type = "Fact or Bluff";
                    break;
                case 6:
                    file = "other/filipino/tagalog_level6.json";
                    type = "Fact or Bluff";
                    break;
                case 7:
                    file = "other/filipino/tagalog_level7.json";
                    type = "Fact or Bluff";
                    break;
                case 8:
                    file = "other/filipino/tagalog_level8.json";
                    type = "Fact or Bluff";
                    break;
                case 9:
                    file = "other/filipino/tagalog_level9.json";
                    type = "Tamang Hula" ;
                    break;
                case 10:
                    file = "other/filipino/tagalog_level10.json";
                    type = "Tamang Hula";
                    break;
                case 11:
                    file = "other/filipino/tagalog_level11.json";
                    type = "Tamang Hula";
                    break;
                case 12:
                    file = "other/filipino/tagalog_level12.json";
                    type = "Tamang Hula";
                    break;
                case 13:
                    file = "other/filipino/tagalog_level13.json";
                    type = "Fill-in Mo 'To!";
                    break;
                case 14:
                    file = "other/filipino/tagalog_level14.json";
                    type = "Fill-in Mo 'To!";
                    break;
                case 15:
                    file = "other/filipino/tagalog_level15.json";
                    type = "Fill-in Mo 'To!";
                    break;
                case 16:
                    file = "other/filipino/tagalog_level16.json";
                    type = "Likong Isipan";
                    break;
                case 17:
                    file = "other/filipino/tagalog_level17.json";
                    type = "Likong Isipan";
                    break;
                case 18:
                    file = "other/filipino/tagalog_level18.json";
                    type = "Likong Isipan";
                    break;
                case 19:
                    file = "other/filipino/tagalog_level19.json";
                    type = "Likong Isipan";
                    break;
                case 20:
                    file = "other/filipino/tagalog_level20.json";
                    type = "Likong Isipan";
                    break;
                case 21:
                    file = "other/filipino/tagalog_level21.json";
                    type = "Likong Isipan";
                    break;
                case 22:
                    file = "other/filipino/tagalog_level22.json";
                    type = "Likong Isipan";
                    break;
                case 23:
                    file = "other/filipino/tagalog_level23.json";
                    type = "Likong Isipan";
                    break;
                case 24:
                    file = "other/filipino/tagalog_level24.json";
                    type = "Likong Isipan";
                    break;
                case 25:
                    file = "other/filipino/tagalog_level25.json";
                    type = "Likong Isipan";
                    break;
                case 26:
                    file = "other/filipino/tagalog_level26.json";
                    type = "Hanap-Salita";
                    break;
                case 27:
                    file = "other/filipino/tagalog_level27.json";
                    type = "Hanap-Salita";
                    break;
                case 28:
                    file = "other/filipino/tagalog_level28.json";
                    type = "Hanap-Salita";
                    break;
                case 29:
                    file = "other/filipino/tagalog_level29.json";
                    type = "Hanap-Salita";
                    break;
                case 30:
                    file = "other/filipino/tagalog_level30.json";
                    type = "Hanap-Salita";
                    break;
            }
            // headsQuestions is final, so each branch must assign it exactly once.
            questions = json.fromJson(ArrayList.class, Question.class, Gdx.files.internal(file));
            levelCompleteMessages = json.fromJson(ArrayList.class, LevelCompleteMessage.class, Gdx.files.internal("other/filipino/tagalog_levelcomplete.json"));
            headsQuestions = json.fromJson(ArrayList.class, HeadsQuestion.class, Gdx.files.internal("other/filipino/tagalog_heads.json"));
        }
        // Runs last, after questions is loaded, because the draw range comes from its size.
        Randomize();



    }

    /**
     * Fills each slot by drawing from 1 to the question count and redrawing whenever the number is
     * already in sequence. Since 0 is never drawn, unfilled slots never block a draw. With 8
     * questions, draws 3, 7, 3, 1, 6, 2 give the sequence 3, 7, 1, 6, 2, the second 3 being
     * redrawn. The question file must hold at least five questions, or a slot never finds an
     * unused number.
     */
    private void Randomize() {
        Random rand = new Random();
        for (int i = 0; i < sequence.length; i++) {
            boolean isOK = false;
            while (!isOK) {
                // nextInt gives 0 to size - 1, so adding 1 matches the numbering kept in sequence.
                int x = rand.nextInt(this.questions.size()) + 1;

                isOK = true;
                // Scans the whole array, including slots not yet filled, which still hold 0.
                for (int j : sequence) {
                    if (j == x) {
                        isOK = false;
                        break;
                    }
                }
                if (isOK)
                    sequence[i] = x;
            }
        }
    }

    /**
     * Picks by list position, not by the message's level field: level 1 takes the first entry, so
     * the file's entries must be in level order.
     */
    public LevelCompleteMessage getCurrentLevelCompleteMessage(){
        return levelCompleteMessages.get(levelNo - 1);
    }

    /**
     * Valid only while stage is 0 to 4; at stage 2 with sequence 3, 7, 1, 6, 2 it returns the
     * question at index 0.
     */
    public Question getCurrentQuestion(){
        // sequence holds 1-based question numbers
        return questions.get(sequence[stage] - 1);
    }

    /**
     * Filters the heads prompts by their level field into a new list, which is empty when none
     * match.
     */
    public ArrayList<HeadsQuestion> getCurrentHeadQuestions(){
        ArrayList<HeadsQuestion> hq = new ArrayList<>();
        for (HeadsQuestion h : headsQuestions){
            if (h.level == this.levelNo)
                hq.add(h);
        }

        return hq;
    }

    /**
     * Level number and 1-based stage, so level 3 at stage 0 gives 3 - 1.
     */
    public String getLevel(){
        return this.levelNo + " - " + (this.stage+1) ;
    }
    /**
     * Returns the loaded list itself, so changes made by a caller show in later getCurrentQuestion
     * calls.
     */
    public ArrayList<Question> getQuestions() {
        return questions;
    }

    /**
     * Past stage 4, getCurrentQuestion indexes outside sequence.
     */
    public void nextStage(){
        stage++;
    }

    public int getLevelNo() {
        return levelNo;
    }
    /**
     * Changes only the number; questions, sequence and type stay as loaded, while the message
     * lookup, heads filter and getLevel use the new value.
     */
    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    /**
     * True once stage reaches 4, the last of five slots: stage 4 gives 5 >= 5. So it reports the
     * last question while it is in play, not after it.
     */
    public boolean isCompleted() {
        return (stage + 1) >= sequence.length;
    }

    /**
     * Starts at 0 and counts calls; nothing here ties it to the number of questions.
     */
    public void addScore(){
        score++;
    }

    public int getScore(){
        return this.score;
    }

}
