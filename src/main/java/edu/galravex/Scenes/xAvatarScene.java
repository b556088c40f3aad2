/*
 * Runs the avatar-selection scene in two phases, kept in sceneNo. In phase 0, update fades the
 * screen's mahla sprite in over three seconds, then shows a speech bubble and plays the intro
 * sound. Once the bubble's update reports true and a further three seconds pass, it switches to
 * phase 1 and makes the stage touchable. In phase 1, draw renders the menu background and
 * screen.avatar with the batch, then acts and draws the stage. The stage's two click listeners
 * swap between a boy row and a girl row of three buttons each and pass the chosen type to
 * screen.avatar.setAvatarType.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.Screens.xAvatarScreen;
import edu.galravex.Sprites.xAvatar;
import edu.galravex.Sprites.xMahla;
import edu.galravex.xAhlamNa;

public class xAvatarScene implements Disposable {
    xAvatarScreen screen;
    SpriteBatch sb;
    public Viewport gamePort;
    Stage stage;
    Image background;
    ImageButton btnSelect;
    ImageButton btnBoy, btnGirl;
    Table table;
    Image menubg;
    ImageButton btnBoy1, btnBoy2, btnBoy3, btnGirl1, btnGirl2, btnGirl3;
    /**
     * True while tableBoy is the row on stage; the type listener only swaps rows when the clicked
     * type differs from this flag.
     */
    boolean isBoyChecked;
    Table tableBoy, tableGirl;
    Sound soundIntro;
    /**
     * 0 while mahla's intro plays, 1 once the selection UI is shown and usable.
     */
    int sceneNo;
    /**
     * fadeInTimer drives mahla's fade-in; pauseTime counts the wait after the bubble finishes.
     */
    float fadeInTimer, pauseTime;
    /**
     * Set once the fade-in ends and the bubble text has been given, which also lets draw render
     * the bubble.
     */
    boolean isVisible;


    public xAvatarScene(xAvatarScreen screen, AssetManager manager) {
        this.screen = screen;
        sb = this.screen.game.batch;
        // StretchViewport scales the virtual size to fill the window without keeping the aspect
        // ratio.
        gamePort = new StretchViewport(xAhlamNa.V_WIDTH, xAhlamNa.V_HEIGHT, new OrthographicCamera());
        // The stage shares the game's batch, so draw must end that batch before stage.draw begins
        // it again.
        stage = new Stage(gamePort, sb);
        // The stage receives input from construction on, although it is only acted and drawn while
        // sceneNo is 1, so its buttons take no touch until then.
        Gdx.input.setInputProcessor(stage);
        // Stays disabled until update enters phase 1, so nothing on the stage reacts during
        // mahla's intro.
        stage.getRoot().setTouchable(Touchable.disabled);

        // Shared by btnBoy and btnGirl, which it tells apart by the names set on them below.
        ClickListener typeListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ImageButton btn = (ImageButton) event.getListenerActor();
                // A button's own click handling toggles its checked state, so this re-checks a
                // type button that the click just unchecked.
                btn.setChecked(true);
                if (btn.getName().equals("btnBoy") && !isBoyChecked) {
                    // Queued as a stage action, so tableGirl is taken off on the next stage.act
                    // rather than while this click is being handled.
                    stage.addAction(Actions.removeActor(tableGirl));
                    stage.addActor(tableBoy);
                    isBoyChecked = true;

                    btnBoy.setChecked(true);
                    btnGirl.setChecked(false);

                    // alpha(0) is queued before the fade so that, when both act in the same frame,
                    // the fade-in starts from zero.
                    tableBoy.addAction(Actions.alpha(0));
                    tableBoy.addAction(Actions.fadeIn(0.5f));

                    // Each swap resets the row to its first item, and the avatar type set below
                    // matches that checked button.
                    btnBoy1.setChecked(true);
                    btnBoy2.setChecked(false);
                    btnBoy3.setChecked(false);

                    screen.avatar.setAvatarType(xAvatar.AvatarTypes.Boy1, manager);
                }
                if (btn.getName().equals("btnGirl") && isBoyChecked) {
                    stage.addAction(Actions.removeActor(tableBoy));
                    stage.addActor(tableGirl);
                    isBoyChecked = false;

                    btnGirl.setChecked(true);
                    btnBoy.setChecked(false);

                    tableGirl.addAction(Actions.alpha(0));
                    tableGirl.addAction(Actions.fadeIn(0.5f));

                    btnGirl1.setChecked(true);
                    btnGirl2.setChecked(false);
                    btnGirl3.setChecked(false);

                    screen.avatar.setAvatarType(xAvatar.AvatarTypes.Girl1, manager);
                }
            }
        };

        // Maps the name of a clicked item button to an avatar type; a name with no matching case
        // does nothing.
        ClickListener itemListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ImageButton btn = (ImageButton) event.getListenerActor();
                switch (btn.getName()) {
                    case "boy1":
                        // Unchecking the other two by hand makes each row act as a single-choice
                        // group.
                        btnBoy1.setChecked(true);
                        btnBoy2.setChecked(false);
                        btnBoy3.setChecked(false);
                        screen.avatar.setAvatarType(xAvatar.AvatarTypes.Boy1, manager);
                        break;
                    case "boy2":
                        btnBoy1.setChecked(false);
                        btnBoy2.setChecked(true);
                        btnBoy3.setChecked(false);
                        screen.avatar.setAvatarType(xAvatar.AvatarTypes.Boy2, manager);
                        break;
                    case "boy3":
                        btnBoy1.setChecked(false);
                        btnBoy2.setChecked(false);
                        btnBoy3.setChecked(true);
                        screen.avatar.setAvatarType(xAvatar.AvatarTypes.Boy3, manager);
                        break;
                    case "girl1":
                        btnGirl1.setChecked(true);
                        btnGirl2.setChecked(false);
                        btnGirl3.setChecked(false);
                        screen.avatar.setAvatarType(xAvatar.AvatarTypes.Girl1, manager);
                        break;
                    case "girl2":
                        btnGirl1.setChecked(false);
                        btnGirl2.setChecked(true);
                        btnGirl3.setChecked(false);
                        screen.avatar.setAvatarType(xAvatar.AvatarTypes.Girl2, manager);
                        break;
                    case "girl3":
                        btnGirl1.setChecked(false);
                        btnGirl2.setChecked(false);
                        btnGirl3.setChecked(true);
                        screen.avatar.setAvatarType(xAvatar.AvatarTypes.Girl3, manager);
                        break;
                }
            }
        };

        background = new Image(screen.manager.get(screen.bg));
        background.setSize(1080f, 1920f);
        background.setPosition(0,0);

        // The same drawable serves as up and down, so this button shows no pressed look.
        btnSelect = new ImageButton(screen.skin.getDrawable("Select button"), screen.skin.getDrawable("Select button"));
        btnSelect.getImage().setScale(1.5f);
        // Offsets by the 1.5x width because the image is drawn scaled; e.g. a width of 200 gives x
        // = 1080 - 300 - 10 = 770.
        btnSelect.setPosition((1080f-btnSelect.getWidth()*1.5f)-10, 20);
        stage.addActor(btnSelect);

        // The down and checked drawables are the same, so a checked type button looks pressed.
        btnBoy = new ImageButton(screen.skin.getDrawable("Boy unclicked"), screen.skin.getDrawable("Boy clicked"), screen.skin.getDrawable("Boy clicked"));
        btnBoy.setName("btnBoy");
        btnBoy.setChecked(true);
        btnBoy.addListener(typeListener);
        btnGirl = new ImageButton(screen.skin.getDrawable("Girl unclicked"), screen.skin.getDrawable("Girl clicked"), screen.skin.getDrawable("Girl clicked"));
        btnGirl.setName("btnGirl");
        btnGirl.addListener(typeListener);
        table = new Table();
        table.add(btnBoy).padRight(20);
        table.add(btnGirl).padLeft(20);
        table.setPosition(((1080f - table.getWidth()) / 2), 1920f - table.getHeight() - 100);

        menubg = new Image(screen.manager.get(screen.avatarui_atlas).findRegion("Boy girl background"));
        // Sized to hold both type buttons with 150 extra width and 120 extra height.
        menubg.setSize(btnBoy.getWidth()+ btnGirl.getWidth()+150,btnBoy.getHeight()+120 );
        // Placed 100 units below the type table's y.
        menubg.setPosition(((1080f - menubg.getWidth()) / 2), table.getY()-100);


        btnBoy1 = new ImageButton(screen.skin.getDrawable("boy1"), screen.skin.getDrawable("boy1A"), screen.skin.getDrawable("boy1A"));
        btnBoy2 = new ImageButton(screen.skin.getDrawable("boy2"), screen.skin.getDrawable("boy2A"), screen.skin.getDrawable("boy2A"));
        btnBoy3 = new ImageButton(screen.skin.getDrawable("boy3"), screen.skin.getDrawable("boy3A"), screen.skin.getDrawable("boy3A"));
        btnGirl1 = new ImageButton(screen.skin.getDrawable("girl1"), screen.skin.getDrawable("girl1A"), screen.skin.getDrawable("girl1A"));
        btnGirl2 = new ImageButton(screen.skin.getDrawable("girl2"), screen.skin.getDrawable("girl2A"), screen.skin.getDrawable("girl2A"));
        btnGirl3 = new ImageButton(screen.skin.getDrawable("girl3"), screen.skin.getDrawable("girl3A"), screen.skin.getDrawable("girl3A"));

        btnBoy1.addListener(itemListener);
        btnBoy2.addListener(itemListener);
        btnBoy3.addListener(itemListener);
        btnGirl1.addListener(itemListener);
        btnGirl2.addListener(itemListener);
        btnGirl3.addListener(itemListener);
        btnBoy1.setName("boy1");
        btnBoy2.setName("boy2");
        btnBoy3.setName("boy3");
        btnGirl1.setName("girl1");
        btnGirl2.setName("girl2");
        btnGirl3.setName("girl3");

        // Scaling an actor changes only how it is drawn, not its layout size, so the table cells
        // below are laid out from unscaled sizes.
        btnBoy1.getImage().setScale(1.5f);
        btnBoy2.getImage().setScale(1.5f);
        btnBoy3.getImage().setScale(1.5f);
        btnGirl1.getImage().setScale(1.5f);
        btnGirl2.getImage().setScale(1.5f);
        btnGirl3.getImage().setScale(1.5f);

        tableBoy = new Table();
        tableBoy.add(btnBoy1).padRight(40).align(Align.bottomLeft);
        tableBoy.add(btnBoy2).padLeft(40).padRight(40).align(Align.bottomLeft);
        tableBoy.add(btnBoy3).padLeft(40).align(Align.bottomLeft);
        // The y puts the row one button height below the menu background's bottom edge.
        tableBoy.setPosition((1080f - tableBoy.getWidth() - 80) / 2, menubg.getY() - btnBoy1.getHeight());

        tableGirl = new Table();
        tableGirl.add(btnGirl1).padRight(40).align(Align.bottom);
        tableGirl.add(btnGirl2).padLeft(40).padRight(40).align(Align.bottom);
        tableGirl.add(btnGirl3).padLeft(40).align(Align.bottom);
        tableGirl.setPosition((1080f - tableGirl.getWidth() - 80) / 2, menubg.getY() - btnGirl1.getHeight());

        // Only the boy row starts on stage; tableGirl is added when the girl type is chosen.
        stage.addActor(table);
        stage.addActor(tableBoy);
        // Matches the starting state: btnBoy checked, boy row shown, first boy item checked.
        btnBoy1.setChecked(true);
        isBoyChecked = true;
        sceneNo = 0;
        pauseTime = 0f;
        isVisible = false;
        fadeInTimer = 0f;
    }

    /**
     * Advances whichever phase sceneNo selects; in phase 1 it only updates the avatar.
     */
    public void update(float delta) {
        if (sceneNo == 0) {
            if(!isVisible){
                screen.mahla.setAlpha(fadeInTimer/3.0f);
                if(fadeInTimer > 3f){
                    screen.bubble.bubbleText("Let's see how you look! Create your own avatar and dress him/her up by collecting items in every level of the game. Surprises await!");
                    screen.mahla.setCurrState(xMahla.State.TALK1);
                    screen.mahla.setAlpha(1f);
                    isVisible = true;
                    screen.manager.get(screen.sound_intro).play();
                }else{
                    fadeInTimer += delta;
                }
            }else if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(xMahla.State.IDLE);
                // Waits just over three more seconds before showing the selection UI.
                if(pauseTime > 3f) {
                    sceneNo = 1;
                    stage.getRoot().setTouchable(Touchable.enabled);
                    pauseTime = 0f;
                    screen.bubble.clearBubble();
                    // Gives the avatar an update in the same frame as the switch, so it has been
                    // updated before phase 1 draws it when draw follows update.
                    screen.avatar.update(delta);
                }else{
                    pauseTime += delta;
                }
            }
            // Mahla is updated on every phase-0 frame, including during the fade.
            screen.mahla.update(delta);
        }else{
            screen.avatar.update(delta);
        }
    }

    /**
     * Draws the background in both phases; the batch part ends before the stage draws.
     */
    public void draw() {
        sb.begin();
        background.draw(sb, 1.0f);
        if(sceneNo == 0){
            screen.mahla.draw(sb);
            // The bubble is drawn only after its text has been set at the end of the fade-in.
            if(isVisible)
                screen.bubble.render(sb);
        }
        if (sceneNo == 1) {
            menubg.draw(sb, 1f);
            screen.avatar.draw(sb);
        }
        sb.end();

        if (sceneNo == 1) {
            // stage.act runs only in phase 1, so the row fade actions only advance then.
            stage.act();
            stage.draw();
        }
    }

    @Override
    public void dispose() {
        // Only the stage is disposed; the batch comes from the game.
        stage.dispose();
    }
}
