/*
 * Shows a clickable A to Z letter grid and a row of four miss markers for a BitayScene, and writes
 * the round's result back into that scene. A click on a letter reveals every matching cell in
 * scene.ansBoard, which BitayQuizBoard.setQuizString fills, and adds the matches to
 * scene.ansCounter. A letter with no match fills the next miss marker and switches the character
 * to its shrug state. The round ends when the counter reaches the answer length or all four
 * markers are filled: the letters stop responding, the result is saved through firebaseMethods,
 * and scene.isCorrect and scene.hasAnswered are set. resetBoard readies the board for another
 * question.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.BitayScene;
import edu.galravex.Tools.QuestionAnswer;

public class BitayLettersBoard implements Disposable {
    BitayScene scene;
    public Stage stage;
    ClickListener listener;
    ClickListener backListener;
    Image backBoard;
    Label[] lblLetters;
    Table table;
    Table errorTable;
    Label[] lblError;
    ImageButton btnBack;


    /**
     * Index of the next miss marker to fill, which equals the number of wrong letters this round,
     * running from 0 up to lblError.length.
     */
    int errorCounter;


    public BitayLettersBoard(BitayScene scene){
        this.scene = scene;

        stage = new Stage(this.scene.gamePort);
        listener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                Label letter = ((Label) event.getListenerActor());
                letter.addAction(Actions.fadeOut(0.5f));
                // Removing the listener makes each letter usable once per round; resetBoard adds
                // it back.
                letter.removeListener(listener);
                boolean hasLetter = false;
                // Every answer cell is checked, not just the first match, so a repeated letter is
                // revealed in all its places and counts once per place: tapping L for HELLO adds 2
                // to ansCounter.
                for(int i=0; i<scene.ansBoard.length; i++){
                    if(letter.getText().toString().equals(scene.ansBoard[i].getText().toString())){
                        scene.ansBoard[i].addAction(Actions.fadeIn(0.5f));
                        scene.ansCounter++;
                        hasLetter = true;
                    }
                }
                if(hasLetter){
                    scene.screen.mahla.stateTimer = 0f;
                    scene.screen.mahla.doClap = true;
                    scene.screen.mahla.setCurrState(Mahla.State.CLAP);
                    // The completion test relies on setQuizString having already counted the
                    // punctuation cells, so only the hidden letters have to be guessed.
                    if(scene.ansCounter == scene.ansBoard.length) {
                        // Detaching every letter stops later clicks from changing the counter or
                        // the markers after the result is recorded.
                        for(Label lblLetter: lblLetters){
                            lblLetter.removeListener(listener);
                        }
                        QuestionAnswer ans = new QuestionAnswer();
                        ans.level = AhlamNa.GameLevel.getLevelNo();
                        ans.qid = AhlamNa.GameLevel.getCurrentQuestion().qid;
                        ans.answer = AhlamNa.GameLevel.getCurrentQuestion().answer;
                        ans.question = AhlamNa.GameLevel.getCurrentQuestion().question;
                        ans.isCorrect=true;
                        scene.screen.game.firebaseMethods.saveAnswers(ans);
                        scene.isCorrect = true;
                        scene.hasAnswered = true;
                    }
                }
                else{
                    scene.screen.mahla.setCurrState(Mahla.State.NO);
                    scene.screen.mahla.doShrug = true;
                    scene.screen.mahla.stateTimer = 0f;
                    // alpha(0) is queued before fadeIn so the X fades up from transparent; the
                    // zero-length action runs first within the same act.
                    lblError[errorCounter].addAction(Actions.alpha(0));
                    lblError[errorCounter].setText("X");
                    lblError[errorCounter].addAction(Actions.fadeIn(0.5f));
                    errorCounter++;
                    // Four misses end the round, and because the letters lose their listener here,
                    // errorCounter never passes lblError.length and the array index stays in
                    // range.
                    if(errorCounter == lblError.length){
                        for(Label lblLetter: lblLetters){
                            lblLetter.removeListener(listener);
                        }
                        QuestionAnswer ans = new QuestionAnswer();
                        ans.level = AhlamNa.GameLevel.getLevelNo();
                        ans.qid = AhlamNa.GameLevel.getCurrentQuestion().qid;
                        ans.answer = "none";
                        ans.question = AhlamNa.GameLevel.getCurrentQuestion().question;
                        ans.isCorrect=false;
                        scene.screen.game.firebaseMethods.saveAnswers(ans);
                        scene.isCorrect = false;
                        scene.hasAnswered = true;
                    }
                }
            }
        };
        backListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // The check keeps repeated taps from restarting the quit dialog's fade while it is
                // already showing.
                if(!scene.quit.isVisible()){
                    scene.quit.fadeIn(1f);
                    scene.quit.show();
                }

            }
        };
        TextureAtlas.AtlasRegion region = scene.screen.new_box.findRegion("box3");
        backBoard = new Image(region);
        backBoard.setWidth(1060f);
        backBoard.setHeight(400f);
        backBoard.setPosition((1080f - backBoard.getWidth()) /2, 60);
        stage.addActor(backBoard);


        // one label per letter A-Z
        lblLetters = new Label[26];
        int ascii=65;
        for(int i=0; i<26; i++){
            char asciiToChar = (char)ascii;
            // The label text is a capital letter and the click handler compares strings exactly,
            // so answer cells must hold capitals to match.
            lblLetters[i] = new Label(Character.toString(asciiToChar), new Label.LabelStyle(scene.screen.skin.getFont("font-big"), Color.BLACK));

            lblLetters[i].setAlignment(Align.center);
            lblLetters[i].setSize(70,70);
            lblLetters[i].addListener(listener);
            ascii++;
        }

        table = new Table();
        // Rows of 9, 9 and 8 cells hold the 26 letters; table.row() starts each new row.
        for(int i=0; i<9; i++) {
            table.add(lblLetters[i]).width(95).height(95);
        }
        table.row();
        for(int i=9; i<18; i++) {
            table.add(lblLetters[i]).width(95).height(95);
        }
        table.row();
        for(int i=18; i<26; i++) {
            table.add(lblLetters[i]).width(95).height(95);
        }

        table.setPosition((1080f - table.getWidth()) /2, backBoard.getY() + 200);
        table.addAction(Actions.alpha(0));
        table.addAction(Actions.fadeIn(0.5f));

        stage.addActor(table);

        // errorTable is never added to the stage; render acts and draws it itself, so the
        // stage-wide fadeIn and fadeOut leave the miss markers untouched.
        errorTable = new Table();
        lblError = new Label[4];
        for(int i=0; i<lblError.length; i++){
            lblError[i] = new Label("", new Label.LabelStyle(scene.screen.skin.getFont("font-big"), Color.ORANGE));
            errorTable.add(lblError[i]).size(105,105);
        }


        errorTable.addAction(Actions.alpha(0));
        errorTable.addAction(Actions.fadeIn(0.5f));
        errorTable.setPosition((1080f - table.getWidth()) /2, 1310);



        Drawable upDrawable = scene.screen.skin2.getDrawable("back_btn");
        Drawable downDrawable = scene.screen.skin2.getDrawable("back_btn");

        btnBack = new ImageButton(upDrawable,downDrawable);
        btnBack.addListener(backListener);
        btnBack.setSize(100,100);
        btnBack.setPosition(1080f - btnBack.getWidth() - 25, 1920f - btnBack.getHeight() - 25);
        btnBack.addAction(Actions.alpha(0));
        btnBack.addAction(Actions.fadeIn(0.5f));
        stage.addActor(btnBack);
        errorCounter=0;
    }

    public void render(float delta){
        errorTable.act(delta);
        // errorTable is drawn with the game batch, which must be ended before stage.draw() begins the
        // stage's own batch.
        scene.screen.game.batch.begin();

        errorTable.draw(scene.screen.game.batch, 1f);

        scene.screen.game.batch.end();
        stage.act();
        stage.draw();
    }
    /**
     * Makes the letters visible and clickable again and clears the miss markers; it leaves the
     * scene's answer counter alone, which setQuizString resets.
     */
    public void resetBoard(){
        table.addAction(Actions.alpha(0));
        table.addAction(Actions.fadeIn(0.5f));

        errorTable.addAction(Actions.alpha(0));
        errorTable.addAction(Actions.fadeIn(0.5f));

        for(Label l: lblLetters){
            // Clearing actions first drops any pending fade-out from the last round, which would
            // otherwise override the alpha(1) set next.
            l.clearActions();
            l.addAction(Actions.alpha(1));
            l.addListener(listener);
        }
        for(Label l: lblError){
            l.setText("");
        }
        errorCounter = 0;

    }
    /**
     * Fades act on the stage root, so they cover the panel, the letters and the back button but
     * not errorTable.
     */
    public void fadeOut(float fadetime){
        stage.addAction(Actions.fadeOut(fadetime));
    }
    public void fadeIn(float fadetime){
        stage.addAction(Actions.fadeIn(fadetime));
    }
    @Override
    public void dispose(){
        stage.dispose();
    }
}
