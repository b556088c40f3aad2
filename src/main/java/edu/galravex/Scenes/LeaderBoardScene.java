/*
 * Shows a top-ten leaderboard and, when a name is tapped, that player's avatar, drawn inside an
 * xMapScreen. The constructor builds a Stage holding a home button, an instruction label and a
 * ten-row table of name buttons and score labels, and wires the click listeners that switch
 * sceneNo between 0 (list) and 1 (avatar view). update, given a frame delta, fills the rows from
 * AhlamNa.leaderboard, handles the device back key and builds the nickname label. draw then paints
 * either the leaderboard texture or the background with the avatar, and acts and draws the stage.
 * The static AhlamNa.otherAvatar carries the chosen player between the listeners, update,
 * initializeAvatar and draw.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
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
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.MapScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.Avatar;

public class LeaderBoardScene implements Disposable {

    public Stage stage;
    public Viewport gamePort;
    xMapScreen screen;
    SpriteBatch sb;
    Texture back;
    Image background, eye_gear, neck_gear, arm_gear, upper_garment, lower_garment, footwear;
    ClickListener backListener, backListener2, avatarListener, avatarListener2;
    ImageButton btnBack, btnBack2;
    Label lblInstruction, lblNick;
    TextButton playerName[];
    Label playerScore[];
    Texture leaderboard;
    Table table;
    /**
     * 0 shows the list and 1 the chosen avatar; draw treats any nonzero value as the avatar view.
     */
    int sceneNo;
    /**
     * Seconds added up from update's delta since a back action; once past 1 second, isBackPressed
     * is cleared and the timer is reset.
     */
    float pressTimer;
    /**
     * isAvatarOpen is set once lblNick has been built for the current otherAvatar; isBackPressed
     * blocks the home action while the one-second cooldown runs.
     */
    boolean isAvatarOpen, isBackPressed;
    Image[] playerAvatar;

    public LeaderBoardScene(MapScreen mapScreen) {
    }

    public LeaderBoardScene(xMapScreen mapScreen) {
        screen = mapScreen;
        sb = screen.game.batch;

        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(gamePort, sb);
        // The stage takes over input so that its buttons receive clicks, replacing whatever
        // processor was set before.
        Gdx.input.setInputProcessor(stage);

        background = new Image(new TextureRegionDrawable(screen.manager.get(screen.bg_atlas).findRegion("7")));
        leaderboard = new Texture(Gdx.files.internal("sprites/LeaderBoard.png"));
        // Leaves for the main menu: swaps asset groups, disposes this scene through the screen's
        // reference, and puts the screen into loading with sceneNo 0. update also calls it with a
        // null event, so it must not read event.
        backListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.unloadLeaderboardAssets();
                screen.loadMainMenuAssets();
                screen.leaderBoardScene.dispose();
                screen.isLoading = true;
                screen.sceneNo = 0;
                sceneNo = 0;
                isAvatarOpen = false;
            }
        };

        // Undoes avatarListener: hides btnBack2, re-adds the list controls, clears otherAvatar and
        // sets isBackPressed to start the cooldown.
        backListener2 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removal is queued as an action, so it takes effect on the next stage.act in draw
                // rather than during event handling.
                stage.addAction(Actions.removeActor(btnBack2));
                stage.addActor(btnBack);
                stage.addActor(lblInstruction);
                stage.addActor(table);
                sceneNo = 0;
                AhlamNa.otherAvatar = null;
                isAvatarOpen = false;
                isBackPressed = true;
            }
        };

        // Finds the index of the tapped name button and uses the same index into
        // leaderboardAvatars, so both lists must share one order. If fetching the avatar or
        // initializeAvatar throws, the trace is printed and the control swap and sceneNo change
        // are skipped, leaving the list in place.
        avatarListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TextButton player = (TextButton) event.getListenerActor();
                for (int i = 0; i < playerName.length; i++) {
                    if (player.equals(playerName[i])) {
                        try {
                            AhlamNa.otherAvatar = AhlamNa.leaderboardAvatars.get(i);
                            initializeAvatar(screen.avatar);
                            stage.addAction(Actions.removeActor(btnBack));
                            stage.addAction(Actions.removeActor(lblInstruction));
                            stage.addAction(Actions.removeActor(table));
                            stage.addActor(btnBack2);
                            // Reset so update builds a fresh lblNick for the newly chosen avatar.
                            isAvatarOpen = false;
                            sceneNo = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };

        // Maps a tapped Image in playerAvatar to its leaderboard avatar by index and switches to
        // view 1, without swapping any controls.
        avatarListener2 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Image player = (Image) event.getListenerActor();
                for (int i = 0; i < playerAvatar.length; i++) {
                    if (playerAvatar[i].equals(player)) {
                        AhlamNa.otherAvatar = AhlamNa.leaderboardAvatars.get(i);
                        sceneNo = 1;
                        break;
                    }
                }
            }
        };

        btnBack = new ImageButton(new TextureRegionDrawable(screen.manager.get(screen.buttons_atlas)
                .findRegion("home_button")));
        btnBack.addListener(backListener);
        // Layout uses fixed 1080 by 1920 coordinates; a 200-wide button, for example, sits at x =
        // (1080 - 200) / 2 = 440, 50 above the bottom.
        btnBack.setPosition((1080 - btnBack.getWidth()) / 2, 50);

        stage.addActor(btnBack);

        btnBack2 = new ImageButton(new TextureRegionDrawable(screen.manager.get(screen.buttons_atlas)
                .findRegion("back_button")));
        // Top-right corner with a 50-unit margin from both edges.
        btnBack2.setPosition(1080 - btnBack2.getWidth() - 50, 1920 - btnBack2.getHeight() - 50);
        btnBack2.addListener(backListener2);

        lblInstruction = new Label("Click on the name to view their avatar.",
                new Label.LabelStyle(screen.manager.get(screen.skin7).
                        getFont("year199x"), Color.RED));
        lblInstruction.setAlignment(Align.center);
        // Sits 45 units above the top edge of the home button.
        lblInstruction.setPosition((1080 - lblInstruction.getWidth()) / 2, btnBack.getY() + btnBack.getHeight() + 45);
        stage.addActor(lblInstruction);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = screen.manager.get(screen.skin7).getFont("year199x");
        style.fontColor = Color.BLACK;

        playerName = new TextButton[10];
        playerScore = new Label[10];
        // The scale is set on the shared font's data, so it affects every label and button drawing
        // with this font, including those built earlier.
        screen.manager.get(screen.skin7).getFont("year199x").getData().setScale(1.6f);
        table = new Table();
        // Ten rows: a 400-wide left-aligned name cell and a 100-wide right-aligned score cell,
        // each with 80 below. row() is skipped after the last pair so no empty row is left at the
        // end.
        for (int i = 0; i < playerName.length; i++) {
            playerName[i] = new TextButton("", style);
            playerScore[i] = new Label("",
                    new Label.LabelStyle(screen.manager.get(screen.skin7)
                            .getFont("year199x"), Color.VIOLET));

            playerName[i].addListener(avatarListener);

            playerName[i].align(Align.left);
            playerScore[i].setAlignment(Align.right);

            table.add(playerName[i]).padRight(10).width(400).padBottom(80).align(Align.left);
            table.add(playerScore[i]).width(100).padBottom(80).align(Align.right);

            if (i < playerName.length - 1) {
                table.row();
            }
        }

        table.setPosition(580, 920);
        stage.addActor(table);
        // Sizes the shared avatar to the whole layout so the avatar view fills the scene.
        screen.avatar.initialize(0, 0, 1080, 1920);
        sceneNo = 0;
        pressTimer = 0;
        isAvatarOpen = false;
        isBackPressed = false;
    }

    public void update(float delta) {

        // The back key is handled only while screen.sceneNo is 2. In the list view it runs the
        // home action and flags the inventory scene, and in the avatar view it repeats
        // backListener2's steps.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            if (screen.sceneNo == 2) {
                // A held key reports pressed on several updates; the cooldown stops a press that
                // just closed the avatar view from also leaving the leaderboard.
                if (sceneNo == 0 && !isBackPressed) {
                    backListener.clicked(null, 0, 0);
                    screen.inventoryScene.isBackpressed = true;
                } else if (sceneNo == 1) {
                    // restore the leaderboard controls hidden while the avatar was shown
                    stage.addAction(Actions.removeActor(btnBack2));
                    stage.addActor(btnBack);
                    stage.addActor(lblInstruction);
                    stage.addActor(table);
                    sceneNo = 0;
                    AhlamNa.otherAvatar = null;
                    isAvatarOpen = false;
                    isBackPressed = true;
                }
            }
        }

        // Rows are refreshed on every list-view update, from at most the first 10 entries. A
        // 35-character name shows only characters 0 to 27, and rows past the list size keep their
        // empty text.
        if (sceneNo == 0) {
            if (AhlamNa.leaderboard != null) {
                int number_avatar = AhlamNa.leaderboard.size();
                if (number_avatar > 10) {
                    number_avatar = 10;
                }
                for (int i = 0; i < number_avatar; i++) {
                    if (AhlamNa.leaderboard.get(i).name.length() > 28) {
                        playerName[i].setText(AhlamNa.leaderboard.get(i).name.substring(0, 28));
                    } else {
                        playerName[i].setText(AhlamNa.leaderboard.get(i).name);
                    }

                    playerScore[i].setText(AhlamNa.leaderboard.get(i).high_score);
                }
            }
            // With a delta of 0.016, pressTimer passes 1 after 63 additions (1.008), and the reset
            // happens on the following update.
            if (isBackPressed) {
                if (pressTimer > 1f) {
                    isBackPressed = false;
                    pressTimer = 0;
                } else {
                    pressTimer += delta;
                }
            }

        } else if (sceneNo == 1 && AhlamNa.otherAvatar != null) {
            // Built once per opened avatar; draw shows the nickname and avatar only after this has
            // run.
            if (!isAvatarOpen) {
                lblNick = new Label(AhlamNa.otherAvatar.avatar_name,
                        new Label.LabelStyle(screen.manager.get(screen.skin).getFont("font-big"), Color.ORANGE));
                // Centred horizontally, 50 above the bottom, using the label's width at creation.
                lblNick.setPosition((1080 - lblNick.getWidth()) / 2, 50);
                isAvatarOpen = true;
            }
        }
    }

    /**
     * The stage is drawn after the batch content, so its buttons appear on top; stage.act also
     * carries out the queued removeActor actions.
     */
    public void draw() {
        if (sceneNo == 0) {
            sb.begin();
            // Stretches the leaderboard texture over the full 1080 by 1920 layout.
            sb.draw(leaderboard, 0, 0, 1080, 1920);
            sb.end();
        } else {
            sb.begin();
            background.draw(sb, 1);
            if (AhlamNa.otherAvatar != null) {
                if (isAvatarOpen) {
                    lblNick.draw(sb, 1);
                    screen.avatar.draw(sb);
                }
            }
            sb.end();
        }
        stage.act();
        stage.draw();
    }

    /**
     * Maps otherAvatar's strings onto Avatar settings: avatar_code "Boy" gives Boy and any other
     * value Girl. An unmatched hair value keeps Hair1 and an unmatched eye value keeps EyeBlue.
     * otherAvatar must be non-null, and a null hair or eye string makes the switch throw.
     */
    public void initializeAvatar(Avatar avatar) {
        if (AhlamNa.otherAvatar.avatar_code.equals("Boy")) {
            avatar.setAvatarType(Avatar.AvatarTypes.Boy);
        } else {
            avatar.setAvatarType(Avatar.AvatarTypes.Girl);
        }

        Avatar.AvatarHair hairStyle = Avatar.AvatarHair.Hair1;
        String temp = AhlamNa.otherAvatar.avatar_hair;
        switch (temp) {
            case "Hair1":
                hairStyle = Avatar.AvatarHair.Hair1;
                break;
            case "Hair2":
                hairStyle = Avatar.AvatarHair.Hair2;
                break;
            case "Hair3":
                hairStyle = Avatar.AvatarHair.Hair3;
                break;
            case "Hair4":
                hairStyle = Avatar.AvatarHair.Hair4;
                break;
            case "Hair5":
                hairStyle = Avatar.AvatarHair.Hair5;
                break;
        }
        avatar.setAvatarHair(hairStyle);

        Avatar.AvatarEyeColor eyeColor = Avatar.AvatarEyeColor.EyeBlue;
        temp = AhlamNa.otherAvatar.avatar_eye;
        switch (temp) {
            case "EyeBlue":
                eyeColor = Avatar.AvatarEyeColor.EyeBlue;
                break;
            case "EyeRed":
                eyeColor = Avatar.AvatarEyeColor.EyeRed;
                break;
            case "EyeGreen":
                eyeColor = Avatar.AvatarEyeColor.EyeGreen;
                break;
            case "EyeYellow":
                eyeColor = Avatar.AvatarEyeColor.EyeYellow;
                break;
            case "EyeOrange":
                eyeColor = Avatar.AvatarEyeColor.EyeOrange;
                break;
            case "EyePink":
                eyeColor = Avatar.AvatarEyeColor.EyePink;
                break;
        }
        avatar.setAvatarEyeColor(eyeColor);

        // Gear is applied last, after type, hair and eyes are set.
        loadGears(avatar);
    }

    /**
     * For the lower, upper and foot slots: "none" sets the slot to null; any other value is looked
     * up as a region name in the boy or girl atlas, chosen by avatar_code exactly as
     * initializeAvatar chooses the type.
     */
    private void loadGears(Avatar avatar) {
        if (!AhlamNa.otherAvatar.lower_clad.equals("none")) {
            if (AhlamNa.otherAvatar.avatar_code.equals("Boy")) {
                avatar.LowerGarment = new Image(screen.manager.get(screen.lead_avatar_boy)
                        .findRegion(AhlamNa.otherAvatar.lower_clad));
            } else {
                avatar.LowerGarment = new Image(screen.manager.get(screen.lead_avatar_girl)
                        .findRegion(AhlamNa.otherAvatar.lower_clad));
            }
        } else {
            avatar.LowerGarment = null;
        }

        if (!"none".equals(AhlamNa.otherAvatar.upper_clad)) {
            if (AhlamNa.otherAvatar.avatar_code.equals("Boy")) {
                avatar.UpperGarment = new Image(screen.manager.get(screen.lead_avatar_boy)
                        .findRegion(AhlamNa.otherAvatar.upper_clad));
            } else {
                avatar.UpperGarment = new Image(screen.manager.get(screen.lead_avatar_girl)
                        .findRegion(AhlamNa.otherAvatar.upper_clad));
            }
        } else {
            avatar.UpperGarment = null;
        }

        if (!"none".equals(AhlamNa.otherAvatar.foot_wear)) {
            if (AhlamNa.otherAvatar.avatar_code.equals("Boy")) {
                avatar.FootWear = new Image(screen.manager.get(screen.lead_avatar_boy)
                        .findRegion(AhlamNa.otherAvatar.foot_wear));
            } else {
                avatar.FootWear = new Image(screen.manager.get(screen.lead_avatar_girl)
                        .findRegion(AhlamNa.otherAvatar.foot_wear));
            }
        } else {
            avatar.FootWear = null;
        }

    }

    /**
     * Frees only the stage and the texture this class loaded itself; atlas regions come from
     * screen.manager and are not disposed here.
     */
    @Override
    public void dispose() {
        stage.dispose();
        leaderboard.dispose();
    }
}
