/*
 * Runs one level of a letter-guessing quiz. There is a timed level intro, then a quiz board with a
 * letters board, then a talk bubble that reads out the verdict and the explanation for each
 * answer, and finally the score is saved when the level is finished. The constructor builds the UI
 * and loads the level, and reset restores the same starting state for a replay. Each frame, update
 * moves a state machine driven by isIntro, bitayQuizBoard.isVisible, hasAnswered and the
 * character's doShrug, doClap and doPieSplat flags, and draw uses those same flags to decide which
 * layers to render. The tap listener speeds up the bubble by setting resultTimer past its
 * threshold.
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
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.BitayLettersBoard;
import edu.galravex.Sprites.BitayQuizBoard;
import edu.galravex.Sprites.GameDialog;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Sprites.TalkBubble;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.Level;
import edu.galravex.Tools.PlayerLevel;

import java.util.Random;

/**
 * Owns the font, its generator, both boards and the quit dialog, and releases them in dispose.
 */
public class BitayScene implements Disposable {

    public BitayScreen screen;
    SpriteBatch sb;
    public Viewport gamePort;
    public GestureDetector.GestureListener listener;

    FreeTypeFontGenerator generator;
    BitmapFont font;

    public GameDialog quit;

    Image background;
    /**
     * Sentences of the current question's explanation; each becomes one bubble line after the
     * verdict line.
     */
    String[] explain;
    public BitayLettersBoard bitayLettersBoard;
    BitayQuizBoard bitayQuizBoard;
    TalkBubble bubble;
    Image introBoard;

    Label levelIntro, levelTitle;

    /**
     * Index into dialog of the line the bubble is showing; reaching dialog.length ends the
     * explanation for the current question.
     */
    int dialogCounter;
    /**
     * resultTimer counts seconds since the current bubble line finished, and a line advances once
     * it passes 2; introTimer measures the whole intro, which ends after 8 seconds.
     */
    float resultTimer, introTimer;
    /**
     * fadingIn and fadingOut make sure each intro fade action is queued only once, even though
     * update checks the timers every frame.
     */
    boolean isIntro, fadingIn, fadingOut;
    float fadeInTimer;

    /**
     * Set outside this class once an answer has been given; the shrug or clap handler in update
     * consumes it and clears it after building the dialog.
     */
    public boolean hasAnswered;
    public boolean isCorrect, isClosing;

    public int ansCounter;
    public Label[] ansBoard;
    /**
     * Verdict line followed by the trimmed explanation sentences; it is rebuilt only in the shrug
     * and clap branches of update.
     */
    String[] dialog;

    /**
     * GameLevel must be created before the explanation, quiz string and intro labels, because all
     * of them read the current question or the level from it.
     */
    public BitayScene(BitayScreen screen){
        this.screen = screen;
        sb = this.screen.game.batch;
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());

