/*
 * Runs one quiz level of the word puzzle game: a level card fades in and out, then a board asks
 * each question, and after an answer a shrug or clap animation leads into talk-bubble lines before
 * the next question appears. The owning screen calls update and then draw each frame, and update
 * works as a state machine over isIntro, board.isVisible, hasAnswered and the Mahla doShrug,
 * doClap and doDunk flags. Level data lives in the static AhlamNa.GameLevel, and the player's
 * totals live in AhlamNa.playerLevel. Once the level is completed and its last dialog line has
 * passed, update computes scores, saves them through firebaseMethods and sets the screen's sceneNo
 * to 1. reset rebuilds the level state for a replay and reuses the actors built by the
 * constructor.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.WordscapeScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.GameDialog;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Sprites.TalkBubble;
import edu.galravex.Sprites.WordscapeBoard;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.Level;
import edu.galravex.Tools.PlayerLevel;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;

/**
 * Implements Disposable, so the owner must call dispose to free the board, bubble, generated font,
 * font generator and quit dialog created here.
 */
public class WordscapeScene  implements Disposable {
        /**
         * Lines shown one at a time in the talk bubble after an answer resolves. Index 0 holds the
         * verdict sentence and the rest hold the explanation's sentences, and dialogCounter
         * selects the current line.
         */
        String dialog[];
        /**
         * While true, draw also paints Mahla around the board. This class only clears the flag,
         * after it has built the verdict dialog.
         */
        public boolean hasAnswered;
        public boolean isCorrect;
        /**
         * Owning screen, which supplies the game, atlases, skin, the Mahla sprite and
         * endLevelScene.
         */
        public WordscapeScreen screen;
        SpriteBatch sb;
        /**
         * Stretches the virtual AhlamNa.V_WIDTH by V_HEIGHT world to fill the window, with the
         * camera centred on that world.
         */
        public Viewport gamePort;
        /**
         * Gesture handler in which only tap does anything. It lets the player skip the pause
         * between bubble lines.
         */
        public GestureDetector.GestureListener listener;
        /**
         * Confirmation dialog opened by the back key while a question is on screen.
         */
        public GameDialog quit;

        FreeTypeFontGenerator generator;
        BitmapFont font;
        /**
         * Current question's explanation split at each period. For example, "Cats purr. Dogs
         * bark." becomes "Cats purr" and " Dogs bark", which are trimmed when copied into dialog.
         * String.split drops trailing empty strings, so a final period adds no empty line.
         */
        String explain[];

        /**
         * Chosen at random from background regions "1" to "6" and drawn across the full 1080 by
         * 1920 area.
         */
        Image background;

        public WordscapeBoard board;
        TalkBubble bubble;
        /**
         * Card behind the level number and title during the intro. It starts fully transparent.
         */
        Image introBoard;
        Label levelIntro;
        Label levelTitle;
        /**
         * Index into dialog. When it reaches dialog.length, the level either finishes or moves to
         * the next question.
         */
        int dialogCounter;

        /**
         * Seconds counted after the bubble reports its line done. Values above 2 advance to the
         * next line, and tap sets it to 3 to skip the wait.
         */
        float resultTimer;
        /**
         * Total time spent in the intro. The intro ends once this passes 8 seconds.
         */
        float introTimer;
        boolean isIntro;

        /**
         * Drives the intro fades: fade-in starts past 0.5 seconds and fade-out starts past 5.5
         * seconds. It is reset to 0 when the fade-out begins.
         */
        float fadeInTimer;
        /**
         * Each flag makes its fade action queue only once, even though update runs every frame.
         */
        boolean fadingIn;
        boolean fadingOut;

        /**
         * Set after the player confirms quitting, so the owner can tell that this scene's screen
         * has already been disposed and replaced.
         */
        public boolean isClosing;
        /**
         * Order matters: AhlamNa.GameLevel must be built before explain and the board read
         * getCurrentQuestion.
         */
        public WordscapeScene(WordscapeScreen screen)
        {
                this.screen = screen;
                this.sb = this.screen.game.batch;

                gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
                gamePort.getCamera().position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);

