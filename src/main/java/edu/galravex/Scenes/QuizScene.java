/*
 * Runs one quiz level: an intro card fades in and out, then each question on the quiz board is
 * answered, Mahla claps or shrugs, and a speech bubble reads a verdict followed by each sentence
 * of the question's explanation. update(delta) is a per-frame state machine over isIntro,
 * hasAnswered, quizBoard.isVisible, dialogCounter and resultTimer, and draw(delta) picks what to
 * render from the same flags. The level being played lives in the static AhlamNa.GameLevel, which
 * the constructor and reset() replace. Once the level is completed and its last dialog line has
 * been shown, scores go out through firebaseMethods and screen.sceneNo becomes 1.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.GameDialog;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Sprites.QuizBoard;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.Level;
import edu.galravex.Tools.PlayerLevel;

import java.util.Random;

public class QuizScene implements Disposable {
    public QuizScreen screen;
    public Viewport gamePort;

    Image background;

    FreeTypeFontGenerator generator;
    BitmapFont font;

    public QuizBoard quizBoard;
    Image introBoard;
    Label levelIntro;
    Label levelTitle;
    /**
     * Sentences of the current question's explanation; each one becomes a bubble line after the
     * verdict.
     */
    public String[] explain;
    /**
     * Rebuilt once per answer: index 0 holds the verdict and indices 1 to explain.length hold the
     * explanation sentences.
     */
    String[] dialog;
    public GameDialog quit;

    /**
     * Index into dialog of the line the bubble is showing; reaching dialog.length means every line
     * has been shown.
     */
    int dialogCounter;
    /**
     * Seconds since the bubble finished its current line; more than 2 advances to the next line.
     */
    float resultTimer;
    /**
     * introTimer measures the whole intro, while fadeInTimer only schedules the fade-in and
     * fade-out.
     */
    float introTimer;
    float fadeInTimer;
    boolean isIntro;
    boolean fadingIn;
    boolean fadingOut;
    /**
     * Public and only cleared in this class; while true, the next update builds the dialog for the
     * answer on the board.
     */
    public boolean hasAnswered;
    public boolean isClosing;
    public GestureDetector.GestureListener listener;

    SpriteBatch sb;

    public QuizScene(QuizScreen screen) {
        this.screen = screen;
        sb = this.screen.game.batch;
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());

        //creates a new level
        AhlamNa.GameLevel = new Level(this.screen.game.currentLevel);
        this.screen.game.firebaseMethods.getInitialScore();
        quizBoard = new QuizBoard(this);
        quizBoard.fadeIn(1);
        // String.split drops trailing empty strings, so "A. B." gives ["A", " B"]; the pieces are
        // trimmed and get their period back when dialog is built.
        explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");

        quizBoard.setQuestion(AhlamNa.GameLevel.getCurrentQuestion(), AhlamNa.GameLevel.getLevel());
        // One listener serves both dialog buttons and tells them apart by button text: "cancel"
        // closes the dialog, and "yes" disposes the screen, switches to xMapScreen and sets
        // isClosing.
        ClickListener quitListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TextButton btn = (TextButton) event.getListenerActor();
                if (btn.getText().toString().equals("cancel")) {
                    quit.close();

                }
                if (btn.getText().toString().equals("yes")) {
                    screen.dispose();
                    screen.game.setScreen(new xMapScreen(screen.game));
                    isClosing = true;

                }

            }
        };
        quit = new GameDialog("Quit this level?", "cancel", "yes", this.screen, quitListener);


        //Tap the screen to finish Mahla's talking bubble
        listener = new GestureDetector.GestureListener() {
            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                // Taps only act while the board is hidden, which is when the bubble talks; endTalk
                // plus resultTimer = 3 means that once bubble.update reports done, the next update
                // skips the 2-second wait.
                if (!quizBoard.isVisible) {
                    screen.bubble.endTalk();
                    resultTimer = 3;
                    return true;
                }

                // Taps while the board is visible are reported as unhandled.
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean zoom(float initialDistance, float distance) {
                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                return false;
            }

            @Override
            public void pinchStop() {

            }
        };


        //set background at random
        Random random = new Random();
        // nextInt(6) + 1 yields 1 to 6, so the background is atlas region "1" to "6".
        int x = random.nextInt((6 - 1) + 1) + 1;
        background = new Image(this.screen.bg_atlas.findRegion("" + x));
        background.setPosition(0, 0);
        background.setSize(1080, 1920);

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Cotton Butter.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 95;
        parameter.color = Color.ORANGE;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 3;
        parameter.shadowColor = Color.LIGHT_GRAY;
        parameter.shadowOffsetX = 5;
        parameter.shadowOffsetY = 10;
        font = generator.generateFont(parameter);

        // nextInt(4) + 1 yields 1 to 4, used as an index, so the "answerbox" regions must number
        // at least five and index 0 is never picked.
        int boardIndex = random.nextInt((4 - 1) + 1) + 1;
        introBoard = new Image(this.screen.quiz_atlas.findRegions("answerbox").get(boardIndex));
        introBoard.setWidth(800);
        introBoard.setHeight(600);
        // Centers the 800x600 board horizontally at x = (1080 - 800) / 2 = 140, with y = 1920 -
        // 600 - 200 = 1120.
        introBoard.setPosition((1080 - introBoard.getWidth()) / 2, 1920 - introBoard.getHeight() - 200);
        // Starts fully transparent; the intro branch of update later fades it in and out.
        introBoard.addAction(Actions.alpha(0));

        Label.LabelStyle style = new Label.LabelStyle(font, Color.ORANGE);
        levelIntro = new Label("", style);
        levelIntro.setText("LEVEL " + AhlamNa.GameLevel.getLevelNo());
        levelIntro.setAlignment(Align.center);
        levelIntro.setWidth(800);
        // Sits 180 units below the board's top edge, and levelTitle is placed 200 units below this
        // label.
        levelIntro.setPosition(introBoard.getX(), introBoard.getY() + introBoard.getHeight() - levelIntro.getHeight() - 180);
        levelIntro.addAction(Actions.alpha(0));


        levelTitle = new Label("", this.screen.skin, "big");
        levelTitle.setAlignment(Align.center);
        levelTitle.setColor(Color.BLACK);
        levelTitle.setWidth(levelIntro.getWidth());
        levelTitle.setPosition(levelIntro.getX(), levelIntro.getY() - 200);
        levelTitle.setText(AhlamNa.GameLevel.type);
        levelTitle.addAction(Actions.alpha(0));

        // The same starting state that reset() restores.
        dialogCounter = 0;
        resultTimer = 0;
        introTimer = 0;
        fadeInTimer = 0;
        isIntro = true;
        fadingIn = false;
        fadingOut = false;
        hasAnswered = false;
        isClosing = false;

    }

    //resets the quiz to be the first stage
    public void reset() {
        // Starts the level over from screen.game.currentLevel and restores the constructor's
        // state, keeping the background, font, intro board and quit dialog already built.
        AhlamNa.GameLevel = new Level(screen.game.currentLevel);
        screen.game.firebaseMethods.getInitialScore();
        screen.mahla.setCurrState(Mahla.State.IDLE);
        screen.bubble.clearBubble();
        screen.bubble.fadeIn(1);
        quizBoard.reset();
        explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");

        levelTitle.setText(AhlamNa.GameLevel.type);
        levelTitle.addAction(Actions.alpha(0));

        levelIntro.setText("LEVEL " + AhlamNa.GameLevel.getLevelNo());
        levelIntro.addAction(Actions.alpha(0));

        introBoard.addAction(Actions.alpha(0));

        dialogCounter = 0;
        resultTimer = 0;
        introTimer = 0;
        fadeInTimer = 0;
        isIntro = true;
        fadingIn = false;
        fadingOut = false;
        hasAnswered = false;
        isClosing = false;
    }

    /**
     * The back key opens the quit dialog only once the intro is over, while the board is showing
     * and the dialog is not already visible.
     */
    public void update(float delta) {

        if (Gdx.input.isKeyPressed(Input.Keys.BACK) && quizBoard.isVisible && !isIntro && !quit.isVisible()) {
            quit.fadeIn(1);
            quit.show();

        }

        // Intro timeline: past 0.5 s a 2 s fade-in starts, past 5.5 s a 2 s fade-out starts and
        // fadeInTimer restarts from 0, and after 8 s of introTimer the intro ends, so the fade-out
        // finishes at about 7.5 s.
        if (isIntro) {
            if (introTimer > 8f) {
                isIntro = false;
                introTimer = 0;
            } else {

                if (fadeInTimer > 0.5f && !fadingIn) {
                    fadingIn = true;
                    introBoard.addAction(Actions.fadeIn(2f));
                    levelIntro.addAction(Actions.fadeIn(2f));
                    levelTitle.addAction(Actions.fadeIn(2f));
                }
                if (fadeInTimer > 5.5f && !fadingOut) {
                    fadingOut = true;
                    introBoard.addAction(Actions.fadeOut(2f));
                    levelIntro.addAction(Actions.fadeOut(2f));
                    levelTitle.addAction(Actions.fadeOut(2f));
                    fadeInTimer = 0;
                } else fadeInTimer += delta;
                introTimer += delta;
            }

        } else {

            if (hasAnswered) {

                dialog = new String[explain.length + 1];
                // Language 0 selects the English lines; any other value selects the Filipino lines
                // and their type names.
                if (AhlamNa.playerLocal.language == 0) {
                    if (quizBoard.IsCorrect()) {
                        if (AhlamNa.GameLevel.type.equals("Fact or Bluff"))
                            dialog[0] = "You are correct. It's a " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        else if (AhlamNa.GameLevel.type.equals("Mind Picker") || AhlamNa.GameLevel.type.equals("True or False") || AhlamNa.GameLevel.type.equals("Fill It Fam"))
                            dialog[0] = "You are correct. It's " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        screen.mahla.doClap = true;
                        screen.mahla.stateTimer = 0;
                        // Only a correct answer adds to the level score, which later decides the
                        // perfect-score bonus.
                        AhlamNa.GameLevel.addScore();
                    } else {
                        if (AhlamNa.GameLevel.type.equals("Fact or Bluff"))
                            dialog[0] = "You are wrong. It's a " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        else if (AhlamNa.GameLevel.type.equals("Mind Picker") || AhlamNa.GameLevel.type.equals("True or False") || AhlamNa.GameLevel.type.equals("Fill It Fam"))
                            dialog[0] = "You are wrong. It's " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        screen.mahla.doShrug = true;
                        screen.mahla.stateTimer = 0;
                    }
                } else {
                    if (quizBoard.IsCorrect()) {
                        if (AhlamNa.GameLevel.type.equals("Fact or Bluff"))
                            dialog[0] = "Tama ka! Ang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        else if (AhlamNa.GameLevel.type.equals("Tamang Hula") || AhlamNa.GameLevel.type.equals("True or False") || AhlamNa.GameLevel.type.equals("Fill-in Mo 'To!"))
                            dialog[0] = "Tama ka! Ang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        screen.mahla.doClap = true;
                        screen.mahla.stateTimer = 0;
                        AhlamNa.GameLevel.addScore();
                    } else {
                        if (AhlamNa.GameLevel.type.equals("Fact or Bluff"))
                            dialog[0] = "Mali ka! Ang tamang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        else if (AhlamNa.GameLevel.type.equals("Tamang Hula") || AhlamNa.GameLevel.type.equals("True or False") || AhlamNa.GameLevel.type.equals("Fill-in Mo 'To!"))
                            dialog[0] = "Mali ka! Ang tamang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer;
                        screen.mahla.doShrug = true;
                        screen.mahla.stateTimer = 0;
                    }
                }
                // Restores the period that the split removed, so "  Cats purr" becomes "Cats
                // purr.".
                for (int i = 0; i < explain.length; i++)
                    dialog[i + 1] = explain[i].trim() + ".";
                // Clearing the flag makes sure the dialog is built once per answer and not every
                // frame.
                quizBoard.fadeOutButtons(0.5f);
                hasAnswered = false;
            }

            // The board is hidden only after the clap finishes, and hiding it is what starts the
            // bubble below; the shrug works the same way.
            if (screen.mahla.doClap) {
                screen.mahla.setCurrState(Mahla.State.CLAP);
                if (screen.mahla.isDoneClapping()) {
                    quizBoard.isVisible = false;
                    screen.mahla.doClap = false;
                    screen.mahla.stateTimer = 0;
                }

            }
            //Mahla plays a shrugging animation if the answer is wrong and then the bubble will appear with Mahla talking
            if (screen.mahla.doShrug) {
                screen.mahla.setCurrState(Mahla.State.NO);
                if (screen.mahla.isDoneShrugging()) {
                    quizBoard.isVisible = false;
                    screen.mahla.doShrug = false;
                    screen.mahla.stateTimer = 0;
                }
            }

            // While bubble.update returns false Mahla plays TALK1; once it returns true she idles,
            // and resultTimer must pass 2 s before the next line.
            if (!quizBoard.isVisible) {
                screen.bubble.bubbleText(dialog[dialogCounter]);
                if (screen.bubble.update(delta)) {
                    screen.mahla.setCurrState(Mahla.State.IDLE);
                    if (resultTimer > 2) {
                        dialogCounter++;
                        resultTimer = 0;
                        screen.bubble.clearBubble();
                        // The level ends only after its final dialog line, so the last explanation
                        // is always read out before scoring.
                        if (AhlamNa.GameLevel.isCompleted() && dialogCounter == dialog.length) {
                            screen.sceneNo = 1;
                            screen.mahla.setCurrState(Mahla.State.CLAP);
                            screen.mahla.setAlpha(0);

                            //if there is no saved data for player or if this is the next level for the player
                            if (AhlamNa.initialScoreLevel == null || AhlamNa.initialScoreLevel.level_no < AhlamNa.GameLevel.getLevelNo()) {

                                // A new record stores score times level number; for example 4
                                // correct on level 3 saves a high_score of 12.
                                PlayerLevel plevel = new PlayerLevel();
                                plevel.level_no = AhlamNa.GameLevel.getLevelNo();
                                plevel.correct_counter = AhlamNa.GameLevel.getScore();
                                plevel.high_score = AhlamNa.GameLevel.getScore() * AhlamNa.GameLevel.getLevelNo();

                                AhlamNa.initialScoreLevel = plevel;

                                screen.game.firebaseMethods.saveInitialScore(plevel);

                                //if all answers were correct
                                if (AhlamNa.GameLevel.getScore() == 5) {

                                    // The first-try multiplier is set to 2 only when this is a new
                                    // record and all 5 answers were correct.
                                    screen.endLevelScene.firstTryMult = 2;

                                }
                            }


                            // A perfect run on the player's current level adds score x level x
                            // firstTryMult, for example 5 x 3 x 2 = 30; any other run adds just
                            // the raw score.
                            if (AhlamNa.GameLevel.getScore() == 5 && AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no) {
                                screen.endLevelScene.levelMult = AhlamNa.GameLevel.getLevelNo();

                                AhlamNa.playerLevel.correct_counter += AhlamNa.GameLevel.getScore();
                                AhlamNa.playerLevel.high_score += (AhlamNa.GameLevel.getScore() * AhlamNa.GameLevel.getLevelNo()) * screen.endLevelScene.firstTryMult;
                            } else
                                AhlamNa.playerLevel.high_score += AhlamNa.GameLevel.getScore();

                            // playerLevel is saved first, and then its updated high_score is
                            // copied into the leaderboard entry.
                            screen.game.firebaseMethods.saveScore(AhlamNa.playerLevel);

                            LeaderboardItem item = new LeaderboardItem();
                            item.level = AhlamNa.playerLevel.level_no;
                            item.name = screen.game.playerLocal.first_name + " " + screen.game.playerLocal.last_name;
                            item.high_score = AhlamNa.playerLevel.high_score;
                            screen.game.firebaseMethods.saveToLeaderBoard(item);


                            // Returning here skips the next-stage branch and also skips
                            // mahla.update for this frame.
                            return;
                        }

                        // If the level is not completed, finishing the dialog loads the next stage
                        // and shows the board again with the new question.
                        if (dialogCounter == dialog.length) {
                            screen.bubble.fadeIn(1);
                            dialogCounter = 0;
                            quizBoard.isVisible = true;
                            AhlamNa.GameLevel.nextStage();
                            quizBoard.setQuestion(AhlamNa.GameLevel.getCurrentQuestion(), AhlamNa.GameLevel.getLevel());
                            quizBoard.fadeIn(1.0f);
                            // explain must be refreshed for the new question, because the next
                            // answer builds its dialog from it.
                            explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");
                            screen.mahla.setCurrState(Mahla.State.IDLE);
                        }


                    } else resultTimer += delta;
                } else {

                    screen.mahla.setCurrState(Mahla.State.TALK1);
                }
            }
        }

        // Runs every frame, except on the frame that ends the level.
        screen.mahla.update(delta);


    }

    /**
     * The background, Mahla, the intro items and the bubble are drawn inside the sb.begin/end
     * pair, while the quiz board and quit dialog are drawn after sb.end().
     */
    public void draw(float delta) {
        sb.begin();
        background.draw(sb, 1);
        screen.mahla.draw(sb);

        if (isIntro) {
            introBoard.act(delta);
            introBoard.draw(sb, 1);
            levelIntro.act(delta);
            levelIntro.draw(sb, 1.0f);
            levelTitle.act(delta);
            levelTitle.draw(sb, 1.0f);

        } else {
            if (!quizBoard.isVisible) {
                // The bubble draws the skin's "font-big" at 0.8 scale, which is set back to 1.0
                // right after so other users of the shared skin font draw at normal size.
                screen.skin.getFont("font-big").getData().setScale(0.8f, 0.8f);
                screen.bubble.act(delta);
                screen.bubble.render(sb);
                screen.skin.getFont("font-big").getData().setScale(1.0f, 1.0f);

            }
        }

        sb.end();
        if (!isIntro && quizBoard.isVisible) {
            // While the quit dialog is showing it replaces the board, and the board's actions stop
            // advancing because act is not called.
            if (this.quit.isVisible()) this.quit.render();
            else {
                quizBoard.act(delta);
                quizBoard.render(sb);
            }
        }
    }



    @Override
    public void dispose() {
        quizBoard.dispose();
        generator.dispose();
        font.dispose();
        quit.dispose();
    }
}
