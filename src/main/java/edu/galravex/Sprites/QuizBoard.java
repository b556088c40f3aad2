/*
 * Builds and runs the on-screen quiz panel for one question at a time. The panel has a question
 * box with a number and the question text, plus an answer area whose layout depends on the
 * question's choices. setQuestion picks the layout: two buttons, a grid of four buttons, or a
 * letter-unscramble puzzle when the only choice is "none". reset loads the level's current
 * question into it. act and render must both be called each frame, because the boxes and labels
 * sit outside the stage and are animated and drawn by hand. Answers leave through the click
 * listeners, which set the scene's hasAnswered flag and isCorrect; multiple-choice answers are
 * also saved through the game's firebaseMethods.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.QuizScene;
import edu.galravex.Tools.Question;
import edu.galravex.Tools.QuestionAnswer;

import java.util.Random;

public class QuizBoard implements Disposable {

    /**
     * Holds the back button and the answer widgets. setQuestion clears and refills it, and fadeIn
     * and fadeOutButtons animate its root alpha.
     */
    public Stage stage;

    QuizScene scene;
    /**
     * Both are read from the same skin entry. font draws the question labels, the scramble letters
     * and the two-choice buttons; font2 draws the four-choice buttons.
     */
    BitmapFont font, font2;
    Table table, table2, table3;
    Image backBoard, backBoard2;
    /**
     * arranged holds the answer slots the player fills, and scrambled holds the clickable shuffled
     * letters. Each has one label per character of the answer and is rebuilt for every unscramble
     * question.
     */
    Label lblQuestionNo, lblQuestion, arranged[], scrambled[];
    ClickListener listener, listener2, listener3;
    TextButton.TextButtonStyle style1, style2, style3, style4, style5, style6;
    TextButton btn1, btn2, btn3, btn4;
    ImageButton btnBack;

    Question currentQuestion;
    public boolean isVisible;
    boolean isCorrect;
    boolean[] grayIndex;
    /**
     * Number of questionbox regions in the atlas. setQuestion draws indices from 1 to qRegionCount
     * - 1, so at least two regions must exist.
     */
    int qRegionCount;

    public QuizBoard(QuizScene scene) {
        this.scene = scene;
        stage = new Stage(this.scene.gamePort, this.scene.screen.game.batch);

        font = this.scene.screen.skin.getFont("font-big");
        font.getData().setScale(1.2f);
        font.setColor(Color.WHITE);
        font.getData().markupEnabled = true;

        font2 = this.scene.screen.skin.getFont("font-big");
        font2.getData().setScale(0.8f);
        font2.setColor(Color.WHITE);
        font2.getData().markupEnabled = true;

        table = new Table();
        qRegionCount = scene.screen.quiz_atlas.findRegions("questionbox").size;

        backBoard = new Image(this.scene.screen.quiz_atlas.findRegions("questionbox").get(1));
        backBoard.setSize(1030, 700);
        // Positions assume a 1080-wide, 1920-tall layout: this box sits at x = (1080 - 1030) / 2 =
        // 25, y = 1100, and reaches up to 1800.
        backBoard.setPosition((1080 - backBoard.getWidth()) / 2, 1100);

        backBoard2 = new Image(this.scene.screen.quiz_atlas.findRegions("questionbox").get(1));
        backBoard2.setSize(1080, 550);
        // X is computed from backBoard's width, giving 25; y = 1100 - 550 - 50 = 500. setQuestion
        // repositions it for the unscramble layout.
        backBoard2.setPosition((1080 - backBoard.getWidth()) / 2, backBoard.getY() - backBoard2.getHeight() - 50);

        lblQuestionNo = new Label("", new Label.LabelStyle(font, Color.valueOf("#5D3FD3")));
        lblQuestionNo.setAlignment(Align.center);
        lblQuestionNo.setWidth(backBoard.getWidth() - 100);
        // The label is 930 wide, so it starts at 25 + 50 = 75 and sits 120 below the box top, at y
        // = 1680.
        lblQuestionNo.setPosition(backBoard.getX() + (backBoard.getWidth() - lblQuestionNo.getWidth()) / 2,
                backBoard.getY() + backBoard.getHeight() - 120);

        lblQuestion = new Label("", new Label.LabelStyle(font, Color.BLACK));
        lblQuestion.setAlignment(Align.center);
        lblQuestion.setWrap(true);
        lblQuestion.setSize(backBoard.getWidth() - 150, 600);
        // Centered vertically in the box, then lowered by 50: 1100 + (700 - 600) / 2 - 50 = 1100,
        // so it spans from the box's bottom edge up to 1700.
        lblQuestion.setY(backBoard.getY() + (backBoard.getHeight() - lblQuestion.getHeight()) / 2 - 50);
        lblQuestion.setX(backBoard.getX() + (backBoard.getWidth() - lblQuestion.getWidth()) / 2);

        // Shared by every multiple-choice button. The clicked button's text is compared with the
        // answer exactly, including case.
        listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                scene.hasAnswered = true;
                isCorrect = currentQuestion.answer.equals(((TextButton) event.getListenerActor()).getText().toString());

                QuestionAnswer ans = new QuestionAnswer();

                ans.level = AhlamNa.GameLevel.getLevelNo();
                // Level, qid and question are read from GameLevel, not from currentQuestion.
                ans.qid = AhlamNa.GameLevel.getCurrentQuestion().qid;
                ans.answer = ((TextButton) event.getListenerActor()).getText().toString();
                ans.question = AhlamNa.GameLevel.getCurrentQuestion().question;
                ans.isCorrect = isCorrect;
                scene.screen.game.firebaseMethods.saveAnswers(ans);
                // Detaching the listener from every button blocks a second answer to the same
                // question; setQuestion attaches it to the next new buttons.
                removeButtonListeners();
            }
        };

        // Runs on the scramble button. It reshuffles the letters and empties every answer slot, so
        // the puzzle starts over.
        listener2 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TextButton btn = (TextButton) event.getListenerActor();

                if (btn.getText().toString().equals("scramble")) {
                    // Alpha drops to zero before the fade is queued, so the letters visibly
                    // reappear over one second.
                    table2.addAction(Actions.alpha(0));
                    table2.addAction(Actions.fadeIn(1));
                    scrambleDisplay();
                }

                // Space positions keep a blank and stay unclickable. Every other slot goes back to
                // "_", and its letter turns orange and is made clickable again, since listener3
                // removes itself from a letter once it is used.
                for (int i = 0; i < currentQuestion.answer.length(); i++) {
                    if (currentQuestion.answer.startsWith(" ", i)) {
                        arranged[i].setText(" ");
                    } else {
                        arranged[i].setText("_");
                        scrambled[i].getStyle().fontColor = Color.ORANGE;
                        scrambled[i].addListener(listener3);
                    }
                }
            }
        };

        // Runs on a scrambled letter. It places the letter in the leftmost empty slot and stops it
        // from taking further clicks.
        listener3 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Label letter = (Label) event.getListenerActor();

                // Stays 0 when no slot is empty.
                int lastIndex = 0;
                for (int i = 0; i < arranged.length; i++) {
                    if (arranged[i].getText().toString().equals("_")) {
                        arranged[i].setText(letter.getText().toString());
                        letter.removeListener(listener3);
                        letter.getStyle().fontColor = Color.GRAY;
                        lastIndex = i;
                        break;
                    }
                }

                // Slots fill left to right, so filling the last index is treated as the word being
                // complete. With answer "RED", the third click fills index 2 and triggers the
                // check.
                if (lastIndex == arranged.length - 1) {
                    StringBuilder answer = new StringBuilder();

                    for (Label l : arranged) {
                        answer.append(l.getText().toString());
                    }

                    // Letters come from the uppercased scramble, so they are compared with the
                    // uppercased answer; blank slots match the answer's spaces.
                    isCorrect = answer.toString().equals(currentQuestion.answer.toUpperCase());
                    scene.hasAnswered = true;
                }
            }
        };

        // Opens the scene's quit dialog with a one-second fade, and does nothing if the dialog is
        // already visible.
        ClickListener backListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!scene.quit.isVisible()) {
                    scene.quit.fadeIn(1);
                    scene.quit.show();
                }
            }
        };

        // Each button gets its own style object. Styles 1 and 2 use font for the two-choice
        // layout; styles 3 to 6 use font2 for the four-choice grid.
        style1 = new TextButton.TextButtonStyle();
        style1.up = scene.screen.skin.getDrawable("button");
        style1.down = scene.screen.skin.getDrawable("button-down");
        style1.font = font;

        style2 = new TextButton.TextButtonStyle();
        style2.up = scene.screen.skin.getDrawable("button");
        style2.down = scene.screen.skin.getDrawable("button-down");
        style2.font = font;

        style3 = new TextButton.TextButtonStyle();
        style3.up = scene.screen.skin.getDrawable("button");
        style3.down = scene.screen.skin.getDrawable("button-down");
        style3.font = font2;

        style4 = new TextButton.TextButtonStyle();
        style4.up = scene.screen.skin.getDrawable("button");
        style4.down = scene.screen.skin.getDrawable("button-down");
        style4.font = font2;

        style5 = new TextButton.TextButtonStyle();
        style5.up = scene.screen.skin.getDrawable("button");
        style5.down = scene.screen.skin.getDrawable("button-down");
        style5.font = font2;

        style6 = new TextButton.TextButtonStyle();
        style6.up = scene.screen.skin.getDrawable("button");
        style6.down = scene.screen.skin.getDrawable("button-down");
        style6.font = font2;

        btnBack = new ImageButton(scene.screen.skin3.getDrawable("back_btn"), scene.screen.skin3.getDrawable("back_btn"));
        btnBack.addListener(backListener);
        btnBack.setSize(100, 100);
        // Top-right corner with a 25 margin, at (955, 1795).
        btnBack.setPosition(1080 - btnBack.getWidth() - 25, 1920 - btnBack.getHeight() - 25);

        isVisible = true;
        isCorrect = false;
    }

    public boolean IsCorrect() {
        return isCorrect;
    }

    public void render(SpriteBatch sb) {

        // The labels share font, and glyph size is taken at draw time, so the scale is set just
        // before each label is drawn.
        sb.begin();
        backBoard.draw(sb, 1);
        font.getData().setScale(0.7f);
        lblQuestionNo.draw(sb, 1);
        font.getData().setScale(0.8f);
        lblQuestion.draw(sb, 1);
        // The batch is ended before stage.draw, which begins its own batch.
        sb.end();

        // A single choice means the unscramble layout, the only one that shows the answer box
        // behind its letters.
        if (currentQuestion.choices.length == 1) {
            sb.begin();
            backBoard2.draw(sb, 1);
            sb.end();
            font.getData().setScale(0.6f);
        } else if (currentQuestion.choices.length == 2) {
            font.getData().setScale(0.6f);
        } else {
            font.getData().setScale(0.6f);
        }

        // Buttons and letters that use font draw at scale 0.6, then the scale goes back to 0.8.
        stage.draw();
        font.getData().setScale(0.8f);
    }

    public void reset() {
        font.getData().setScale(0.6f);
        isVisible = true;
        isCorrect = false;
        // Takes the question and the level label from GameLevel, then fades the whole panel in
        // from transparent.
        setQuestion(AhlamNa.GameLevel.getCurrentQuestion(), AhlamNa.GameLevel.getLevel());
        fadeIn(1);
    }

    public void setQuestion(Question question, String questionLevel) {

        Random random = new Random();
        // Index 0 is never picked: with 4 regions, boxIndex is 1, 2 or 3.
        int boxIndex = random.nextInt(qRegionCount - 1) + 1;
        backBoard.setDrawable(new TextureRegionDrawable(scene.screen.quiz_atlas.findRegions("questionbox").get(boxIndex)));

        int choiceCount = question.choices.length;
        currentQuestion = question;
        lblQuestion.setText(question.question);

        if (AhlamNa.playerLocal.language == 0) {
            lblQuestionNo.setText("QUESTION No. " + questionLevel);
        } else {
            lblQuestionNo.setText("Tanong Blng. " + questionLevel);
        }

        // Clearing the stage also removes the back button, so it is added back before anything
        // else.
        stage.clear();
        stage.addActor(btnBack);
        table.clear();

        // Three layouts are handled; any other choice count leaves only the back button on the
        // stage.
        if (choiceCount == 1 && question.choices[0].equals("none")) {

            // Its text must stay "scramble" for listener2 to reshuffle.
            btn2 = new TextButton("scramble", scene.screen.skin);
            btn2.addListener(listener2);
            table.add(btn2);
            table.setPosition((1080 - table.getWidth()) / 2, backBoard.getY() - 280);
            stage.addActor(table);

            // Picks answerbox 1 to 4, so the atlas needs at least five such regions.
            int answerBoxIndex = random.nextInt(4) + 1;
            backBoard2.setDrawable(new TextureRegionDrawable(scene.screen.quiz_atlas.findRegions("answerbox").get(answerBoxIndex)));
            // Centered horizontally and raised so the box top sits 90 above the question box
            // bottom: y = 1100 - 550 + 90 = 640.
            backBoard2.setPosition((1080 - backBoard2.getWidth()) / 2, backBoard.getY() - backBoard2.getHeight() + 90);

            // One slot per answer character. Spaces start as blanks and all other characters as
            // underscores, the same state listener2 restores.
            arranged = new Label[question.answer.length()];
            table3 = new Table();
            for (int i = 0; i < question.answer.length(); i++) {
                if (question.answer.startsWith(" ", i)) {
                    arranged[i] = new Label(" ", new Label.LabelStyle(font, Color.BLUE));
                } else {
                    arranged[i] = new Label("_", new Label.LabelStyle(font, Color.BLUE));
                }
                table3.add(arranged[i]).width(50).padBottom(50);
            }
            table3.setPosition((1080 - table3.getWidth()) / 2, backBoard.getY() - 90);
            stage.addActor(table3);

            table2 = new Table();
            scrambled = new Label[question.answer.length()];
            grayIndex = new boolean[question.answer.length()];
            for (int i = 0; i < question.answer.length(); i++) {

                scrambled[i] = new Label("", new Label.LabelStyle(font, Color.ORANGE));

                // Space positions get no listener, so they can never fill a slot.
                if (!question.answer.startsWith(" ", i)) {
                    scrambled[i].addListener(listener3);
                }
                table2.add(scrambled[i]).width(50).padBottom(80);
            }
            table2.setPosition((1080 - table2.getWidth()) / 2, backBoard.getY() - 200);
            stage.addActor(table2);

            // Letter text is filled only now, after every label exists, because scrambleDisplay
            // writes into every index.
            scrambleDisplay();

        } else if (choiceCount == 2) {
            btn1 = new TextButton(question.choices[0], style1);
            btn2 = new TextButton(question.choices[1], style2);
            // Relies on currentQuestion, which was set above.
            addButtonListeners();

            table.add(btn1).width(360).height(120).fill().padRight(btn1.getWidth() / 4);
            table.add(btn2).width(360).height(120).fill().padLeft(btn2.getWidth() / 4);

            table.setPosition((1080 - table.getWidth()) / 2, backBoard.getY() - 90);
            stage.addActor(table);

        } else if (choiceCount == 4) {
            btn1 = new TextButton(question.choices[0], style3);
            btn2 = new TextButton(question.choices[1], style4);
            btn3 = new TextButton(question.choices[2], style5);
            btn4 = new TextButton(question.choices[3], style6);

            btn1.getLabel().setWrap(true);
            btn2.getLabel().setWrap(true);
            btn3.getLabel().setWrap(true);
            btn4.getLabel().setWrap(true);

            addButtonListeners();

            btn1.getLabelCell().pad(3, 10, 3, 10);
            btn2.getLabelCell().pad(3, 10, 3, 10);
            btn3.getLabelCell().pad(3, 10, 3, 10);
            btn4.getLabelCell().pad(3, 10, 3, 10);

            table.setWidth(1080);
            // Two rows of two. Each button expands to half the 1080 width, less the 50 outer and 5
            // inner paddings.
            table.add(btn1).expandX().fillX().height(270).align(Align.left).padLeft(50).padRight(5);
            table.add(btn2).expandX().fillX().height(270).align(Align.right).padRight(50).padLeft(5);
            table.row().padTop(20);
            table.add(btn3).expandX().fillX().height(270).align(Align.left).padLeft(50).padRight(5);
            table.add(btn4).expandX().fillX().height(270).align(Align.right).padRight(50).padLeft(5);

            // The table is fixed at 1080 wide, so x = 0 spans the screen; it sits 300 below the
            // question box.
            table.setPosition(0, backBoard.getY() - 300);
            stage.addActor(table);
        }
    }

    /**
     * Each alpha(0) is queued before its fadeIn. On the next act the element turns transparent
     * first, so the fade rises from zero.
     */
    public void fadeIn(float duration) {
        backBoard.addAction(Actions.alpha(0));
        lblQuestionNo.addAction(Actions.alpha(0));
        lblQuestion.addAction(Actions.alpha(0));
        stage.addAction(Actions.alpha(0));

        backBoard.addAction(Actions.fadeIn(duration));
        backBoard2.addAction(Actions.fadeIn(duration));
        lblQuestion.addAction(Actions.fadeIn(duration));
        lblQuestionNo.addAction(Actions.fadeIn(duration));
        stage.addAction(Actions.fadeIn(duration));
    }

    /**
     * Fades the answer box and everything on the stage; the question box and its labels are left
     * as they are.
     */
    public void fadeOutButtons(float duration) {
        backBoard2.addAction(Actions.fadeOut(duration));
        stage.addAction(Actions.fadeOut(duration));
    }

    /**
     * The boxes and labels are not on the stage, so their fade actions advance only here.
     * stage.act() takes its own delta from the frame time, not the value passed in.
     */
    public void act(float delta) {
        backBoard.act(delta);
        backBoard2.act(delta);
        lblQuestion.act(delta);
        lblQuestionNo.act(delta);
        stage.act();
    }

    /**
     * Buttons 3 and 4 are used only when the question has more than two choices.
     */
    public void addButtonListeners() {
        btn1.addListener(listener);
        btn2.addListener(listener);
        if (currentQuestion.choices.length > 2) {
            btn3.addListener(listener);
            btn4.addListener(listener);
        }
    }

    public void removeButtonListeners() {
        btn1.removeListener(listener);
        btn2.removeListener(listener);
        if (currentQuestion.choices.length > 2) {
            btn3.removeListener(listener);
            btn4.removeListener(listener);
        }
    }

    // Shuffles the letters within each word, keeping the word order
    private String scramble(String words) {

        // Splitting on runs of whitespace and rejoining with single spaces keeps each word in
        // place. For answers with single spaces, the result therefore has the same length and
        // spaces at the same indexes. An empty word, as produced by leading whitespace, would
        // reach nextInt(0) below and throw.
        String[] wordList = words.split("\\s+");
        StringBuilder scrambled_word = new StringBuilder();
        Random random = new Random();

        for (String value : wordList) {

            boolean isDone = false;
            // order becomes a permutation of 1..length, with 0 marking an unfilled slot, which is
            // why positions are stored one-based.
            int[] order = new int[value.length()];
            for (int k = 0; k < value.length(); k++)
                order[k] = 0;
            while (!isDone) {
                // Rejection sampling: a position already in order is discarded and drawn again;
                // otherwise it goes into the first free slot.
                int j = random.nextInt(value.length()) + 1;
                boolean isOK = true;

                for (int x = 0; x < value.length(); x++) {
                    if (order[x] == j) {
                        isOK = false;
                        break;
                    }
                }

                if (isOK) {
                    for (int x = 0; x < value.length(); x++) {
                        if (order[x] == 0) {
                            order[x] = j;
                            break;
                        }
                    }
                    isDone = true;
                    for (int x = 0; x < value.length(); x++) {
                        if (order[x] == 0) {
                            isDone = false;
                            break;
                        }
                    }
                }
            }

            StringBuilder shuffled = new StringBuilder();
            for (int x = 0; x < value.length(); x++) {
                // Converts the one-based position back to an index. For "CAT" with order [2, 3,
                // 1], this builds "ATC".
                shuffled.append(value, order[x] - 1, order[x]);
            }
            scrambled_word.append(shuffled).append(" ");
        }
        return scrambled_word.toString().trim();
    }

    private void scrambleDisplay() {
        int ansLength = currentQuestion.answer.length();
        // Uppercases before shuffling so the letters match listener3's uppercase comparison. The
        // loop needs the scrambled string to be at least as long as the answer.
        String scrambled_answer = scramble(currentQuestion.answer.toUpperCase());
        for (int i = 0; i < ansLength; i++) {
            scrambled[i].setText(scrambled_answer.substring(i, i + 1));
        }
    }

    @Override
    public void dispose() {
        font.dispose();
        font2.dispose();
        stage.dispose();
    }
}
