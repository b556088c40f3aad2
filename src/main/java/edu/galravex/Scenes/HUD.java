/*
 * Builds the map screen's overlay. Four image buttons sit in a stage along the top: sound,
 * avatar/menu, info and leaderboard. A score caption and value are drawn directly with the game
 * batch. Each navigation button unloads the main-menu assets, loads those of its target view, and
 * disposes the map scene and this HUD. It then sets the screen's isLoading flag and sceneNo: 1 for
 * inventory, 2 for leaderboard, 3 for the AFHF map. The sound button toggles the game's background
 * music and swaps its icon. update copies the player's high score into the value label.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.MapScreen;
import edu.galravex.Screens.xMapScreen;

public class HUD implements Disposable {

    public Stage stage;
    public Viewport gamePort;
    xMapScreen screen;

    Label scoreLabel, scoreText;
    TextureRegionDrawable sounddrawable, sound_inactive_drawable;
    ImageButton btnSound, btnAvatar2, btnLeaderboard, btnAFHF;
    TextureRegionDrawable afhfDrawable;
    Texture top10icon, soundIcon, sound2Icon;

    public HUD(xMapScreen mapScreen) {
        //need to initialize the stage and viewport for HUD
        //generally the HUD should have its own viewport and stage
        this.screen = mapScreen;
        // The stage gets its own stretched viewport over V_WIDTH by V_HEIGHT, while the layout
        // below uses literal 1080x1920 coordinates.
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(gamePort, screen.game.batch);

        //Creating Listeners
        ClickListener avatarListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.unloadMainMenuAssets();
                screen.loadInventoryAssets();
                screen.mapScene.dispose();
                screen.hud.dispose();

                //set the screen changer to be true
                screen.isLoading = true;
                //change to the inventory screen
                screen.sceneNo = 1;
            }
        };
        ClickListener leaderListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The leaderboard request starts before the view switch, so loading and fetching
                // can overlap.
                screen.game.firebaseMethods.getLeaderboard();

                screen.unloadMainMenuAssets();
                screen.loadLeaderboardAssets();
                screen.mapScene.dispose();
                screen.hud.dispose();

                //set the screen changer to be true
                screen.isLoading = true;
                //change to the leaderboard screen
                screen.sceneNo = 2;
            }
        };
        ClickListener afhfMapListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.unloadMainMenuAssets();
                screen.loadAFHFAssets();
                screen.mapScene.dispose();
                screen.hud.dispose();

                //set the screen changer to be true
                screen.isLoading = true;
                //change to the AFHF Map screen
                screen.sceneNo = 3;
            }
        };
        ClickListener soundListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag lives on the game object, so a HUD built later picks the matching icon
                // when it is constructed.
                if (screen.game.isBackMusicPlaying) {
                    screen.game.isBackMusicPlaying = false;
                    screen.game.backMusic.stop();

                    // Replacing the drawables on the button's style switches the icon on the next
                    // draw.
                    btnSound.getStyle().imageUp = sound_inactive_drawable;
                    btnSound.getStyle().imageDown = sound_inactive_drawable;

                } else {
                    screen.game.isBackMusicPlaying = true;
                    screen.game.backMusic.play();

                    btnSound.getStyle().imageUp = sounddrawable;
                    btnSound.getStyle().imageDown = sounddrawable;
                }
            }
        };

        // avatar_code must be "Boy" or "Girl"; any other value leaves btnAvatar2 null, and the
        // setSize call on it below then fails.
        switch (AhlamNa.avatarOnline.avatar_code) {
            case "Boy":
                btnAvatar2 = new ImageButton(new TextureRegionDrawable(screen.manager.get(screen.buttons_atlas).findRegion("menu_button")));
                break;
            case "Girl":
                btnAvatar2 = new ImageButton(new TextureRegionDrawable(screen.manager.get(screen.buttons_atlas).findRegion("menu_button")));
                break;
        }

        // This texture is loaded directly, not through the asset manager, which is why dispose
        // releases it.
        top10icon = new Texture(Gdx.files.internal("sprites/top10.png"));
        TextureRegionDrawable top10drawable = new TextureRegionDrawable(new TextureRegion(top10icon));
        btnLeaderboard = new ImageButton(top10drawable, top10drawable);
        btnLeaderboard.setSize(140, 140);
        // With a size of 140, this gives x = 1080-140-20 = 920 and y = 1920-140-50 = 1730, the
        // top-right corner.
        btnLeaderboard.setPosition(1080 - btnLeaderboard.getWidth() - 20, 1920 - btnLeaderboard.getHeight() - 50);
        btnLeaderboard.addListener(leaderListener);
        stage.addActor(btnLeaderboard);

        // Score Label
        scoreLabel = new Label("SCORE", new Label.LabelStyle(screen.manager.get(screen.skin7).getFont("giygas"), Color.GRAY));

        scoreLabel.setWidth(100);
        scoreLabel.setAlignment(Align.center);
        // The caption is centred horizontally at x = (1080-100)/2 = 490, just under the top edge.
        scoreLabel.setPosition((1080 - scoreLabel.getWidth()) / 2, 1920 - scoreLabel.getHeight() - 10);

        scoreText = new Label("0", new Label.LabelStyle(screen.manager.get(screen.skin7).getFont("giygas"), Color.GOLD));
        scoreText.setSize(240, 140);
        scoreText.setAlignment(Align.center);
        scoreText.getStyle().background = screen.manager.get(screen.skin7).getDrawable("window-c");
        // The 240x140 value box is centred at x = 420, directly beneath the caption.
        scoreText.setPosition((1080 - scoreText.getWidth()) / 2, scoreLabel.getY() - scoreText.getHeight());

        sounddrawable = new TextureRegionDrawable(screen.manager.get(screen.menu_atlas).findRegion("music_on_button"));
        sound_inactive_drawable = new TextureRegionDrawable(screen.manager.get(screen.menu_atlas).findRegion("music_off_button"));

        // show the icon matching the current music state
        if (screen.game.isBackMusicPlaying) {
            btnSound = new ImageButton(sounddrawable, sounddrawable);
        } else {
            btnSound = new ImageButton(sound_inactive_drawable, sound_inactive_drawable);
        }
        btnSound.setSize(140, 140);
        // The buttons share the leaderboard's row: sound at x 20, avatar at 210, info at
        // 920-140-50 = 730.
        btnSound.setPosition(20, btnLeaderboard.getY());
        btnSound.addListener(soundListener);
        stage.addActor(btnSound);
        btnAvatar2.setSize(140, 140);
        btnAvatar2.setPosition(210, btnLeaderboard.getY());
        btnAvatar2.addListener(avatarListener);
        stage.addActor(btnAvatar2);


        afhfDrawable = new TextureRegionDrawable(screen.manager.get(screen.buttons_atlas).findRegion("info_button"));
        btnAFHF = new ImageButton(afhfDrawable, afhfDrawable);
        btnAFHF.setSize(140, 140);
        btnAFHF.setPosition(btnLeaderboard.getX() - btnAFHF.getWidth() - 50, btnLeaderboard.getY());
        btnAFHF.addListener(afhfMapListener);
        stage.addActor(btnAFHF);
    }
    public void update() {
        // Reads the global level record, so AhlamNa.playerLevel must be set before update runs.
        scoreText.setText(AhlamNa.playerLevel.high_score);
    }
    /**
     * The labels are not in the stage, so they are drawn in their own begin/end pair before
     * stage.draw, which manages the batch itself.
     */
    public void draw() {
        screen.game.batch.begin();

        scoreLabel.draw(screen.game.batch, 1);
        scoreText.draw(screen.game.batch,1);
        screen.game.batch.end();

        stage.draw();
    }
    @Override
    public void dispose () {
        // Atlas regions and skins belong to the asset manager; only the stage and the directly
        // loaded texture are released here.
        stage.dispose();
        top10icon.dispose();
    }

    public HUD(MapScreen mapScreen) {
    }
}
