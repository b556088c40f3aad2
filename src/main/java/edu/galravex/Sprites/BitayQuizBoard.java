/*
 * Lays out a grid of three rows of 16 answer cells plus a hint label for a BitayScene, and hands
 * the answer cells to the scene so BitayLettersBoard can reveal them. setQuizString splits the
 * answer into words and writes one word per row. It makes the used background boxes visible while
 * keeping the letters transparent, and rebuilds scene.ansBoard and scene.ansCounter. reset blanks
 * every cell and the hint, act advances the fades, and render only draws the stage.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import edu.galravex.Scenes.BitayScene;

public class BitayQuizBoard implements Disposable {
    Image backBoard;
    String quizString;
    BitayScene scene;
    Stage stage;
    Label[] board;
    /**
     * board_bg[i] is the box behind board[i]; both arrays share one index and are placed by two
     * identically shaped tables.
     */
    Image[] board_bg;
    Image quizBoard;
    Label lblHint;
    public boolean isVisible;
    public BitayQuizBoard(BitayScene scene){
        this.scene = scene;
        stage = new Stage(this.scene.gamePort);
        board = new Label[48];
        board_bg = new Image[48];
        TextureAtlas.AtlasRegion region = this.scene.screen.new_box.findRegion("box3");
        quizBoard = new Image(region);
        quizBoard.setWidth(1120f);
        quizBoard.setHeight(450f);
        quizBoard.setPosition((1080f - quizBoard.getWidth()) /2, 860);
        stage.addActor(quizBoard);

        // Every cell starts transparent, so an unused cell shows nothing until setQuizString
        // selects it.
        for(int i=0; i<48; i++){
            board[i] = new Label(" ", new Label.LabelStyle(this.scene.screen.skin4.getFont("font-big"), Color.ORANGE));
            // setScale changes the font object the skin hands out, so every label drawing with
            // that skin font is scaled, not just these cells.
            board[i].getStyle().font.getData().setScale(0.5f);
            board[i].setAlignment(Align.center);
            board[i].setSize(75,75);
            board[i].addAction(Actions.alpha(0));
            board_bg[i] = new Image();
            board_bg[i].setDrawable(this.scene.screen.skin3.getDrawable("Box 1"));
            board_bg[i].addAction(Actions.alpha(0));
        }
        // The background table is added before the letter table at the same position, so letters
        // draw on top of their boxes.
        Table table_bg = new Table();

        for (int i = 0; i < 16; i++) {
            table_bg.add(board_bg[i]).width(80).height(80);
        }
        table_bg.row();
        for (int i = 16; i < 32; i++) {
            table_bg.add(board_bg[i]).width(80).height(80);
        }
        table_bg.row();
        for (int i = 32; i < 48; i++) {
            table_bg.add(board_bg[i]).width(80).height(80);
        }
        table_bg.setPosition((1080f - table_bg.getWidth()) / 2, 1610);
        stage.addActor(table_bg);
        Table table = new Table();

        for(int i=0; i<16; i++){
            table.add(board[i]).width(80).height(80);
        }
        table.row();
        for(int i=16; i<32; i++){
            table.add(board[i]).width(80).height(80);
        }
        table.row();
        for(int i=32; i<48; i++){
            table.add(board[i]).width(80).height(80);
        }
        table.setPosition((1080f - table.getWidth()) /2, 1610);
        stage.addActor(table);


        lblHint = new Label("", new Label.LabelStyle(this.scene.screen.skin.getFont("font"), Color.BLACK));
        lblHint.getStyle().background = this.scene.screen.skin3.getDrawable("Box 1");
        lblHint.getStyle().font.getData().setScale(2f);
        lblHint.setWrap(true);
        lblHint.setAlignment(Align.center);
        lblHint.setWidth(quizBoard.getWidth() - 220f);
        lblHint.setPosition((1080f - lblHint.getWidth()) / 2, quizBoard.getY() + quizBoard.getHeight()/2 );

        stage.addActor(lblHint);
        isVisible = true;
    }
    public void reset(){
        for(int i=0; i<48; i++){
            board[i].setText(" ");
            board[i].addAction(Actions.alpha(0));
            board_bg[i].addAction(Actions.alpha(0));
        }
        lblHint.setText("");
        isVisible = true;

    }
    public void render(){
        stage.draw();
    }
    public void setQuizString(String quizString, String hint){
        for(int i=0; i<48; i++){
            // Clearing actions first stops a fade still running from the previous question from
            // overwriting the alpha set here.
            board[i].clearActions();
            board_bg[i].clearActions();
            board[i].addAction(Actions.alpha(0));
            board_bg[i].addAction(Actions.alpha(0));
        }
        lblHint.addAction(Actions.alpha(0));
        lblHint.addAction(Actions.fadeIn(1f));
        int line=0;
        this.quizString = quizString;
        // Splitting on runs of whitespace means spaces never take a cell.
        String[] parts = quizString.split("\\s+");
        lblHint.setText(hint);

        int charCount = 0;
        for(String s: parts){
            charCount+=s.length();
        }
        // ansBoard is replaced on each call, so its length is the number of non-space characters
        // including punctuation, and ansCounter restarts at zero.
        scene.ansBoard = new Label[charCount];
        scene.ansCounter=0;
        int k = 0;
        // each word goes on its own 16-cell row, centred
        for(String part: parts) {
            int x, j;
            // The grid has three rows of 16, so the answer may have at most three words of at most
            // 16 characters each. x centres the word: for CAT, x = (16 - 3) / 2 = 6, filling cells
            // 6 to 8 of the row, and the next word starts 16 cells later.
            x = (16 - part.length()) / 2;
            charCount += part.length();
            for (j = 0; j < part.length(); j++) {

                board[line + x + j].setText(part.substring(j, j + 1));
                // punctuation is shown from the start and counts as already answered
                if (board[line + x + j].getText().toString().equals("-") || board[line + x + j].getText().toString().equals("(") || board[line + x + j].getText().toString().equals(")")) {
                    board[line + x + j].addAction(Actions.alpha(1));
                    scene.ansCounter++;
                }
                else{
                    board[line + x + j].addAction(Actions.alpha(0));
                }
                // Every used cell shows its box even while its letter is hidden, which shows how
                // many characters are to be guessed.
                board_bg[line + x + j].addAction(Actions.alpha(1));
                // ansBoard keeps reading order across words, with k counting cells over all rows.
                scene.ansBoard[k] = board[line+x+j];
                k++;
            }
            line+=16;
        }
    }

    public void act(float delta){
        for(Label l: board){
            l.act(delta);
        }
        stage.act();
    }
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
