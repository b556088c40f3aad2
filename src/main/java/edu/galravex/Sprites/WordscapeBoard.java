/*
 * Builds a word-wheel puzzle board. setQuizString scrambles the answer word, sets its letters on a
 * circle and attaches touch listeners, and the player drags across the letters to spell an answer.
 * The touch points and the linesFrom/linesTo segment lists are shared between the listeners and
 * render. render draws the wheel, the joined segments, the live drag line, the stage and the
 * question and answer boards. A released drag is compared with quizString, and either a correct
 * answer or the third wrong one is saved as a QuestionAnswer and flagged on the scene. act and
 * render must run each frame for fades and drawing to advance.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.WordscapeScene;
import edu.galravex.Tools.QuestionAnswer;

import java.util.ArrayList;
import java.util.Random;

public class WordscapeBoard implements Disposable {

    WordscapeScene scene;
    public Stage stage;
    BitmapFont font;
    Image quizBoard;
    Image backBoard;
    Label lblQuestionNo;
    Label lblHint;
    Label lblAnswer;
    Table table;
    /**
     * One red mark slot per allowed wrong attempt; its length of 3 is the count at which a wrong
     * answer becomes final.
     */
    Label []lblError;
    /**
     * Joined segments are kept as parallel lists: entry i of linesFrom and linesTo are the two
     * label centers of one segment, and both lists are also searched to stop a letter being joined
     * twice.
     */
    ArrayList<GridPoint2>linesFrom;
    ArrayList<GridPoint2>linesTo;

    ShapeRenderer shapeRenderer;
    ShapeRenderer touchRenderer;
    ClickListener backListener;
    ImageButton btnBack;
    InputListener downListener;
    InputListener touchListener;

    float radius; //this is radius of the circle
    float originX; //this is the origin of the circle horizontal
    float originY; //this is the origin position of the circle vertical

    /**
     * touchFrom is the center of the last joined letter, touchTo the letter just entered and
     * touchCurrent the finger position; all rest at the wheel center when no drag is active, which
     * makes the live line in render zero length.
     */
    GridPoint2 touchFrom;
    GridPoint2 touchTo;
    GridPoint2 touchCurrent;

    int errorCounter; //tracks the number of wrong attempts by user
    public boolean isVisible;
    boolean isTouchedDown;
    Label[] lblLetters;

    String quizString; //this is the answer string
    /**
     * Letters collected during the drag, in the order joined; cleared by reset and resetBoard but
     * not at the end of each drag.
     */
    public String answer = "";

    public WordscapeBoard(WordscapeScene scene){
        this.scene = scene;
        stage = new Stage(this.scene.gamePort);

        // Skin.getFont hands back one shared BitmapFont, so this scale also affects lblHint and
        // the error labels, which use the same font; render sets the scale again before each draw
        // for that reason.
        font = this.scene.screen.skin.getFont("font-big");
        font.getData().setScale(1.2f);
        font.setColor(Color.WHITE);
        font.getData().markupEnabled = true;

        //Choose question box image with random number
        int numImages = this.scene.screen.board_atlas.findRegions("questionbox").size; //total number of available images
        Random random = new Random();
        // Indices run from 1 to numImages - 1, so region 0 is never picked and the atlas needs at
        // least two questionbox regions, or nextInt(0) throws.
        int questionImageNo = random.nextInt(numImages - 1) + 1; //randomly choose one the image

        this.scene.screen.skin3.getFont("font-big").getData().setScale(1.3f);
        quizBoard = new Image(this.scene.screen.board_atlas.findRegions("questionbox").get(questionImageNo));
        quizBoard.setWidth(1080);
        quizBoard.setHeight(800);
        // In the 1080 by 1920 layout this places the 800-high board at x 0, y 1920 - 800 - 50 =
        // 1070.
        quizBoard.setPosition( (1080 - quizBoard.getWidth())/2, 1920 - quizBoard.getHeight() - 50);

        //Choose answer box image with random number
        int backBoardImageNo = random.nextInt(4) + 1; //randomly choose one the image
        backBoard = new Image(this.scene.screen.board_atlas.findRegions("answerbox").get(backBoardImageNo));
        backBoard.setSize(1080, 200);
        // Overlaps the question board by 30: y = 1070 - 200 + 30 = 900.
        backBoard.setPosition( (1080 - backBoard.getWidth())/2, quizBoard.getY() - backBoard.getHeight() + 30);

        lblQuestionNo = new Label("" , new Label.LabelStyle(font, Color.valueOf("#5D3FD3")));
        lblQuestionNo.setAlignment(Align.center);
        lblQuestionNo.setWidth(quizBoard.getWidth() - 100);
        lblQuestionNo.setPosition(quizBoard.getX() + (quizBoard.getWidth() - lblQuestionNo.getWidth())/2, quizBoard.getY() + quizBoard.getHeight() - 120);

        lblHint = new Label("",
                new Label.LabelStyle(this.scene.screen.skin.getFont("font-big"), Color.BLACK));
        // This rescales the shared font object, not a private copy for this label.
        lblHint.getStyle().font.getData().setScale(0.6f);
        lblHint.setWrap(true);
        lblHint.setAlignment(Align.center);
        lblHint.setWidth(quizBoard.getWidth() - 200);
        lblHint.setPosition( (1080 - lblHint.getWidth())/2 ,quizBoard.getY() + quizBoard.getHeight()/2 - 40);

        lblAnswer = new Label("", new Label.LabelStyle(this.scene.screen.skin3.getFont("font-big"), Color.ORANGE));
        lblAnswer.setAlignment(Align.center);
        lblAnswer.setWidth(backBoard.getWidth() - 50);
        lblAnswer.setPosition( (1080 - lblAnswer.getWidth())/2 ,backBoard.getY() + backBoard.getHeight()/2);

        table = new Table();
        this.lblError = new Label[3];

        for (int i = 0; i < this.lblError.length; i++)
        {
            this.lblError[i] = new Label("",
                    new Label.LabelStyle(this.scene.screen.skin.getFont("font-big"), Color.RED));
            table.add(this.lblError[i]).size(50, 50);
        }

        // alpha(0) is queued before fadeIn so the error row starts transparent and fades up over
        // half a second.
        table.addAction(Actions.alpha(0));
        table.addAction(Actions.fadeIn(0.5f));

        table.setPosition(quizBoard.getX() + 180,quizBoard.getY() + quizBoard.getHeight() - 20);


        //Lines to represent the letters joined by touch
        linesFrom = new ArrayList<GridPoint2>();
        linesTo = new ArrayList<GridPoint2>();

        //Drawing of the wheel circle
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setColor(Color.VIOLET);
        // Uses the viewport camera so the wheel is drawn in the same units as the stage that holds
        // the letters.
        shapeRenderer.setProjectionMatrix(this.scene.gamePort.getCamera().combined);


        //Drawing line from one label to the other
        touchRenderer = new ShapeRenderer();
        touchRenderer.setAutoShapeType(true);
        touchRenderer.setColor(Color.GOLD);
        touchRenderer.setProjectionMatrix(scene.gamePort.getCamera().combined);

        backListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Shows the quit dialog only if it is not already up, so repeated taps on back do
                // not restart its fade.
                if (!scene.quit.isVisible()) {
                    scene.quit.fadeIn(1.0f);
                    scene.quit.show();
                }
            }
        };

        btnBack = new ImageButton(new TextureRegionDrawable(scene.screen.buttons.findRegion("back_button")));
        btnBack.addListener(backListener);
        btnBack.setPosition(1080 - btnBack.getWidth() - 25,
                1920 - btnBack.getHeight() - 25);


        // Attached to every letter label. Because touchDown returns true, scene2d routes the rest
        // of that touch, including touchUp, to the label where the drag began, so touchUp below
        // runs once per drag.
        downListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isTouchedDown = true;
                Label lbl = (Label) event.getListenerActor();
                // All three touch points move to the center of the pressed label, so the drag
                // starts a fresh line from that letter.
                touchFrom.set( (int) (lbl.getX() + lbl.getWidth()/2), (int) (lbl.getY() + lbl.getHeight()/2) );
                touchTo.set( (int) (lbl.getX() + lbl.getWidth()/2), (int) (lbl.getY() + lbl.getHeight()/2) );
                touchCurrent.set( (int) (lbl.getX() + lbl.getWidth()/2), (int) (lbl.getY() + lbl.getHeight()/2)  );
                if (pointer == -1)
                    answer+= lbl.getText().toString();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                isTouchedDown = false;
                // answer is built from uppercased label text, so this matches only when quizString
                // is stored in the same case.
                if (quizString.equals(answer)) {

                    scene.screen.mahla.stateTimer = 0;
                    scene.screen.mahla.doClap = true;
                    scene.screen.mahla.setCurrState(Mahla.State.CLAP);
                    scene.isCorrect = true;
                    scene.hasAnswered = true;

                    // The record ties the answer text to the current level and question before
                    // saving; the same fields are sent after the third wrong attempt with
                    // isCorrect false.
                    QuestionAnswer ans = new QuestionAnswer();
                    ans.level = AhlamNa.GameLevel.getLevelNo();
                    ans.qid = AhlamNa.GameLevel.getCurrentQuestion().qid;
                    ans.answer = answer;
                    ans.question = AhlamNa.GameLevel.getCurrentQuestion().question;
                    ans.isCorrect = true;
                    scene.screen.game.firebaseMethods.saveAnswers(ans);


                } else {

                    scene.screen.mahla.setCurrState(Mahla.State.NO);
                    scene.screen.mahla.doShrug = true;
                    scene.screen.mahla.stateTimer = 0;
                    // Shows the next X while fewer than three are up; for example the second miss
                    // fills lblError[1] and raises errorCounter to 2.
                    if (errorCounter < lblError.length)
                    {
                        lblError[errorCounter].addAction(Actions.alpha(0));
                        lblError[errorCounter].setText("X");
                        lblError[errorCounter].addAction(Actions.fadeIn(0.5f));
                        errorCounter++;
                    }

                    // Reaching the last slot ends the question as wrong: the attempt is saved and
                    // the scene gets isCorrect false with hasAnswered true.
                    if (errorCounter == lblError.length) {
                        QuestionAnswer ans = new QuestionAnswer();
                        ans.level = AhlamNa.GameLevel.getLevelNo();
                        ans.qid = AhlamNa.GameLevel.getCurrentQuestion().qid;
                        ans.answer = answer;
                        ans.question = AhlamNa.GameLevel.getCurrentQuestion().question;
                        ans.isCorrect = false;
                        scene.screen.game.firebaseMethods.saveAnswers(ans);
                        scene.isCorrect = false;
                        scene.hasAnswered = true;
                    }
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Entries count only while a drag that began on a letter is under way.
                if (isTouchedDown)
                {
                    touchTo.set( (int) (event.getListenerActor().getX() + event.getListenerActor().getWidth()/2), (int) (event.getListenerActor().getY() + event.getListenerActor().getHeight()/2) );
                    // GridPoint2 compares by coordinates, so a letter whose center already starts
                    // or ends a segment is not joined again.
                    if (!linesTo.contains(touchTo) && !linesFrom.contains(touchTo))
                    {
                        // Copies are stored because touchFrom and touchTo change later; touchFrom
                        // also becomes its own copy so the next touchTo.set does not move the
                        // start of the live line.
                        linesFrom.add(touchFrom.cpy());
                        linesTo.add(touchTo.cpy());
                        touchFrom = touchTo.cpy();
                        if (pointer == 0)
                            answer+= ((Label)event.getListenerActor()).getText().toString();
                    }
                }
            }
        };

        // Attached to the stage root; returning true from touchDown makes it receive the drag and
        // release of every touch on the board.
        touchListener = new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Sending all touch points back to the wheel center shrinks the live line in
                // render to a point.
                isTouchedDown = false;

                touchFrom.set( (int) originX, (int) originY );
                touchTo.set( (int) originX, (int) originY);
                touchCurrent.set( (int) originX, (int) originY );

                //Don't perform action unless something has been drawn
                if (isVisible && !linesFrom.isEmpty())
                {
                    removeListeners();
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(isTouchedDown)
                {
                    // x and y arrive in root coordinates, which match the stage, so the loose end
                    // of the live line follows the finger.
                    touchCurrent.set( (int) x, (int) y);

                }
            }

        };

        // The wheel is centered horizontally (1080 / 2 = 540) and spans y 260 to 860, just below
        // the answer board at y 900.
        this.radius = 300;
        this.originX = 540;
        this.originY = 560;

        //Line drawing from one label to another
        touchFrom = new GridPoint2();
        touchFrom.set((int) originX, (int) originY);
        touchTo = new GridPoint2();
        touchTo.set((int) originX, (int) originY);
        touchCurrent = new GridPoint2();
        touchCurrent.set((int) originX, (int) originY);

        errorCounter = 0;
        isVisible = true;
        isTouchedDown = false;
    }

    /**
     * Full clear for a new question: hint, answer, drawn segments, error marks and touch points,
     * with the error row faded in again; the letter labels and listeners are left unchanged.
     */
    public void reset()
    {
        lblHint.setText("");
        lblAnswer.setText("");
        answer = "";
        linesFrom.clear();
        linesTo.clear();
        for (Label err: lblError) {
            err.setText("");
        }

        table.addAction(Actions.alpha(0));
        table.addAction(Actions.fadeIn(0.5f));

        touchFrom.set( (int) originX, (int) originY );
        touchTo.set( (int) originX, (int) originY);
        touchCurrent.set( (int) originX, (int) originY );

        errorCounter = 0;
        isVisible = true;
        isTouchedDown = false;
    }

    /**
     * Must run before removeListeners or attachListeners, which loop over quizString and
     * lblLetters.
     */
    public void setQuizString(String quiz_str, String hint, String question_number)
    {
        this.quizString = quiz_str;
        this.lblHint.setText(hint);
        lblLetters = new Label[quiz_str.length()];

        //Scramble quiz word and present it as on a wheel
        String scrambledWord = scramble(quiz_str);

        // Spaces the letters evenly around the circle: five letters sit 72 degrees apart.
        float angle = (float) 360 / quiz_str.length();

        if (AhlamNa.playerLocal.language == 0)
            lblQuestionNo.setText("QUESTION No. " + question_number);
        else
            lblQuestionNo.setText("Tanong Blng. " + question_number);

        // Stage.clear drops the previous letters and also the root's listeners, so touchListener
        // is added again once at the end instead of piling up.
        stage.clear();

        stage.addActor(btnBack);
        for (int i = 0; i < quiz_str.length(); i++)
        {
            // Each label holds one uppercased character of the scrambled text; in a multi-word
            // answer a space becomes its own label.
            this.lblLetters[i] = new Label(scrambledWord.substring(i, i + 1).toUpperCase(),new Label.LabelStyle(this.scene.screen.skin3.getFont("font-big"), Color.BLACK));

            if (this.lblLetters[i].getText().toString().equals("I")){
                this.lblLetters[i].setWrap(false);
                this.lblLetters[i].setWidth(50);
                this.lblLetters[i].setAlignment(Align.center);
            }

            // Angles run clockwise from the right because the sine term is subtracted in this y-up
            // space. With five letters, i = 1 at 72 degrees lands at about (632.7, 274.7).
            double radian_angle = Math.toRadians(i * angle);
            endX = originX + (float) (Math.cos(radian_angle) * radius);
            endY = originY - (float) (Math.sin(radian_angle) * radius);

            // Subtracting half the label size centers each letter on its point on the circle.
            float x = endX - this.lblLetters[i].getWidth()/2;
            float y = endY - this.lblLetters[i].getHeight()/2;

            this.lblLetters[i].setPosition(x, y);
            this.lblLetters[i].addListener(downListener);


            stage.addActor(this.lblLetters[i]);
        }

        stage.addListener(touchListener);

    }

    /**
     * Detaches input after a finished drag; the drawn lines stay until clearLines or reset.
     */
    public void removeListeners()
    {
        for (int i = 0; i < quizString.length(); i++)
        {
            lblLetters[i].removeListener(downListener);
        }

        stage.removeListener(touchListener);
    }

    /**
     * Actor.addListener ignores a listener already present, so calling this twice does not double
     * the events.
     */
    public void attachListeners()
    {
        for (int i = 0; i < quizString.length(); i++)
        {
            lblLetters[i].addListener(downListener);
        }
        stage.addListener(touchListener);
    }

    public void clearLines()
    {
        linesFrom.clear();
        linesTo.clear();
    }

    float endX;
    float endY;
    public void render()
    {
        // Draw order sets layering: the wheel first, then the segments over it, then the stage's
        // letters and back button, and finally the boards through the game batch on top.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setAutoShapeType(true);
        shapeRenderer.circle(originX, originY, radius);
        shapeRenderer.end();

        touchRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // Joined segments are 7 wide; the live line from the last letter to the finger is 5 wide.
        for (int i = 0; i < linesFrom.size(); i++)
        {
            touchRenderer.rectLine(new Vector2(linesFrom.get(i).x, linesFrom.get(i).y), new Vector2(linesTo.get(i).x, linesTo.get(i).y),  7);
        }
        touchRenderer.rectLine(new Vector2(touchFrom.x, touchFrom.y), new Vector2(touchCurrent.x, touchCurrent.y), 5);
        touchRenderer.end();

        stage.draw();
        // The answer label is refreshed from answer every frame, so the listeners only need to
        // change the string.
        lblAnswer.setText(answer);
        scene.screen.game.batch.begin();
        quizBoard.draw(scene.screen.game.batch, 1);

        // The scale is set before each label because they share one font; the 0.8 set last also
        // applies to the red marks in table.
        font.getData().setScale(.7f);
        lblQuestionNo.draw(scene.screen.game.batch,1);
        font.getData().setScale(.7f);
        lblHint.draw(scene.screen.game.batch, 1); //1 is the alpha
        font.getData().setScale(.8f);
        backBoard.draw(scene.screen.game.batch, 1);
        lblAnswer.draw(scene.screen.game.batch, 1);
        table.draw(scene.screen.game.batch,1);
        scene.screen.game.batch.end();
    }

    /**
     * The boards, hint, answer label and error row are not on the stage, so their fade actions
     * advance only here; stage.act() with no argument uses the frame's own delta.
     */
    public void act(float delta)
    {
        lblAnswer.act(delta);
        quizBoard.act(delta);
        lblHint.act(delta);
        backBoard.act(delta);
        table.act(delta);
        stage.act();
    }

    /**
     * The stage's root alpha carries the letters and back button along with the separately drawn
     * boards.
     */
    public void fadeOut(float fadetime)
    {

        lblAnswer.addAction(Actions.fadeOut(fadetime));
        quizBoard.addAction(Actions.fadeOut(fadetime));
        lblHint.addAction(Actions.fadeOut(fadetime));
        backBoard.addAction(Actions.fadeOut(fadetime));
        table.addAction(Actions.fadeOut(fadetime));
        stage.addAction(Actions.fadeOut(fadetime));
    }

    public void fadeIn(float fadetime)
    {
        // alpha(0) is queued before each fadeIn so the fade always starts from transparent, even
        // if called mid-fade.
        lblAnswer.addAction(Actions.alpha(0));
        lblHint.addAction(Actions.alpha(0));
        quizBoard.addAction(Actions.alpha(0));
        backBoard.addAction(Actions.alpha(0));
        table.addAction(Actions.alpha(0));
        stage.addAction(Actions.alpha(0));

        lblAnswer.addAction(Actions.fadeIn(fadetime));
        quizBoard.addAction(Actions.fadeIn(fadetime));
        lblHint.addAction(Actions.fadeIn(fadetime));
        backBoard.addAction(Actions.fadeIn(fadetime));
        table.addAction(Actions.fadeIn(fadetime));
        stage.addAction(Actions.fadeIn(fadetime));
    }

    /**
     * Clears only the attempt and the error marks; unlike reset, it leaves the drawn lines, hint
     * and listeners as they are.
     */
    public void resetBoard()
    {
        answer = "";
        for (Label err: lblError) {
            err.setText("");
        }
        errorCounter = 0;
    }

    /**
     * Shuffles each whitespace-separated word on its own and joins the words with single spaces,
     * so each word keeps its length and place. The result can equal the input.
     */
    private String scramble(String text)
    {
        String scrambled_word = "";
        String shuffled;
        int num;
        Random random = new Random();


        String[] words = text.split("\\s+");

        for (String str: words) {
            boolean isDone = false;
            // order becomes a permutation of 1..n. A 0 marks an empty slot, which is why drawn
            // values start at 1.
            int[] order = new int[str.length()];
            for(int k1 = 0; k1 < str.length(); k1++){
                order[k1] = 0;
            }

            // Rejection sampling: draw a value from 1 to n, discard it if already used, else put
            // it in the first empty slot. For "ab", drawing 2 gives [2,0], a second 2 is
            // discarded, then 1 gives [2,1] and "ba".
            while (!isDone) {
                // An empty word, from empty text or leading whitespace, reaches nextInt(0), which
                // throws.
                int j = random.nextInt(str.length()) + 1;
                boolean isOK = true;
                for (int x = 0; x < str.length(); x++) {
                    if (order[x] == j) {
                        isOK = false;
                        break;
                    }
                }

                if (isOK){
                    for (int x = 0; x < str.length(); x++) {
                        if (order[x] == 0){
                            order[x] = j;
                            break;
                        }
                    }
                    isDone = true;
                    for (int x = 0; x < str.length(); x++) {
                        if (order[x] == 0) {
                            isDone = false;
                            break;
                        }
                    }
                }
            }

            shuffled = "";
            for (int x = 0; x < str.length(); x++) {
                // The values are 1-based: for "cat", order [3,1,2] gives "tca".
                num = order[x] - 1;
                shuffled += str.substring(num, num + 1);
            }

            scrambled_word += shuffled + " ";
        }
        return scrambled_word.trim();

    }

    @Override
    public void dispose() {
        // Disposes only what this class created; the fonts and atlas regions come from the
        // screen's skins and atlases and are not disposed here.
        stage.dispose();
        touchRenderer.dispose();
        shapeRenderer.dispose();

    }
}
