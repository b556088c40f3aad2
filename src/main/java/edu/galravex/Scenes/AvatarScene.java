/*
 * Runs the avatar-creation screen in two phases chosen by sceneNo: an intro, then an editor. In
 * the intro, the Mahla sprite fades in over three seconds, shows a bubble line in English or
 * Filipino and plays a sound. In the editor, a scene2d stage holds gender, hair and eye buttons.
 * update must be called every frame for the intro to advance; when the bubble finishes and a
 * further three-second pause passes, it switches to the editor and enables touch. The button
 * listeners write choices straight into the screen's shared avatar, and the select button copies
 * them into AhlamNa.avatarOnline, saves them through firebaseMethods and changes screen.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.AvatarScreen;
import edu.galravex.Screens.HeadsScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.Avatar;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Tools.AvatarOnline;

import java.util.Locale;

/**
 * Owns the stage and the intro sound and releases them in dispose; the batch, atlases, skin,
 * avatar, Mahla sprite and bubble are reached through the AvatarScreen.
 */
public class AvatarScene implements Disposable
{
    AvatarScreen screen;
    SpriteBatch sb;
    public Viewport gamePort;
    Stage stage;
    Sound soundIntro;

    Image background1;
    Image background2;

    ImageButton btnSelect;

    ImageButton btnBoy;
    ImageButton btnGirl;
    Table table;

    ImageButton btnHair;
    ImageButton btnEye;
    Table tableMenu;

    /**
     * Option buttons are built once per gender so each gender's hair and eye tables can be added
     * and removed on their own; both eye sets use the same drawables.
     */
    ImageButton[] btnHairBoy;
    ImageButton[] btnHairGirl;
    ImageButton[] btnEyeBoy;
    ImageButton[] btnEyeGirl;
    Table tableBoyHair;
    Table tableGirlHair;
    Table tableBoyEye;
    Table tableGirlEye;

    /**
     * Tells the menu listener which gender's tables to show, and stops the gender listener from
     * resetting the avatar type on a repeat press; starts true to match the Boy avatar set at the
     * end of the constructor.
     */
    boolean isBoyChecked;

    /**
     * Phase read by both update and draw: 0 is the Mahla intro, 1 is the editor; only update moves
     * it from 0 to 1.
     */
    int sceneNo;
    /**
     * Seconds waited after the bubble finishes before the editor opens.
     */
    float pauseTime;
    /**
     * False while Mahla is still fading in; once true, the bubble is updated and rendered.
     */
    boolean isVisible;
    /**
     * Seconds spent fading in; Mahla's alpha is fadeInTimer / 3, so it reaches 1 at three seconds.
     */
    float fadeInTimer;

    public AvatarScene(AvatarScreen screen)
    {
        this.screen = screen;
        sb = this.screen.game.batch;

        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());

        // The stage shares the screen's batch, so draw must end that batch before stage.draw
        // begins it again.
        stage = new Stage(gamePort, sb);

        // The stage takes input from construction onward, but its hidden buttons take no touch
        // until the editor phase starts.
        Gdx.input.setInputProcessor(stage);
        stage.getRoot().setTouchable(Touchable.disabled);

        soundIntro = Gdx.audio.newSound(Gdx.files.internal("sounds/avatar_intro.mp3"));

        // Gender selection: hides every option table and switches the avatar type
        ClickListener genderListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // This listener is added only to btnBoy and btnGirl, so the cast holds and the
                // actor's name tells which one was pressed.
                ImageButton btn = (ImageButton) event.getListenerActor();

                // Removal is queued as stage actions, so it happens on the next stage.act inside
                // draw; queuing removal of a table that is not on the stage removes nothing.
                stage.addAction(Actions.removeActor(tableBoyHair));
                stage.addAction(Actions.removeActor(tableGirlHair));
                stage.addAction(Actions.removeActor(tableBoyEye));
                stage.addAction(Actions.removeActor(tableGirlEye));

                // Unchecking both menu buttons keeps their toggle state in line with the tables
                // just hidden, so the next press on either one opens its table.
                btnHair.setChecked(false);
                btnEye.setChecked(false);

                // The isBoyChecked guards make a press on the gender already chosen change
                // nothing; for example, pressing btnBoy while already Boy skips setAvatarType.
                if(btn.getName().equals("btnBoy") && !isBoyChecked)
                {
                    isBoyChecked = true;
                    screen.avatar.setAvatarType(Avatar.AvatarTypes.Boy);
                }

