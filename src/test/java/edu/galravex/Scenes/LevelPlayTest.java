/*
 * Plays whole level games through GameHost, one test per game type. Each test builds a list of
 * Steps, each a wait condition plus an action run once the condition holds, starting with
 * open(level). It then hands the list to GameHost.play with the launcher from player(). player()
 * runs after the list is built but before any step runs, and it sets playerDoc, which step bodies
 * read through stored(). The ready helpers read the current screen's public flags, and verdict()
 * rebuilds Mahla's expected lines from the current question.
 */
package edu.galravex.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.WordscapeScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.Inventory;
import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.PlayerLevel;
import edu.galravex.Tools.PlayerLocal;
import edu.galravex.Tools.Question;
import edu.galravex.android.AndroidLauncher;
import edu.galravex.android.GameHost;
import edu.galravex.android.GameHost.Step;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The level games as a signed-in player plays them from the map: answers, Mahla's verdicts, saved
 * answers, the level end and leaving a level.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

    /**
     * Read only inside step bodies, so the value player() assigns is the one they see.
     */
    private DocumentReference playerDoc;

    @Test
    public void factOrBluffRightAndWrongThenBackQuits() {
        List<Step> s = open(1);
        // Question 1 gets a wrong button and question 2 the answer; each answerQuiz adds two
        // steps.
        answerQuiz(s, false, "You are wrong. It's a ");
        answerQuiz(s, true, "You are correct. It's a ");
        // level() reads "<level> - <question>", as the "13 - 1" check below shows. So BACK is
        // pressed only once the third question is up, and "yes" then leaves the level for the map.
        s.add(GameHost.step("question 3", () -> quizReady() && level().endsWith("- 3"),
                () -> GameHost.press(Input.Keys.BACK)));
        s.add(GameHost.clickWhenShown("yes"));
        s.add(GameHost.waitForScreen(xMapScreen.class));
        // Language 0, with only level 1 unlocked, so correct_counter starts at 0.
        GameHost.play(player(0, 1), s.toArray(new Step[0]));
    }

    @Test
    public void mindPickerInFilipinoThenTheBackButtonQuits() {
        List<Step> s = open(9);
        answerQuiz(s, true, "Tama ka! Ang sagot ay ");
        answerQuiz(s, false, "Mali ka! Ang tamang sagot ay ");
        // Here the back control is tapped at fixed screen coordinates instead of sending the BACK
        // key.
        s.add(GameHost.step("question 3", () -> quizReady() && level().endsWith("- 3"),
                () -> GameHost.clickAt(1005, 1845)));
        s.add(GameHost.clickWhenShown("yes"));
        s.add(GameHost.waitForScreen(xMapScreen.class));
        // Language 1, whose verdicts the Filipino strings above expect.
        GameHost.play(player(1, 9), s.toArray(new Step[0]));
    }

    @Test
    public void fillItFamRightAndWrongThenPlayAgainBelowFive() {
        List<Step> s = open(13);
        // Right, wrong, then three right: 4 of the 5 questions.
        fillIn(s, true);
        fillIn(s, false);
        for (int i = 0; i < 3; i++) fillIn(s, true);
        s.add(GameHost.step("the summary of 4 right", () -> endShown(), () -> {
            // Four right at level 13 shows both multipliers as 1; compare five of five at level 15
            // below.
            assertEquals("Correct Answer(s): 4\nLevel Multiplier: 1\nFirst Try Multiplier: 1",
                    quizScreen().endLevelScene.endBoard.lblScoreDetails.getText().toString());
            GameHost.click("play again?");
        }));
        // sceneNo returning to 0 marks the restart: the level is back at its first question with
        // the score reset.
        s.add(GameHost.step("level 13 again", () -> quizScreen().sceneNo == 0, () -> {
            assertEquals("13 - 1", level());
            assertEquals(0, AhlamNa.GameLevel.getScore());
        }));
        GameHost.play(player(0, 13), s.toArray(new Step[0]));
    }

    @Test
    public void mindMazeInFilipinoRightWordThenThreeMisses() {
        List<Step> s = open(16);
        drag(s, 1, true);
        s.add(verdict(() -> maze().dialog, () -> !maze().board.isVisible, "Tama ka! Ang sagot ay ", "."));
        // Three wrong words on question 2; the test expects the board to hide after the third and
        // the wrong verdict to follow.
        for (int miss = 0; miss < 3; miss++) drag(s, 2, false);
        s.add(verdict(() -> maze().dialog, () -> !maze().board.isVisible, "Mali ka! Ang tamang sagot ay ", "."));
        GameHost.play(player(1, 16), s.toArray(new Step[0]));
    }

    @Test
    public void wordHuntWordFoundThenFourMisses() {
        List<Step> s = open(26);
        // Every distinct letter of the upper-cased answer is tapped once. Spaces and other
        // non-letters are skipped, and a repeated letter is not tapped twice.
        s.add(GameHost.step("the hidden word", () -> huntReady(1), () -> answer().chars().filter(Character::isLetter).distinct()
                .forEach(c -> GameHost.click(String.valueOf((char) c)))));
        s.add(verdict(() -> hunt().dialog, () -> !hunt().bitayQuizBoard.isVisible, "You are correct. The answer is ", "."));
        s.add(GameHost.step("question 2", () -> huntReady(2), () -> {
            int misses = 0;
            // Walks up from 'A', tapping letters absent from the answer until four misses: for CAT
            // it taps B, D, E and F.
            for (char c = 'A'; misses < 4; c++) {
                if (answer().indexOf(c) < 0) {
                    GameHost.click(String.valueOf(c));
                    misses++;
                }
            }
        }));
        s.add(verdict(() -> hunt().dialog, () -> !hunt().bitayQuizBoard.isVisible, "You are wrong. The correct answer is ", "."));
        GameHost.play(player(0, 26), s.toArray(new Step[0]));
    }

    @Test
    public void fiveOfFiveSavesScoresAwardsAnItemAndContinuesToMindMaze() {
        List<Step> s = open(15);
        for (int i = 0; i < 5; i++) fillIn(s, true);
        s.add(GameHost.step("the summary", () -> endShown(), () -> {
            assertEquals("Correct Answer(s): 5\nLevel Multiplier: 15\nFirst Try Multiplier: 2",
                    quizScreen().endLevelScene.endBoard.lblScoreDetails.getText().toString());
            // 150 is the product of the three lines above: 5 × 15 × 2.
            assertEquals("150", quizScreen().endLevelScene.endBoard.scoreText.getText().toString());
            // The first try at level 15 is recorded under initial_score/15 with its 5 correct
            // answers.
            assertEquals(5, stored(playerDoc.collection("initial_score").document("15"), null, PlayerLevel.class).correct_counter);
            PlayerLevel score = stored(playerDoc, "score", PlayerLevel.class);
            // player(0, 15) started correct_counter at 5 × 14 = 70, so the five new answers make
            // 75.
            assertEquals(75, score.correct_counter);
            assertEquals(150, score.high_score);
            // The leaderboard entry is keyed by the same uid as the player document and carries
            // the player's full name.
            LeaderboardItem entry = stored(FirebaseFirestore.getInstance().collection("leaderboard")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid()), null, LeaderboardItem.class);
            assertEquals("Ana Cruz", entry.name);
            assertEquals(150, entry.high_score);
            // One owned item in the stored inventory after the level.
            assertEquals(1, owned(stored(playerDoc, "inventory", Inventory.class)));
            GameHost.click("continue");
        }));
        // continue moves on to level 16, played on the letter wheel, and playerLevel follows.
        s.add(GameHost.step("level 16 on the letter wheel", () -> mazeReady(1),
                () -> assertEquals(16, AhlamNa.playerLevel.level_no)));
        GameHost.play(player(0, 15), s.toArray(new Step[0]));
    }

    /**
     * A registered player, signed in and saved on this device, who has unlocked levels 1 to
     * {@code unlocked}.
     */
    private AndroidLauncher player(int language, int unlocked) {
        AndroidLauncher launcher = GameHost.launch();
        PlayerLocal player = new PlayerLocal();
        player.first_name = "Ana";
        player.last_name = "Cruz";
        player.email = "ana@example.com";
        player.contactNo = "09171234567";
        player.acceptedTerms = true;
        player.completedHeads = true;
        player.language = language;
        // The contact number doubles as the password for the created user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(player.email, player.contactNo);
        // Reading getCurrentUser right away needs the sign-up to have completed by this line.
        playerDoc = FirebaseFirestore.getInstance().collection("players")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid());
        playerDoc.set(player);
        AvatarOnline avatar = new AvatarOnline();
        avatar.avatar_name = "Ana";
        avatar.avatar_code = "Girl";
        avatar.avatar_hair = "Hair1";
        avatar.avatar_eye = "EyeBlue";
        // Chained assignments set all six wear slots to "none".
        avatar.upper_clad = avatar.lower_clad = avatar.foot_wear = "none";
        avatar.neck_gear = avatar.eye_gear = avatar.arm_gear = "none";
        playerDoc.update("avatar", avatar);
        PlayerLevel score = new PlayerLevel();
        score.level_no = unlocked;
        // Five correct answers per earlier level, so unlocked 15 gives 70 and unlocked 1 gives 0.
        score.correct_counter = 5 * (unlocked - 1);
        playerDoc.update("score", score);
        playerDoc.update("inventory", new Inventory());
        GameHost.saveOnDevice(player);
        return launcher;
    }

    /** Steps that tap the level's button on the map. */
    private static List<Step> open(int level) {
        List<Step> s = new ArrayList<>();
        // Waits until the map screen shows the level's number before tapping that text.
        s.add(GameHost.step("level " + level + " on the map",
                () -> GameHost.game().getScreen() instanceof xMapScreen && GameHost.shows(String.valueOf(level)),
                () -> GameHost.click(String.valueOf(level))));
        return s;
    }

    /** Taps the right or a wrong button, checks the saved answer, then Mahla's verdict. */
    private void answerQuiz(List<Step> s, boolean right, String verdict) {
        s.add(GameHost.step("a question with buttons", LevelPlayTest::quizReady, () -> {
            Question q = AhlamNa.GameLevel.getCurrentQuestion();
            String pick = q.answer;
            // For a wrong pick this keeps the last choice unlike the answer: choices A, B, C with
            // answer B pick C. If every choice equals the answer, the answer itself is tapped.
            for (String choice : q.choices) {
                if (!right && !choice.equals(q.answer)) pick = choice;
            }
            GameHost.click(pick);
            // The saved answer is checked in the same step as the click, under answers/"Question
            // <qid>", so its write must already be readable here.
            assertEquals(right, stored(playerDoc.collection("answers").document("Question " + q.qid), "isCorrect", Boolean.class));
        }));
        // Quiz verdicts end with no extra text, so end is "".
        s.add(verdict(() -> quiz().dialog, () -> !quiz().quizBoard.isVisible, verdict, ""));
    }

    /** Taps the letter tiles in the answer's order, or with its first letter moved last. */
    private static void fillIn(List<Step> s, boolean right) {
        s.add(GameHost.step("a letter tile puzzle", LevelPlayTest::quizReady, () -> {
            String word = answer();
            // A wrong try moves the first letter last: WATER becomes ATERW. A one-letter word, or
            // one whose letters are all the same, stays right.
            if (!right) word = word.substring(1) + word.charAt(0);
            for (char c : word.toCharArray()) {
                for (Actor actor : GameHost.actors(quiz().quizBoard.stage)) {
                    // A tile is a label showing that letter with at least one listener. The first
                    // match is tapped, and the search restarts for the next letter.
                    if (actor instanceof Label && ((Label) actor).getText().toString().equals(String.valueOf(c))
                            && actor.getListeners().size > 0) {
                        GameHost.click(actor);
                        break;
                    }
                }
            }
        }));
        s.add(verdict(() -> quiz().dialog, () -> !quiz().quizBoard.isVisible,
                right ? "You are correct. It's " : "You are wrong. It's ", ""));
    }

    /**
     * Once the board gives way to the bubble: the verdict, then the explanation's sentences. The
     * quiz (end "") ends each sentence with a period; the other games end the verdict with one.
     */
    private static Step verdict(Supplier<String[]> dialog, BooleanSupplier shown, String verdict, String end) {
        return GameHost.step("Mahla's verdict", shown, () -> {
            Question q = AhlamNa.GameLevel.getCurrentQuestion();
            // With end "", the first line must be exactly the verdict followed by the question's
            // answer.
            assertEquals(verdict + q.answer + end, dialog.get()[0]);
            // split drops trailing empty strings: "A. B." gives ["A", " B"], so the dialog must
            // hold three lines.
            String[] sentences = q.explanation.split("\\.");
            assertEquals(sentences.length + 1, dialog.get().length);
            // Only the quiz's explanation lines get the period back; the other games pass "." as
            // end and keep the sentence bare.
            assertEquals(sentences[0].trim() + (end.isEmpty() ? "." : ""), dialog.get()[1]);
        });
    }

    /**
     * Drags across the wheel of the given question, a frame for each letter: the answer's letters
     * in order, or its second letter then its first, and waits for Mahla's reaction to end.
     */
    private static void drag(List<Step> s, int question, boolean right) {
        // Filled by the first step and read later by the drag and release steps.
        List<Label> path = new ArrayList<>();
        // Also waits for any earlier shrug to end, so the previous reaction is over before a new
        // drag starts.
        s.add(GameHost.step("the letter wheel", () -> mazeReady(question) && !wordscapeScreen().mahla.doShrug, () -> {
            String word = answer();
            path.clear();
            // A wrong path is the second letter then the first: SUN gives US. The word needs at
            // least two letters.
            for (char c : (right ? word : "" + word.charAt(1) + word.charAt(0)).toCharArray()) {
                for (Actor actor : GameHost.actors(maze().board.stage)) {
                    // Labels already in the path are skipped, so a doubled letter uses a second
                    // wheel label.
                    if (actor instanceof Label && !path.contains(actor)
                            && ((Label) actor).getText().toString().equals(String.valueOf(c))) {
                        path.add((Label) actor);
                        break;
                    }
                }
            }
            touch(path.get(0), 0);
        }));
        // Nine drag steps, one per frame, reach path indexes 1 to 9. Shorter paths leave the extra
        // steps idle, and letters past the tenth are never reached.
        for (int i = 1; i < 10; i++) {
            // A per-iteration copy, since the lambda cannot capture the loop variable.
            int at = i;
            s.add(GameHost.step("the drag", () -> true, () -> {
                if (at < path.size()) touch(path.get(at), 1);
            }));
        }
        s.add(GameHost.step("the release", () -> true, () -> touch(path.get(path.size() - 1), 2)));
        s.add(GameHost.waitFor("Mahla's reaction", () -> !wordscapeScreen().mahla.doShrug));
    }

    /** 0 presses, 1 drags to, 2 releases over the middle of the letter. */
    private static void touch(Label letter, int kind) {
        // The label's centre goes from its own coordinates to the stage and then to screen pixels,
        // the form the input processor takes.
        Vector2 p = letter.getStage().stageToScreenCoordinates(
                letter.localToStageCoordinates(new Vector2(letter.getWidth() / 2, letter.getHeight() / 2)));
        int x = (int) p.x, y = (int) p.y;
        // Pointer 0 throughout, so the three calls form one continuous gesture.
        if (kind == 0) Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
        else if (kind == 1) Gdx.input.getInputProcessor().touchDragged(x, y, 0);
        else Gdx.input.getInputProcessor().touchUp(x, y, 0, Input.Buttons.LEFT);
    }

    private static QuizScreen quizScreen() {
        // Null on any other screen, so callers check this before reaching quiz().
        return GameHost.game().getScreen() instanceof QuizScreen ? (QuizScreen) GameHost.game().getScreen() : null;
    }

    private static QuizScene quiz() {
        return quizScreen().quizScene;
    }

    private static boolean quizReady() {
        // The null check comes first, so the later calls on quizScreen() never meet null.
        return quizScreen() != null && !quizScreen().isLoading && quizScreen().sceneNo == 0 && !quiz().isIntro
                && quiz().quizBoard.isVisible && !quiz().hasAnswered;
    }

    private static WordscapeScreen wordscapeScreen() {
        return GameHost.game().getScreen() instanceof WordscapeScreen ? (WordscapeScreen) GameHost.game().getScreen() : null;
    }

    private static WordscapeScene maze() {
        return wordscapeScreen().wordscapeScene;
    }

    private static boolean mazeReady(int question) {
        return wordscapeScreen() != null && !wordscapeScreen().isLoading && !maze().isIntro
                && maze().board.isVisible && level().endsWith("- " + question);
    }

    private static BitayScene hunt() {
        // Casts without checking; the steps using it run after huntReady has seen a BitayScreen.
        return ((BitayScreen) GameHost.game().getScreen()).bitayScene;
    }

    private static boolean huntReady(int question) {
        return GameHost.game().getScreen() instanceof BitayScreen && !((BitayScreen) GameHost.game().getScreen()).isLoading
                && !hunt().isIntro && hunt().bitayQuizBoard.isVisible && level().endsWith("- " + question);
    }

    private static boolean endShown() {
        EndLevelScene end = quizScreen().endLevelScene;
        // The end board counts as shown once the quiz screen is on scene 1 and its end scene has
        // reached scene 2.
        return quizScreen().sceneNo == 1 && end.isVisible && end.sceneNo == 2;
    }

    private static String level() {
        return AhlamNa.GameLevel.getLevel();
    }

    private static String answer() {
        // Upper-cased because the steps tap and compare letters in upper case.
        return AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase();
    }

    /** A field of a stored document, or the whole document when field is null. */
    private static <T> T stored(DocumentReference doc, String field, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Works only if the success listener has run by the time addOnSuccessListener returns;
        // otherwise out stays empty and get(0) throws.
        doc.get().addOnSuccessListener(s -> out.add(field == null ? s.toObject(type) : s.get(field, type)));
        // Also fails the test when the field or document reads back as null.
        assertNotNull(out.get(0));
        return out.get(0);
    }

    /** How many items of the inventory are owned. */
    private static int owned(Inventory inventory) {
        int n = 0;
        try {
            // Counts true public fields; getBoolean throws IllegalArgumentException for any public
            // field that isn't boolean.
            for (Field f : Inventory.class.getFields()) if (f.getBoolean(inventory)) n++;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return n;
    }
}
