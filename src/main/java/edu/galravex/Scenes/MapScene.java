/*
 * Builds the level-select map: a random background, a grid of thirty numbered level buttons, and a
 * quit dialog opened with the back key. How many buttons are unlocked, and which one blinks,
 * depends on AhlamNa.playerLevel.correct_counter, at five correct answers per level. Clicking an
 * unlocked button disposes the owning xMapScreen and opens a quiz, word or Bitay screen chosen by
 * the level number. update() handles the blink and the back key; draw() renders the background,
 * the grid and the dialog.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.MapScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.WordscapeScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.GameDialog;

import java.util.Random;

public class MapScene implements Disposable {

    xMapScreen screen;
    public Viewport gamePort;
    Stage stage;
    public InputMultiplexer mapMultiplexer;

    int mainbg_count;
    TextureRegion background;
    TextButton.TextButtonStyle style_locked, style_unlocked, style_blink;
    public GameDialog quit;

    TextButton buttons[];
    int indexBlink;

    float stateTimer;
    float cameraY;
    int sceneNo;

    int frameTimer;
    float pressTimer, blinkTimer;


    public MapScene(MapScreen screen) {

    }

    public MapScene(xMapScreen screen) {

        this.screen = screen;

        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(gamePort, this.screen.game.batch);

        // The map stage gets input events before the HUD stage.
        mapMultiplexer = new InputMultiplexer(stage, this.screen.hud.stage);

        mainbg_count = this.screen.manager.get(screen.menu_atlas).findRegions("main_bg").size;
        Random r = new Random();
        // Picks a region index from 1 to count - 1, so region 0 is never chosen; e.g. a count of 4
        // gives 1, 2 or 3.
        int x = r.nextInt(mainbg_count - 1) + 1;
        background = this.screen.manager.get(screen.menu_atlas).findRegions("main_bg").get(x);

        style_locked = new TextButton.TextButtonStyle();
        style_locked.font = this.screen.manager.get(screen.skin).getFont("font-big");
        style_locked.up = this.screen.skin2.getDrawable("locked_button");
        // A transparent font colour hides the number on the button. The text is still there, and
        // the click listener reads the level from it.
        style_locked.fontColor = new Color(1.0f, 1.0f, 1.0f, 0.0f);

        style_unlocked = new TextButton.TextButtonStyle();
        style_unlocked.font = this.screen.manager.get(screen.skin).getFont("font-big");
        style_unlocked.up = this.screen.skin2.getDrawable("unlocked_button");
        style_unlocked.fontColor = new Color(1.0f, 1.0f, 1.0f, 0.0f);

        style_blink = new TextButton.TextButtonStyle();
        style_blink.font = this.screen.manager.get(screen.skin).getFont("font-big");
        style_blink.up = this.screen.skin2.getDrawable("unlocked_button");
        style_blink.fontColor = Color.WHITE;

        ClickListener quitListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TextButton btn = (TextButton) event.getListenerActor();
                if(btn.getText().toString().equals("cancel"))
                    quit.close();
                if(btn.getText().toString().equals("yes"))
                    Gdx.app.exit();

            }
        };

        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TextButton button = (TextButton) event.getListenerActor();
                // The level comes from the button's label. 1 to 15 open QuizScreen, 16 to 25
                // WordscapeScreen, and 26 to 30 BitayScreen.
                screen.game.currentLevel = Integer.parseInt(button.getText().toString());
                screen.dispose();

                Screen nextScreen;
                if(screen.game.currentLevel<16)
                    nextScreen = new QuizScreen(screen.game);
                else if(screen.game.currentLevel<26)
                    nextScreen = new WordscapeScreen(screen.game);
                else
                    nextScreen = new BitayScreen(screen.game);

                screen.game.setScreen(nextScreen);

            }
        };

        quit = new GameDialog("Close game?", "cancel", "yes", this.screen, quitListener);

        buttons = new TextButton[30];
        for(int i=0; i<30; i++){
            // Labels run from 1 to 30 and every button starts locked with no listener.
            buttons[i] = new TextButton((i+1)+"", style_locked);
        }

        Table table = new Table();
        table.top().pad(20);
        // Eight rows of four come to 32 slots for 30 buttons. In the last row, index 30 is past
        // the array, so the caught exception ends that row after two buttons.
        for(int i=0; i<8; i++){
            int j = 0;
            while(j<4){
                try {
                    table.add(buttons[j + (i * 4)]).width(150).height(150).padLeft(15).padRight(15).padBottom(20);
                    j++;
                }catch(Exception e){break;}
            }
            table.row();
        }

        table.setPosition((1080f-table.getWidth())/2, 1920f-table.getHeight()-270);

        // Example: 12 correct answers give level 2. Buttons 1 to 3 are unlocked, level_no becomes
        // 3, and button "3" (index 2) blinks. With 0 correct, only button 1 unlocks and blinks. At
        // 150 or more, all 30 unlock, button 30 blinks and the game is marked completed.
        int level = AhlamNa.playerLevel.correct_counter/5;
        indexBlink = level;
        if(level>30) level = 30;

        if(level==0) level=1;
            else if(level==30) { indexBlink = level-1; AhlamNa.playerLevel.level_no = 30; AhlamNa.isGameCompleted = true;}
            else{ level++; AhlamNa.playerLevel.level_no = level; }


        for(int i=0; i<level; i++){
            buttons[i].addListener(listener);
            buttons[i].setStyle(style_unlocked);
        }

        stage.addActor(table);
        table.addAction(Actions.alpha(0f));
        table.addAction(Actions.fadeIn(2f));

        stateTimer = 0f;
        cameraY = 0f;

        sceneNo = 0;
        // Cleared so that no level is selected until a button is clicked.
        this.screen.game.currentLevel = 0;
        frameTimer = 0;
        pressTimer = 0;
        blinkTimer = 0;

    }

    public void update(float delta) {

        // The dialog opens only while the screen's sceneNo is 0. The visibility check keeps a held
        // key from re-showing it.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && !quit.isVisible() && screen.sceneNo == 0){
            quit.fadeIn(1f);
            quit.show();
        }

        // Every half second the current-level button's alpha flips between 0 and 1, with
        // frameTimer holding which phase comes next.
        if(blinkTimer >0.50f){
            if(frameTimer==0){
                buttons[indexBlink].addAction(Actions.alpha(0f));
                frameTimer=1;
            }
            else{
                buttons[indexBlink].addAction(Actions.alpha(1f));
                frameTimer=0;
            }
            blinkTimer = 0;
        }
        else
        {
            blinkTimer += delta;
        }

    }

    public void draw(){

        // The background is stretched over the whole virtual area and the batch is ended before
        // the stage draws. The quit dialog comes last so it stays on top.
        screen.game.batch.begin();
        screen.game.batch.draw(background, 0, 0, 1080f, 1920f);
        screen.game.batch.end();

        stage.act();
        stage.draw();

        if(quit.isVisible()) quit.render();

    }

    @Override
    public void dispose(){
        // Disposes only the stage and the dialog; the background and styles come from the screen's
        // asset manager and skins.
        stage.dispose();
        quit.dispose();
    }
}