                if(btn.getName().equals("btnGirl") && isBoyChecked)
                {
                    isBoyChecked = false;
                    screen.avatar.setAvatarType(Avatar.AvatarTypes.Girl);
                }
            }
        };

        ClickListener menuListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                ImageButton btn = (ImageButton) event.getListenerActor();

                // The ImageButton toggles its own checked state before this listener runs, so
                // isChecked is the new state: unchecked means the panel was closed and both tables
                // of the current gender are hidden, while checked opens this panel and closes the
                // other.
                switch(btn.getName())
                {
                    case "btnHair":

                        if(!btnHair.isChecked())
                        {
                            if(isBoyChecked)
                            {
                                stage.addAction(Actions.removeActor(tableBoyHair));
                                stage.addAction(Actions.removeActor(tableBoyEye));
                            }
                            else if(!isBoyChecked)
                            {
                                stage.addAction(Actions.removeActor(tableGirlHair));
                                stage.addAction(Actions.removeActor(tableGirlEye));
                            }

                            break;
                        }

                        // Opening hair queues removal of the eye table but adds the hair table at
                        // once.
                        if(isBoyChecked)
                        {
                            stage.addAction(Actions.removeActor(tableBoyEye));
                            stage.addActor(tableBoyHair);
                        }
                        else if(!isBoyChecked)
                        {
                            stage.addAction(Actions.removeActor(tableGirlEye));
                            stage.addActor(tableGirlHair);
                        }

                        // Keeps at most one menu button checked, matching the single table shown;
                        // setChecked raises a change event, not a click, so this listener is not
                        // entered again.
                        btnEye.setChecked(false);

                        break;

                    case "btnEye":

                        if(!btnEye.isChecked())
                        {
                            if(isBoyChecked)
                            {
                                stage.addAction(Actions.removeActor(tableBoyHair));
                                stage.addAction(Actions.removeActor(tableBoyEye));
                            }
                            else if(!isBoyChecked)
                            {
                                stage.addAction(Actions.removeActor(tableGirlHair));
                                stage.addAction(Actions.removeActor(tableGirlEye));
                            }

                            break;
                        }

                        // Mirror of the hair case: the hair table is queued for removal, the eye
                        // table is added, and btnHair is unchecked.
                        if(isBoyChecked)
                        {
                            stage.addAction(Actions.removeActor(tableBoyHair));
                            stage.addActor(tableBoyEye);
                        }
                        else if(!isBoyChecked)
                        {
                            stage.addAction(Actions.removeActor(tableGirlHair));
                            stage.addActor(tableGirlEye);
                        }

                        btnHair.setChecked(false);

                        break;

                    default: break;
                }
            }
        };

        ClickListener hairListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                ImageButton btn = (ImageButton) event.getListenerActor();

                // Boy and girl buttons share one case per style, so only the number in the button
                // name picks the hair; any other name falls to default and changes nothing.
                switch(btn.getName())
                {
                    case "hairBoy1":
                    case "hairGirl1": screen.avatar.setAvatarHair(Avatar.AvatarHair.Hair1); break;

                    case "hairBoy2":
                    case "hairGirl2": screen.avatar.setAvatarHair(Avatar.AvatarHair.Hair2); break;

                    case "hairBoy3":
                    case "hairGirl3": screen.avatar.setAvatarHair(Avatar.AvatarHair.Hair3); break;

                    case "hairBoy4":
                    case "hairGirl4": screen.avatar.setAvatarHair(Avatar.AvatarHair.Hair4); break;

                    case "hairBoy5":
                    case "hairGirl5": screen.avatar.setAvatarHair(Avatar.AvatarHair.Hair5); break;

                    default: break;
                }
            }
        };

        ClickListener eyeListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                ImageButton btn = (ImageButton) event.getListenerActor();

                // Button number 1 to 6 maps to blue, orange, green, pink, red and yellow in that
                // order; button i shows drawable eye_color(0i), built below.
                switch(btn.getName())
                {
                    case "eyeBoy1":
                    case "eyeGirl1": screen.avatar.setAvatarEyeColor(Avatar.AvatarEyeColor.EyeBlue); break;

                    case "eyeBoy2":
                    case "eyeGirl2": screen.avatar.setAvatarEyeColor(Avatar.AvatarEyeColor.EyeOrange); break;

                    case "eyeBoy3":
                    case "eyeGirl3": screen.avatar.setAvatarEyeColor(Avatar.AvatarEyeColor.EyeGreen); break;

                    case "eyeBoy4":
                    case "eyeGirl4": screen.avatar.setAvatarEyeColor(Avatar.AvatarEyeColor.EyePink); break;

                    case "eyeBoy5":
                    case "eyeGirl5": screen.avatar.setAvatarEyeColor(Avatar.AvatarEyeColor.EyeRed); break;

                    case "eyeBoy6":
                    case "eyeGirl6": screen.avatar.setAvatarEyeColor(Avatar.AvatarEyeColor.EyeYellow); break;

                    default: break;
                }
            }
        };

        ClickListener saveListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // A new AvatarOnline replaces the previous one, filled with the enum names of the
                // current type, hair and eye, the player's nick name, and the string none for
                // every clothing slot.
                AhlamNa.avatarOnline = new AvatarOnline();
                AhlamNa.avatarOnline.avatar_code = screen.avatar.AvatarType.toString();
                AhlamNa.avatarOnline.avatar_hair = screen.avatar.HairStyle.toString();
                AhlamNa.avatarOnline.avatar_eye = screen.avatar.EyeColor.toString();
                AhlamNa.avatarOnline.avatar_name = screen.game.playerLocal.nick_name;
                AhlamNa.avatarOnline.eye_gear = "none";
                AhlamNa.avatarOnline.upper_clad = "none";
                AhlamNa.avatarOnline.lower_clad = "none";
                AhlamNa.avatarOnline.arm_gear = "none";
                AhlamNa.avatarOnline.foot_wear = "none";
                AhlamNa.avatarOnline.neck_gear = "none";

                // Saves before leaving; the next screen depends on playerLocal.completedHeads:
                // xMapScreen when true, HeadsScreen otherwise.
                screen.game.firebaseMethods.saveAvatar(AhlamNa.avatarOnline);

                screen.dispose(); // Avatar screen

                if(screen.game.playerLocal.completedHeads)
                    screen.game.setScreen(new xMapScreen(screen.game));
                else
                    screen.game.setScreen(new HeadsScreen(screen.game));
            }
        };

        // Regions come from atlases the screen's asset manager must already hold; AssetManager.get
        // throws if bg_atlas or button_atlas is not loaded.
        TextureAtlas.AtlasRegion avatarBG = screen.manager.get(screen.bg_atlas).findRegion("5"); TextureRegionDrawable avatarBGD = new TextureRegionDrawable(avatarBG);

        TextureAtlas.AtlasRegion clothesBG = screen.manager.get(screen.bg_atlas).findRegion("2"); TextureRegionDrawable clothesBGD = new TextureRegionDrawable(clothesBG);

        TextureAtlas.AtlasRegion select = screen.manager.get(screen.button_atlas).findRegion("play_button"); TextureRegionDrawable selectD = new TextureRegionDrawable(select);

        background1 = new Image(avatarBGD);
        // Both backgrounds fill the 1080 by 1920 layout; background1 is drawn in the intro and
        // background2 in the editor.
        background1.setSize(1080.0f, 1920.0f);
        background1.setPosition(0,0);

        background2 = new Image(clothesBGD);
        background2.setSize(1080.0f, 1920.0f);
        background2.setPosition(0,0);

        btnSelect = new ImageButton(selectD);
        // Places the select button 10 units from the right edge and 20 up, using the width it took
        // from its drawable's preferred size.
        btnSelect.setPosition(1080.0f - btnSelect.getWidth() - 10, 20);
        btnSelect.addListener(saveListener);
        stage.addActor(btnSelect);

        // The same drawable for up, down and checked means the gender buttons show no pressed or
        // selected look.
        btnBoy = new ImageButton(screen.skin.getDrawable("male_character_select"), screen.skin.getDrawable("male_character_select"), screen.skin.getDrawable("male_character_select"));
        btnBoy.setName("btnBoy");
        btnBoy.addListener(genderListener);

        btnGirl = new ImageButton(screen.skin.getDrawable("female_character_select"), screen.skin.getDrawable("female_character_select"), screen.skin.getDrawable("female_character_select"));
        btnGirl.setName("btnGirl");
        btnGirl.addListener(genderListener);

        table = new Table();
        table.add(btnBoy).width(400).height(400).padRight(2);
        table.add(btnGirl).width(400).height(400).padLeft(2);
        // A new Table has width and height 0 until it is laid out, so this evaluates to x = (1080
        // - 0) / 2 = 540 and y = 1920 - 0 - 200 = 1720.
        table.setPosition((1080.0f - table.getWidth()) / 2, 1920.0f - table.getHeight() - 200);

        btnHair = new ImageButton(screen.skin.getDrawable("hairbutton"), screen.skin.getDrawable("hairbutton_clicked"), screen.skin.getDrawable("hairbutton_clicked"));
        btnHair.setName("btnHair");
        btnHair.addListener(menuListener);

        btnEye = new ImageButton(screen.skin.getDrawable("eyebutton"), screen.skin.getDrawable("eyebutton_clicked"), screen.skin.getDrawable("eyebutton_clicked"));
        btnEye.setName("btnEye");
        btnEye.addListener(menuListener);

        tableMenu = new Table();
        tableMenu.add(btnHair);
        tableMenu.row();
        tableMenu.add(btnEye);
        // With the height still 0 this gives x 150 and y = 1920 / 2 + 300 = 1260.
        tableMenu.setPosition(150, (1920.0f - tableMenu.getHeight()) / 2 + 300);

        // Five hair styles and six eye colours per gender; the loops below run i from 1 so the
        // names are 1-based while the array index is i - 1.
        btnHairBoy = new ImageButton[5];
        btnHairGirl = new ImageButton[5];

        btnEyeBoy = new ImageButton[6];
        btnEyeGirl = new ImageButton[6];

        tableBoyHair = new Table();
        tableGirlHair = new Table();

        for(int i = 1; i <= 5; i++)
        {
            // %02d pads i to two digits, so i = 3 asks the skin for male_hair_icon(03); Locale.US
            // keeps the digits ASCII whatever the device locale, and a missing name makes
            // getDrawable throw.
            btnHairBoy[i - 1] = new ImageButton(screen.skin.getDrawable("male_hair_icon(" + String.format(Locale.US, "%02d", i) + ")"));
            btnHairBoy[i - 1].setName("hairBoy" + i);
            btnHairBoy[i - 1].addListener(hairListener);

            btnHairGirl[i - 1] = new ImageButton(screen.skin.getDrawable("female_hair_icon(" + String.format(Locale.US, "%02d", i) + ")"));
            btnHairGirl[i - 1].setName("hairGirl" + i);
            btnHairGirl[i - 1].addListener(hairListener);

            // Calling row() after every add stacks the options in a single column.
            tableBoyHair.add(btnHairBoy[i - 1]);
            tableBoyHair.row();

            tableGirlHair.add(btnHairGirl[i - 1]);
            tableGirlHair.row();
        }

        // With the tables' sizes still 0, this is x = 150 + 0 + 183 = 333 and y = 1260 + 0 - 0 -
        // 183 = 1077.
        tableBoyHair.setPosition(tableMenu.getX() + tableMenu.getWidth() + 183, tableMenu.getY() + tableMenu.getHeight() - tableBoyHair.getHeight() - 183);
        // Both hair tables share one slot, so whichever gender's table is added appears in the
        // same place.
        tableGirlHair.setPosition(tableBoyHair.getX(), tableBoyHair.getY());

        tableBoyEye = new Table();
        tableGirlEye = new Table();

        for(int i = 1; i <= 6; i++)
        {
            btnEyeGirl[i - 1] = new ImageButton(screen.skin.getDrawable("eye_color(" + String.format(Locale.US, "%02d", i) + ")"));
            btnEyeGirl[i - 1].setName("eyeGirl" + i);
            btnEyeGirl[i - 1].addListener(eyeListener);

            btnEyeBoy[i - 1] = new ImageButton(screen.skin.getDrawable("eye_color(" + String.format(Locale.US, "%02d", i) + ")"));
            btnEyeBoy[i - 1].setName("eyeBoy" + i);
            btnEyeBoy[i - 1].addListener(eyeListener);

            tableBoyEye.add(btnEyeBoy[i - 1]);
            tableBoyEye.row();

            tableGirlEye.add(btnEyeGirl[i - 1]);
            tableGirlEye.row();
        }

        // The eye tables share the hair tables' x but sit 353 below the menu top: y = 1260 + 0 -
        // 353 = 907.
        tableBoyEye.setPosition(tableBoyHair.getX(), tableMenu.getY() + tableMenu.getHeight() - 353);
        tableGirlEye.setPosition(tableBoyHair.getX(), tableBoyEye.getY());

        // Only the gender row and the menu start on the stage; option tables are added later by
        // menuListener.
        stage.addActor(table);
        stage.addActor(tableMenu);

        // Starts the shared avatar as Boy, Hair1 and EyeBlue, the first option in each list,
        // matching isBoyChecked = true below.
        this.screen.avatar.initialize(0, 0, 1080.0f, 1920.0f);
        this.screen.avatar.setAvatarType(Avatar.AvatarTypes.Boy);
        this.screen.avatar.setAvatarHair(Avatar.AvatarHair.Hair1);
        this.screen.avatar.setAvatarEyeColor(Avatar.AvatarEyeColor.EyeBlue);

        isBoyChecked = true;

        sceneNo = 0;

        pauseTime = 0;

        isVisible = false;
        fadeInTimer = 0;
    }

    /**
     * Only phase 0 has work here; in phase 1 nothing changes, and the stage is acted inside draw.
     */
    public void update(float delta)
    {
        switch (sceneNo)
        {
            case 0:

                if(!isVisible)
                {
                    // Alpha grows with the timer, for example 0.5 at 1.5 s; on the frame the timer
                    // passes 3, the branch below resets it to exactly 1.
                    screen.mahla.setAlpha(fadeInTimer / 3.0f);

                    if (fadeInTimer > 3.0f)
                    {
                        // A language value of 0 picks the English line; any other value picks the
                        // Filipino one.
                        if (screen.game.playerLocal.language == 0)
                            screen.bubble.bubbleText("Let's see how you look! Create your own avatar and " +
                                    "dress him/her up by collecting items in every level of the game. Surprises await!");
                        else
                            screen.bubble.bubbleText("Tingnan natin kung paano ka magmumukha! Gumawa ng " +
                                    "sarili mong avatar at bihisan ito sa pamamagitan ng pagkuha ng mga gamit " +
                                    "sa bawat level ng laro. May mga sorpresa na naghihintay!");

                        screen.mahla.setCurrState(Mahla.State.TALK1);
                        screen.mahla.setAlpha(1.0f);
                        isVisible = true;

                        soundIntro.play();
                    }
                    else
                    {
                        fadeInTimer += delta;
                    }
                }
                else
                {
                    // From the first frame bubble.update returns true, Mahla idles and pauseTime
                    // counts up each frame.
                    if (screen.bubble.update(delta))
                    {
                        screen.mahla.setCurrState(Mahla.State.IDLE);

                        // After more than 3 s of pause, the editor opens: touch is enabled on the
                        // whole stage, the pause is reset and the bubble is cleared.
                        if(pauseTime > 3.0f)
                        {
                            sceneNo = 1;
                            stage.getRoot().setTouchable(Touchable.enabled);
                            pauseTime = 0;

                            screen.bubble.clearBubble();
                        }
                        else
                            pauseTime += delta;
                    }
                }

                // Mahla is updated every frame of phase 0, both while fading in and while talking.
                screen.mahla.update(delta);

                break;
        }
    }

    /**
     * Batch drawing for the current phase comes first and the batch is ended before stage.draw,
     * because the stage begins the shared batch itself.
     */
    public void draw()
    {
        sb.begin();

        if(sceneNo == 0)
        {
            background1.draw(sb, 1.0f);

            screen.mahla.draw(sb);

            if(isVisible)
                screen.bubble.render(sb);
        }

        if(sceneNo == 1)
        {
            background2.draw(sb, 1.0f);
            screen.avatar.draw(sb);
        }

        sb.end();

        switch(sceneNo)
        {
            case 1:

                // Stage.act with no argument uses the frame's delta time, capped by the stage;
                // this is also where the removeActor actions queued by the listeners run.
                stage.act();
                stage.draw();
                break;
        }
    }

    @Override
    public void dispose()
    {
        // Disposes only what this class created; the stage was given an outside batch, so
        // disposing the stage leaves that batch alone.
        stage.dispose();
        soundIntro.dispose();
    }
}