                // Chooses the action by the clicked button's text, so the strings here must match
                // the labels passed to GameDialog below.
                ClickListener quitListener = new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                                TextButton btn = (TextButton)event.getListenerActor();
                                if (btn.getText().toString().equals("cancel"))
                                { quit.close(); }
                                if (btn.getText().toString().equals("yes"))
                                {
                                        // Disposes the current screen before switching to the map
                                        // screen, then flags isClosing for the owner.
                                        screen.dispose();
                                        screen.game.setScreen(new xMapScreen(screen.game));
                                        isClosing = true;
                                }
                        }
                };

                listener = new GestureDetector.GestureListener() {
                        @Override
                        public boolean touchDown(float x, float y, int pointer, int button) {
                                return false;
                        }

                        @Override
                        public boolean tap(float x, float y, int count, int button) {
                                // Acts only during the bubble dialog, when the board is hidden and
                                // no dunk is playing. A resultTimer of 3 is already past update's
                                // 2-second threshold, so the line advances as soon as the bubble
                                // reports it done.
                                if (!board.isVisible && screen.mahla.doDunk == false) {
                                        bubble.endTalk();
                                        resultTimer = 3f;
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

                // The "cancel" and "yes" labels are exactly the texts quitListener compares
                // against.
                quit = new GameDialog("Quit this level?","cancel", "yes",screen, quitListener);
                // Builds a 95-pixel orange font with a black border and a grey shadow, used only
                // by the levelIntro label.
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

                // Rebuilds the shared level from game.currentLevel. Everything below that reads
                // questions relies on this being done first.
                AhlamNa.GameLevel = new Level(screen.game.currentLevel);
                screen.game.firebaseMethods.getInitialScore();
                explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");

                Random random = new Random();
                // nextInt(6) returns 0 to 5, so adding 1 gives region names "1" to "6".
                int backgroundIndex = random.nextInt(6) + 1;

                background = new Image(screen.bg_atlas.findRegion("" + (backgroundIndex)));
                background.setPosition(0, 0);
                background.setSize(1080, 1920);

                board = new WordscapeBoard(this);
                board.setQuizString(AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase(),
                                                AhlamNa.GameLevel.getCurrentQuestion().question,
                                                AhlamNa.GameLevel.getLevel());
                board.fadeIn(0.5f);

                // Bubble placed in the upper part of the 1080 by 1920 world, 25 units in from the
                // left.
                bubble = new TalkBubble(25,1100,1030,700,Color.BLACK,screen.skin, screen.board_atlas);
                bubble.fadeIn(1);
                // nextInt(4)+1 picks one of the answerbox regions at index 1 to 4, so the atlas
                // needs at least five of them.
                int boxIndex = random.nextInt(4) + 1;
                introBoard = new Image(screen.board_atlas.findRegions("answerbox").get(boxIndex));
                introBoard.setSize(800,600);
                // With an 800 by 600 card, x is (1080-800)/2 = 140 and y is 1920-600-200 = 1120,
                // which centres the card near the top.
                introBoard.setPosition((1080 - introBoard.getWidth())/2, 1920 - introBoard.getHeight() - 200f);
                // Starts transparent so the fadeIn(2) queued in update can reveal it.
                introBoard.addAction(alpha(0));
                Label.LabelStyle labelStyle = new Label.LabelStyle(font,Color.ORANGE);
                levelIntro = new Label("",labelStyle);
                levelIntro.setText("LEVEL "+AhlamNa.GameLevel.getLevelNo());
                levelIntro.setAlignment(Align.center);
                levelIntro.setWidth(800);
                // Places the level number inside the card's top edge: 1120 + 600 - label height -
                // 180.
                levelIntro.setPosition(introBoard.getX(), introBoard.getY() + introBoard.getHeight() - levelIntro.getHeight() - 180 );
                levelIntro.addAction(alpha(0));
                levelTitle = new Label("",screen.skin,"big");
                levelTitle.setAlignment(Align.center);
                levelTitle.setColor(Color.BLACK);
                levelTitle.setWidth(levelIntro.getWidth());
                // Title sits 200 units below the level number, with the same width and alignment.
                levelTitle.setPosition(levelIntro.getX(),levelIntro.getY() - 200);
                levelTitle.setText(AhlamNa.GameLevel.type);
                levelTitle.addAction(alpha(0));

                // Same starting state that reset restores, with the intro running first.
                dialogCounter = 0;
                resultTimer = 0;
                introTimer = 0;
                isIntro = true;
                fadeInTimer = 0;
                fadingIn = false;
                fadingOut = false;
                isClosing = false;
        }

        /**
         * Restarts the level in place: the level, explanation, bubble, Mahla, board and intro
         * labels are refreshed, but the background, fonts and dialog are kept.
         */
        public void reset()
        {

                AhlamNa.GameLevel = new Level(screen.game.currentLevel);
                screen.game.firebaseMethods.getInitialScore();
                explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");

                bubble.clearBubble();
                bubble.fadeIn(1);
                screen.mahla.setCurrState(Mahla.State.IDLE);

                // Board state is cleared before the new question is loaded into it.
                board.reset();
                board.setQuizString(AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase(),
                                                AhlamNa.GameLevel.getCurrentQuestion().question,
                                                AhlamNa.GameLevel.getLevel());
                board.fadeIn(0.5f);

                levelIntro.setText("LEVEL "+ AhlamNa.GameLevel.getLevelNo());
                // Intro pieces are made transparent again so the intro timeline can fade them in
                // once more.
                levelIntro.addAction(alpha(0));
                levelTitle.setText(AhlamNa.GameLevel.type);
                levelTitle.addAction(alpha(0));
                introBoard.addAction(alpha(0));

                // Restores every counter and flag to the constructor's values so the intro runs
                // again from zero.
                dialogCounter = 0;
                resultTimer = 0;
                introTimer = 0;
                isIntro = true;
                fadeInTimer = 0;
                fadingIn = false;
                fadingOut = false;
                isClosing = false;
        }

        /**
         * Advances the scene by delta seconds. It runs the intro timeline first, then reacts to
         * answers, and always ends by updating Mahla unless the level finished on this frame.
         */
        public void update(float delta)
        {
                // isKeyPressed stays true while the key is held. The quit.isVisible check keeps
                // the dialog from being reopened every frame, and the other checks limit quitting
                // to question time.
                if (Gdx.input.isKeyPressed(Input.Keys.BACK) && board.isVisible == true && isIntro == false && !quit.isVisible())
                {
                        quit.fadeIn(1);
                        quit.show();
                }
                // Intro timeline: fade-in starts at about 0.5 s and lasts 2 s, fade-out starts at
                // about 5.5 s and lasts 2 s, so the card is gone near 7.5 s, before isIntro ends
                // after 8 s.
                if (isIntro)
                {

                        if (introTimer > 8f){
                                isIntro = false;
                        }
                        else
                        {
                                if(fadeInTimer > 0.5f && !fadingIn)
                                {
                                        fadingIn = true;
                                        introBoard.addAction(fadeIn(2));
                                        levelIntro.addAction(fadeIn(2));
                                        levelTitle.addAction(fadeIn(2));
                                }

                                if (fadeInTimer > 5.5f && !fadingOut)
                                {
                                        fadingOut = true;
                                        introBoard.addAction(fadeOut(2));
                                        levelIntro.addAction(fadeOut(2));
                                        levelTitle.addAction(fadeOut(2));
                                        // Once both flags are set, neither fade can fire again, so
                                        // restarting this timer here has no further effect on the
                                        // intro.
                                        fadeInTimer = 0;
                                }
                                else
                                {
                                        fadeInTimer = fadeInTimer + delta;
                                }
                                introTimer = introTimer + delta;
                        }


                }
                else
                {

                        // While a question is shown, wait for Mahla's reaction animation to finish
                        // before acting on the answer.
                        if (board.isVisible == true) {
                                // Mahla shrug && check answer
                                if (screen.mahla.doShrug == true && screen.mahla.isDoneShrugging()) {
                                        screen.mahla.setCurrState(Mahla.State.IDLE);
                                        screen.mahla.doShrug = false;
                                        board.answer = "";
                                        board.attachListeners();
                                        board.clearLines();
                                        if (hasAnswered)
                                        {
                                                // Restarts the dunk animation from its first frame
                                                // with Mahla raised to y 0. The dunk-end check below
                                                // returns her to -150.
                                                screen.mahla.doDunk = true;
                                                screen.mahla.stateTimer = 0;
                                                screen.mahla.setY(0);
                                                screen.mahla.setCurrState(Mahla.State.DUNK);
                                                // Language 0 gives the English verdict, and any
                                                // other value gives the Tagalog one.
                                                if (AhlamNa.playerLocal.language == 0) {
                                                        // One verdict line plus one line per sentence; an
                                                        // explanation of three sentences gives four lines.
                                                        dialog = new String[explain.length + 1];
                                                        dialog[0] = "You are wrong. The correct answer is " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                                                        for (int i = 0; i < explain.length; i++) {
                                                                dialog[i + 1] = explain[i].trim();
                                                        }
                                                }
                                                else
                                                {
                                                        dialog = new String[explain.length + 1];
                                                        dialog[0] = "Mali ka! Ang tamang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                                                        for (int i = 0; i < explain.length; i++) {
                                                                dialog[i + 1] = explain[i].trim();
                                                        }
                                                }

                                                // Hiding the board hands control to the dunk and
                                                // then to the bubble dialog.
                                                board.fadeOut(0.5f);
                                                board.isVisible = false;
                                                hasAnswered = false;

                                        }
                                } else if (screen.mahla.doClap == true && screen.mahla.isDoneClapping()) {
                                        screen.mahla.setCurrState(Mahla.State.IDLE);
                                        screen.mahla.doClap = false;
                                        board.attachListeners();
                                        board.clearLines();
                                        if (hasAnswered) {

                                                if (AhlamNa.playerLocal.language == 0)
                                                {
                                                        dialog = new String[explain.length + 1];
                                                        dialog[0] = "You are correct. The answer is " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                                                        for (int i = 0; i < explain.length; i++) {
                                                                dialog[i + 1] = explain[i].trim();
                                                        }
                                                }
                                                else
                                                {
                                                        dialog = new String[explain.length + 1];
                                                        dialog[0] = "Tama ka! Ang sagot ay " + AhlamNa.GameLevel.getCurrentQuestion().answer + ".";
                                                        for (int i = 0; i < explain.length; i++) {
                                                                dialog[i + 1] = explain[i].trim();
                                                        }
                                                }
                                                board.fadeOut(0.5f);
                                                board.isVisible = false;
                                                AhlamNa.GameLevel.addScore();
                                                hasAnswered = false;
                                        }
                                }
                        }

                        // Mahla dunk
                        if (screen.mahla.doDunk == true && screen.mahla.isDoneDunking()) {
                                screen.mahla.doDunk = false;
                                screen.mahla.setY(-150);
                                screen.mahla.setCurrState(Mahla.State.IDLE);
                        }

                        // Bubble dialog: the current line is set every frame. While bubble.update
                        // returns false Mahla stays in TALK1, and afterwards resultTimer counts
                        // the pause before the next line.
                        if (board.isVisible == false && screen.mahla.doDunk == false) {
                                bubble.bubbleText(dialog[dialogCounter]);
                                if (bubble.update(delta)) {
                                        screen.mahla.setCurrState(Mahla.State.IDLE);
                                        if (resultTimer > 2) {
                                                dialogCounter++;
                                                resultTimer = 0;
                                                bubble.clearBubble();

                                                // check if finished already
                                                if (AhlamNa.GameLevel.isCompleted() && dialogCounter == dialog.length) {
                                                        screen.mahla.setCurrState(Mahla.State.CLAP);
                                                        screen.mahla.setAlpha(0);
                                                        screen.sceneNo = 1;

                                                        PlayerLevel plevel = new PlayerLevel();
                                                        plevel.level_no = AhlamNa.GameLevel.getLevelNo();
                                                        plevel.correct_counter = AhlamNa.GameLevel.getScore();
                                                        // Per-level record: for example, a score of 4 on
                                                        // level 3 stores a high_score of 12.
                                                        plevel.high_score = AhlamNa.GameLevel.getScore() * AhlamNa.GameLevel.getLevelNo();

                                                        // Runs when the player is on their current level and
                                                        // the stored initial score belongs to another level.
                                                        // The initial score is saved, and a perfect 5 sets
                                                        // the first-try multiplier to 2.
                                                        if (AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no &&
                                                                AhlamNa.initialScoreLevel.level_no != AhlamNa.playerLevel.level_no)
                                                        {
                                                                screen.game.firebaseMethods.saveInitialScore(plevel);
                                                                if (AhlamNa.GameLevel.getScore() == 5)
                                                                {
                                                                        screen.endLevelScene.firstTryMult = 2;
                                                                }
                                                        }

                                                        // A perfect 5 on the current level adds 5 to
                                                        // correct_counter and adds score × level ×
                                                        // firstTryMult to high_score. For example, level 3
                                                        // with a multiplier of 2 adds 30. Anything else adds
                                                        // only the raw score, for example 3.
                                                        if (AhlamNa.GameLevel.getScore() == 5 &&
                                                                AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no)
                                                        {
                                                                screen.endLevelScene.levelMult = AhlamNa.GameLevel.getLevelNo();
                                                                AhlamNa.playerLevel.correct_counter = AhlamNa.playerLevel.correct_counter + AhlamNa.GameLevel.getScore();
                                                                AhlamNa.playerLevel.high_score = AhlamNa.playerLevel.high_score +
                                                                        (AhlamNa.GameLevel.getScore()*AhlamNa.GameLevel.getLevelNo()*screen.endLevelScene.firstTryMult);
                                                        }
                                                        else
                                                        {
                                                                AhlamNa.playerLevel.high_score = AhlamNa.playerLevel.high_score +
                                                                        (AhlamNa.GameLevel.getScore()*1);
                                                        }

                                                        // The updated totals are saved, then mirrored to the
                                                        // leaderboard under the player's full name.
                                                        screen.game.firebaseMethods.saveScore(AhlamNa.playerLevel);
                                                        LeaderboardItem item = new LeaderboardItem();
                                                        item.level = AhlamNa.playerLevel.level_no;
                                                        item.name =  screen.game.playerLocal.first_name + " " + screen.game.playerLocal.last_name;
                                                        item.high_score = AhlamNa.playerLevel.high_score;
                                                        screen.game.firebaseMethods.saveToLeaderBoard(item);
                                                        // Returning here skips mahla.update for this frame,
                                                        // after sceneNo has already switched the screen to
                                                        // scene 1.
                                                        return;
                                                }

                                                // All lines are done and the level is not finished,
                                                // so the board returns with the next question.
                                                if (dialogCounter == dialog.length) {
                                                        board.isVisible = true;
                                                        board.fadeIn(1f);
                                                        board.resetBoard();
                                                        bubble.fadeIn(1);
                                                        dialogCounter = 0;

                                                        // explain must be re-split after nextStage so the
                                                        // next verdict shows the new question's explanation.
                                                        AhlamNa.GameLevel.nextStage();
                                                        explain = AhlamNa.GameLevel.getCurrentQuestion().explanation.split("\\.");
                                                        board.setQuizString(AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase(),
                                                                AhlamNa.GameLevel.getCurrentQuestion().question,
                                                                AhlamNa.GameLevel.getLevel());

                                                        screen.mahla.setCurrState(Mahla.State.IDLE);

                                                }
                                        } else {
                                                // The bubble has finished its line, so time is
                                                // counted until the 2-second pause passes.
                                                resultTimer = resultTimer + delta;
                                        }


                                } else {
                                        screen.mahla.setCurrState(Mahla.State.TALK1);
                                }
                        }

                }


                // Mahla's animation advances every frame in every phase, including the intro.
                screen.mahla.update(delta);
        }

        /**
         * Paints the background in its own batch, then the layers for the current phase. The order
         * of calls sets which layer appears on top.
         */
        public void draw(float delta)
        {
                sb.begin();
                background.draw(sb,1);
                sb.end();

                if (!isIntro) {
                        if (board.isVisible == true) {
                                // While the quit dialog is open it replaces the board entirely.
                                if (quit.isVisible())
                                { quit.render(); }
                                else
                                {
                                        // Mahla is painted before the board here, so the board
                                        // covers her.
                                        if (hasAnswered) {
                                                sb.begin();
                                                screen.mahla.draw(sb);
                                                sb.end();
                                        }

                                        // board
                                        board.act(delta);
                                        board.render();
                                }
                        }

                        // When hasAnswered is set, Mahla is also painted after the board, which
                        // places her above it.
                        if (hasAnswered) {
                                sb.begin();
                                screen.mahla.draw(sb);
                                sb.end();
                        }

                        // During the dunk only Mahla is shown, with no board or bubble.
                        if (board.isVisible == false && screen.mahla.doDunk == true) {
                                sb.begin();
                                screen.mahla.draw(sb);
                                sb.end();
                        }

                        // talk bubble
                        if (board.isVisible == false && screen.mahla.doDunk == false) {
                                sb.begin();
                                screen.mahla.draw(sb);
                                bubble.act(delta);
                                bubble.render(sb);
                                sb.end();
                        }
                }

                // Intro: Mahla sits behind the card, the level number and the title, which fade
                // through the actions update queued.
                if (isIntro)
                {
                        sb.begin();
                        screen.mahla.draw(sb);
                        introBoard.act(delta);
                        introBoard.draw(sb,1);
                        levelIntro.act(delta);
                        levelIntro.draw(sb,1);
                        // The scale lives in the font data shared by labels that use this style,
                        // so it is raised to 1.5 for this draw only and then set to 0.8.
                        levelTitle.getStyle().font.getData().setScale(1.5f);
                        levelTitle.act(delta);
                        levelTitle.draw(sb,1);
                        levelTitle.getStyle().font.getData().setScale(0.8f);
                        sb.end();
                }
        }

        @Override
        public void dispose() {
                board.dispose();
                bubble.dispose();
                font.dispose();
                generator.dispose();
                quit.dispose();
        }

}