        ClickListener quitListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The same listener serves both dialog buttons, so the button is identified by its
                // label text.
                TextButton btn = (TextButton)event.getListenerActor();
                if (btn.getText().toString().equals("cancel")){
                    quit.close();
                }
                if (btn.getText().toString().equals("yes")){
                    // The current screen is disposed before the map screen is set, and isClosing
                    // is raised afterwards.
                    BitayScene.this.screen.dispose();
                    BitayScene.this.screen.game.setScreen(new xMapScreen(BitayScene.this.screen.game));
                    isClosing = true;
                }
            }
        };

        listener = new GestureDetector.GestureListener(){
            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                // Taps count only in the bubble phase, which means the quiz board is hidden and no
                // pie splat is playing. Setting resultTimer to 3 goes past the 2-second threshold,
                // so the dialog advances on the next update in which bubble.update returns true.
                if (!bitayQuizBoard.isVisible && !BitayScene.this.screen.mahla.doPieSplat){
                    bubble.endTalk();
                    resultTimer = 3;
                    return true;
                }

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

        // The generator is kept in a field so that dispose can release it along with the font it
        // produced.
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Cotton Butter.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 95;
        parameter.color = Color.ORANGE;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 3f;
        parameter.shadowColor = Color.LIGHT_GRAY;
        parameter.shadowOffsetX = 5;
        parameter.shadowOffsetY = 10;

        font = generator.generateFont(parameter);
        quit = new GameDialog("Quit this level?", "cancel", "yes", this.screen, quitListener);

        AhlamNa.GameLevel = new Level(screen.game.currentLevel);
        this.screen.game.firebaseMethods.getInitialScore();

        // x is 1, 2 or 3. It names the background region "1" to "3" and also indexes the answerbox
        // regions, so that array needs at least x + 1 entries.
        int x = new Random().nextInt(3) + 1;
        background = new Image(this.screen.bg2.findRegion("" + x));
        background.setPosition(0f, 0f);
        background.setSize(1080f, 1920f);

        // The regex escape splits on literal periods, and String.split drops trailing empty
        // strings, so "A. B." gives ["A", " B"]; the later trim removes the leading space.
        explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");

        bitayLettersBoard = new BitayLettersBoard(this);
        bitayQuizBoard = new BitayQuizBoard(this);
        bitayQuizBoard.setQuizString(AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase(), AhlamNa.GameLevel.getCurrentQuestion().question);

        // The bubble fades in here, but its text is only set once the quiz board is hidden.
        bubble = new TalkBubble(25f, 1100f, 1030f, 700f, Color.BLACK, screen.skin, screen.board_atlas);
        bubble.fadeIn(1f);

        //INTRO
        introBoard = new Image(this.screen.board_atlas.findRegions("answerbox").get(x));
        introBoard.setWidth(800f);
        introBoard.setHeight(600f);
        // This centres the 800-wide board on the 1080-wide view: x = (1080 - 800) / 2 = 140 and y
        // = 1920 - 600 - 200 = 1120.
        introBoard.setPosition((1080f - introBoard.getWidth()) / 2, 1920f - introBoard.getHeight() - 200f);
        // All three intro elements start fully transparent; update fades them in and out on a
        // timer.
        introBoard.addAction(Actions.alpha(0f));

        levelIntro = new Label("", new Label.LabelStyle(font, Color.ORANGE));
        levelIntro.setText("LEVEL " + AhlamNa.GameLevel.getLevelNo());
        levelIntro.setAlignment(Align.center);
        levelIntro.setWidth(introBoard.getWidth());
        // The label spans the board's width, so Align.center centres the text on the board.
        levelIntro.setPosition(introBoard.getX(), introBoard.getY() + introBoard.getHeight() - levelIntro.getHeight() - 180f);
        levelIntro.addAction(Actions.alpha(0f));

        levelTitle = new Label("", this.screen.skin, "big");
        levelTitle.setAlignment(Align.center);
        levelTitle.setColor(Color.BLACK);
        levelTitle.setWidth(levelIntro.getWidth());
        // The title sits 200 units below the level number and shares its x and width.
        levelTitle.setPosition(levelIntro.getX(), levelIntro.getY() - 200f);
        levelTitle.setText(AhlamNa.GameLevel.type);
        levelTitle.addAction(Actions.alpha(0f));

        dialogCounter = 0;
        resultTimer = 0f;
        isIntro = true;
        introTimer = 0f;
        fadeInTimer = 0f;
        fadingIn = false;
        fadingOut = false;
        hasAnswered = false;
        isCorrect = false;
        isClosing = false;
    }

    /**
     * Replays the level in the same scene. The background chosen in the constructor is kept, and
     * the Level is rebuilt before explain and the quiz string are reloaded because both read its
     * current question.
     */
    public void reset(){
        AhlamNa.GameLevel = new Level(screen.game.currentLevel);
        this.screen.game.firebaseMethods.getInitialScore();
        explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");
        bubble.clearBubble();
        bubble.fadeIn(1f);
        // Puts the character back to idle in case a clap, shrug, splat or talk state was left over
        // from the previous run.
        screen.mahla.setCurrState(Mahla.State.IDLE);

        bitayQuizBoard.reset();
        bitayQuizBoard.setQuizString(AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase(), AhlamNa.GameLevel.getCurrentQuestion().question);
        bitayQuizBoard.fadeIn(1f);

        bitayLettersBoard.fadeIn(1f);
        // The board is faded in and then reset, the same order used when moving to the next
        // question in update.
        bitayLettersBoard.resetBoard();

        levelIntro.setText("LEVEL " + AhlamNa.GameLevel.getLevelNo());
        levelIntro.addAction(Actions.alpha(0f));
        levelTitle.setText(AhlamNa.GameLevel.type);
        levelTitle.addAction(Actions.alpha(0f));
        introBoard.addAction(Actions.alpha(0f));

        dialogCounter = 0;
        resultTimer = 0f;
        introTimer = 0f;
        isIntro = true;
        fadeInTimer = 0f;
        fadingIn = false;
        fadingOut = false;
        hasAnswered = false;
        isCorrect = false;
        isClosing = false;
    }

    /**
     * Order of work in each frame: the back key is checked first, then the intro timeline or the
     * answer flow runs, and finally the character animation is updated. The end-of-level branch
     * returns early and skips that final update.
     */
    public void update(float delta){

        // isKeyPressed is polled every frame, so the isVisible check stops the dialog from being
        // shown again while the key is held. The dialog can only open during the quiz phase after
        // the intro.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)){
            if (bitayQuizBoard.isVisible && !isIntro && !quit.isVisible()){
                quit.fadeIn(1f);
                quit.show();
            }
        }

        // Intro timeline: after about 0.5 s a 2 s fade-in starts; at about 5.5 s a 2 s fade-out
        // starts and fadeInTimer goes back to 0; once introTimer passes 8 s the intro ends and the
        // quiz flow begins.
        if (isIntro){
            if (introTimer > 8){
                isIntro = false;
            }else{
                if (fadeInTimer > 0.5f && !fadingIn){
                    fadingIn = true;
                    introBoard.addAction(Actions.fadeIn(2f));
                    levelIntro.addAction(Actions.fadeIn(2f));
                    levelTitle.addAction(Actions.fadeIn(2f));
                }

                if (fadeInTimer > 5.5f && !fadingOut){
                    fadingOut = true;
                    introBoard.addAction(Actions.fadeOut(2f));
                    levelIntro.addAction(Actions.fadeOut(2f));
                    levelTitle.addAction(Actions.fadeOut(2f));
                    fadeInTimer = 0f;
                }else{
                    fadeInTimer += delta;
                }

                introTimer += delta;
            }
        }else{
            if (bitayQuizBoard.isVisible){
                // Handles the wrong-answer path: when the shrug animation finishes the character
                // goes idle, and only if an answer is pending does it switch to a pie splat and
                // build the wrong-answer dialog.
                if (screen.mahla.doShrug && screen.mahla.isDoneShrugging()){
                    screen.mahla.setCurrState(Mahla.State.IDLE);
                    screen.mahla.doShrug = false;
                    if (hasAnswered){
                        screen.mahla.setCurrState(Mahla.State.PIE_SPLAT);
                        screen.mahla.doPieSplat = true;
                        screen.mahla.stateTimer = 0f;

                        // Language 0 selects the English verdict; any other value selects the
                        // other wording. Both branches build the explanation lines the same way.
                        if (AhlamNa.playerLocal.language == 0){
                            // The array holds one verdict line plus one line per sentence, so
                            // explain ["A", " B"] gives ["You are wrong. ...", "A", "B"].
                            dialog = new String[explain.length + 1];
                            dialog[0] = "You are wrong. The correct answer is " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                            for (int i = 0; i < explain.length; i++){
                                dialog[i + 1] = explain[i].trim();
                            }
                        }else{
                            dialog = new String[explain.length + 1];
                            dialog[0] = "Mali ka! Ang tamang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                            for (int i = 0; i < explain.length; i++){
                                dialog[i + 1] = explain[i].trim();
                            }
                        }

                        bitayLettersBoard.fadeOut(0.5f);
                        bitayQuizBoard.fadeOut(0.5f);
                        // Clearing isVisible moves both update and draw into the bubble phase,
                        // which starts only after the splat finishes.
                        bitayQuizBoard.isVisible = false;
                        hasAnswered = false;
                    }
                }

                // Handles the correct-answer path: once the clap animation ends, the correct
                // dialog is built, and this is the only place where the level score is increased.
                if (screen.mahla.doClap && screen.mahla.isDoneClapping()){
                    screen.mahla.setCurrState(Mahla.State.IDLE);
                    screen.mahla.doClap = false;

                    if (hasAnswered){
                        if (AhlamNa.playerLocal.language == 0){
                            dialog = new String[explain.length + 1];
                            dialog[0] = "You are correct. The answer is " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                            for (int i = 0; i < explain.length; i++){
                                dialog[i + 1] = explain[i].trim();
                            }
                        }else{
                            dialog = new String[explain.length + 1];
                            dialog[0] = "Tama ka! Ang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                            for (int i = 0; i < explain.length; i++){
                                dialog[i + 1] = explain[i].trim();
                            }
                        }

                        bitayLettersBoard.fadeOut(0.5f);
                        bitayQuizBoard.fadeOut(0.5f);
                        bitayQuizBoard.isVisible = false;

                        AhlamNa.GameLevel.addScore();
                        hasAnswered = false;
                    }
                }
            }

            // A running splat blocks the bubble phase below, so the explanation starts on the
            // first frame after the splat ends.
            if (screen.mahla.doPieSplat && screen.mahla.isDoneSplatting()){
                screen.mahla.doPieSplat = false;
                screen.mahla.setCurrState(Mahla.State.IDLE);
            }

            // The current line is handed to the bubble every frame. Once bubble.update returns
            // true, the character stops talking and resultTimer runs up to the 2-second threshold.
            if (!bitayQuizBoard.isVisible && !screen.mahla.doPieSplat){
                bubble.bubbleText(dialog[dialogCounter]);

                if (bubble.update(delta)){
                    screen.mahla.setCurrState(Mahla.State.IDLE);

                    if (resultTimer > 2){
                        dialogCounter++;
                        resultTimer = 0f;
                        bubble.clearBubble();
                        //END LEVEL
                        if (AhlamNa.GameLevel.isCompleted() && dialogCounter == dialog.length){
                            screen.mahla.setCurrState(Mahla.State.CLAP);
                            screen.mahla.setAlpha(0f);
                            screen.sceneNo = 1;

                            // The per-level record stores score times level number as its high
                            // score, so a score of 4 on level 3 stores 12.
                            PlayerLevel plevel = new PlayerLevel();
                            plevel.level_no = AhlamNa.GameLevel.getLevelNo();
                            plevel.correct_counter = AhlamNa.GameLevel.getScore();
                            plevel.high_score = AhlamNa.GameLevel.getScore() * AhlamNa.GameLevel.getLevelNo();

                            // The initial score is saved only while playing the player's current
                            // level and only if the stored initial score belongs to a different
                            // level. A perfect 5 in that case sets the first-try multiplier to 2.
                            if (AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no){
                                if (AhlamNa.initialScoreLevel.level_no != AhlamNa.playerLevel.level_no){
                                    screen.game.firebaseMethods.saveInitialScore(plevel);
                                    if (AhlamNa.GameLevel.getScore() == 5){
                                        screen.endLevelScene.firstTryMult = 2;
                                    }
                                }
                            }

                            // A perfect score on the current level adds score × level ×
                            // firstTryMult, so level 3 on a first try adds 5 × 3 × 2 = 30; any
                            // other result adds only the raw score.
                            if (AhlamNa.GameLevel.getScore() == 5 && AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no){
                                screen.endLevelScene.levelMult = AhlamNa.GameLevel.getLevelNo();
                                AhlamNa.playerLevel.correct_counter += AhlamNa.GameLevel.getScore();
                                AhlamNa.playerLevel.high_score += AhlamNa.GameLevel.getScore() * AhlamNa.GameLevel.getLevelNo() * screen.endLevelScene.firstTryMult;
                            }else{
                                AhlamNa.playerLevel.high_score += AhlamNa.GameLevel.getScore();
                            }

                            screen.game.firebaseMethods.saveScore(AhlamNa.playerLevel);

                            // The leaderboard entry takes the player's cumulative high score after
                            // this level's points have been added.
                            LeaderboardItem item = new LeaderboardItem();
                            item.level = AhlamNa.playerLevel.level_no;
                            item.name = AhlamNa.playerLocal.first_name + " " + AhlamNa.playerLocal.last_name;
                            item.high_score = AhlamNa.playerLevel.high_score;

                            screen.game.firebaseMethods.saveToLeaderBoard(item);

                            // Returning here skips mahla.update for this frame; the scene number
                            // has already been switched to 1.
                            return;
                        }else {
                            // More questions remain, so the quiz phase is restored. nextStage must
                            // run before getCurrentQuestion so that the explanation and quiz
                            // string come from the new question.
                            if (dialogCounter == dialog.length){
                                bitayQuizBoard.isVisible = true;
                                bitayQuizBoard.fadeIn(1f);
                                bitayLettersBoard.fadeIn(1f);
                                bitayLettersBoard.resetBoard();
                                bubble.fadeIn(1f);

                                dialogCounter = 0;
                                AhlamNa.GameLevel.nextStage();
                                explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");
                                bitayQuizBoard.setQuizString(AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase(), AhlamNa.GameLevel.getCurrentQuestion().question);
                                screen.mahla.setCurrState(Mahla.State.IDLE);
                            }
                        }
                    }else{
                        // Time counts toward the 2-second threshold only after the bubble has
                        // finished its current line.
                        resultTimer += delta;
                    }
                }else{
                    // The talking animation plays while the bubble is still writing out its text.
                    screen.mahla.setCurrState(Mahla.State.TALK1);
                }
            }
        }

        screen.mahla.update(delta);
    }

    /**
     * The background is drawn in its own batch pass every frame. The other layers are chosen by
     * the same phase flags that update uses, and in each phase the character is drawn after the
     * bubble or intro elements.
     */
    public void draw(float delta){
        sb.begin();
        background.draw(sb, 1f);
        sb.end();

        if (!isIntro){
            if (bitayQuizBoard.isVisible){
                // While the quit dialog is open it is drawn in place of the character and both
                // boards, which also stops the quiz board's act from running.
                if (quit.isVisible()){
                    quit.render();
                }
                else{
                    sb.begin();
                    screen.mahla.draw(sb);
                    sb.end();
                    bitayLettersBoard.render(delta);
                    bitayQuizBoard.act(delta);
                    bitayQuizBoard.render();
                }
            }

            // During the pie splat only the character is drawn; the bubble waits until the splat
            // ends.
            if (!bitayQuizBoard.isVisible && screen.mahla.doPieSplat){
                sb.begin();
                screen.mahla.draw(sb);
                sb.end();
            }

            if (!bitayQuizBoard.isVisible && !screen.mahla.doPieSplat){
                sb.begin();
                bubble.act(delta);
                bubble.render(sb);
                sb.end();

                sb.begin();
                screen.mahla.draw(sb);
                sb.end();
            }
        }

        // While an answer is pending, the character is drawn again on top of the layers above it.
        if (hasAnswered){
            sb.begin();
            screen.mahla.draw(sb);
            sb.end();
        }

        // The intro actors are advanced here rather than in update, so their fade actions progress
        // only while the intro is being drawn.
        if (isIntro){
            sb.begin();
            introBoard.act(delta);
            introBoard.draw(sb, 1f);
            levelIntro.act(delta);
            levelIntro.draw(sb, 1f);
            levelTitle.act(delta);
            levelTitle.draw(sb, 1f);
            sb.end();

            sb.begin();
            screen.mahla.draw(sb);
            sb.end();
        }

    }

    @Override
    public void dispose() {
        font.dispose();
        generator.dispose();
        bitayQuizBoard.dispose();
        bitayLettersBoard.dispose();
        quit.dispose();
    }
}
