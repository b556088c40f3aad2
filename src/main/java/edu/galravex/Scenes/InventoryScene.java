/*
 * Builds and runs the avatar wardrobe screen: a stage with a home button, three category toggles
 * and three 5-by-3 grids of garment buttons, drawn over a background, the player's nickname and
 * the host screen's avatar. The constructor creates every actor and listener, dims and disables
 * garments that the inventory flags mark as not owned, and configures the shared avatar from the
 * saved avatar codes. Clicking a garment writes its button name into AhlamNa.avatarOnline and
 * swaps the matching Image on the avatar, and clicking the same garment again clears it to "none".
 * The host screen calls update and draw each frame. The home button or the Back key saves the
 * avatar, disposes the stage and sets the host's sceneNo to 0 and isLoading to true.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.MapScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.Avatar;

import java.util.Locale;

/**
 * The class creates only its Stage; the batch, asset manager, atlases and avatar all come from the
 * host screen.
 */
public class InventoryScene implements Disposable {
    /**
     * Host screen that supplies the batch, the asset manager and atlas names, the avatar being
     * dressed, and the isLoading and sceneNo fields that drive scene switching.
     */
    xMapScreen screen;
    SpriteBatch sb;
    public Viewport gamePort;
    public Stage stage;
    ClickListener clearListener, backListener, menuListener, lowerGarmentListener, upperGarmentListener, footListener;
    Label lblNick;
    Image bg, arm_gear, eye_gear, neck_gear, upper_garment, lower_garment, footwear;

    ImageButton btnBack, btnShirt, btnShort, btnFootwear,btnClear;
    Table tableMenu, tblUpper, tblLower, tblFoot, tblShirt, tblJacket, tblPants, tblShort, tblShoes, tblWatch, tblSlippers, tblScarf, tblShades;
    /**
     * Fifteen buttons per category; item number i sits at index i - 1, which is the same index the
     * inventory ownership checks below use.
     */
    ImageButton[] btnUpperCladMenu, btnLowerCladMenu, btnFootWearMenu;
    boolean isMenu;

    ClickListener shareListener;
    ImageButton fb_share;

    TextureRegionDrawable[] upper, lower, shoes;
    public boolean isBackpressed;

    /**
     * This constructor leaves every field unset; the layout is built only by the xMapScreen
     * constructor.
     */
    public InventoryScene(MapScreen screen) {
    }

    public InventoryScene(xMapScreen screen) {
        this.screen = screen;

        // The stage draws with the game's shared batch, so draw must end its own batch pass before
        // the stage begins one.
        sb =this.screen.game.batch;
        // StretchViewport scales the fixed virtual size to the window without keeping the aspect
        // ratio; the hard-coded coordinates below are in this viewport's world units.
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(gamePort, sb);
        // The stage replaces whatever input processor was active, which is what lets these buttons
        // receive touches.
        Gdx.input.setInputProcessor(stage);
        // Ignores its event and coordinates, so backListener can invoke it directly with null. The
        // removals are queued as stage actions and take effect on the next stage.act, which draw
        // performs every frame.
        clearListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                stage.addAction(Actions.removeActor(tblUpper));
                stage.addAction(Actions.removeActor(tblLower));
                stage.addAction(Actions.removeActor(tblFoot));


                // Unchecking all three toggles keeps their images in step with no grid being
                // shown; setChecked does not trigger these ClickListeners, so the call does not
                // re-enter menuListener.
                btnShort.setChecked(false);
                btnFootwear.setChecked(false);
                btnShirt.setChecked(false);
            }
        };

        backListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The avatar choices are persisted first, before the scene's assets are unloaded
                // and its stage is disposed.
                screen.game.firebaseMethods.saveAvatar(AhlamNa.avatarOnline);
                clearListener.clicked(null, 0, 0);
                screen.unloadInventoryAssets();
                screen.loadMainMenuAssets();
                screen.inventoryScene.dispose();
                // Moving sceneNo away from 1 is also what stops update from firing this listener
                // again while the Back key stays held.
                screen.isLoading = true;
                screen.sceneNo=0;
            }
        };

        // One listener serves all three category toggles, told apart by the names set on them in
        // the constructor. Button's own internal listener is added when the button is built, so it
        // runs first and flips the checked state; isChecked here therefore reads the state after
        // the click.
        menuListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    ImageButton btn = (ImageButton) event.getListenerActor();

                    // Guard against buttons without a name
                    if (btn.getName() == null) {
                        Gdx.app.log("Error", "Button name is null");
                        return;
                    }

                    if (btn.getName().equals("btnShirt")) {
                        // Unchecked means the user closed this category, so all three grids are
                        // hidden.
                        if (!btnShirt.isChecked()) {
                            stage.addAction(Actions.removeActor(tblLower));
                            stage.addAction(Actions.removeActor(tblFoot));
                            stage.addAction(Actions.removeActor(tblUpper));
                        } else {
                            // Only the other two grids are queued for removal. A queued removal of
                            // tblUpper would run on the next act and undo the addActor below. For
                            // example, tapping Shirt while Short is open queues tblLower for
                            // removal, shows tblUpper at once and unchecks btnShort, so the next
                            // frame shows only the upper grid.
                            stage.addAction(Actions.removeActor(tblLower));
                            stage.addAction(Actions.removeActor(tblFoot));
                            stage.addActor(tblUpper);

                            // Unchecking the other toggles keeps at most one category highlighted
                            // at a time.
                            btnShort.setChecked(false);
                            btnFootwear.setChecked(false);
                        }
                    }

                    if (btn.getName().equals("btnShort")) {
                        if (!btnShort.isChecked()) {
                            stage.addAction(Actions.removeActor(tblLower));
                            stage.addAction(Actions.removeActor(tblFoot));
                            stage.addAction(Actions.removeActor(tblUpper));
                        } else {
                            stage.addAction(Actions.removeActor(tblUpper));
                            stage.addAction(Actions.removeActor(tblFoot));
                            stage.addActor(tblLower);

                            btnShirt.setChecked(false);
                            btnFootwear.setChecked(false);
                        }
                    }

                    if (btn.getName().equals("btnFootwear")) {
                        if (!btnFootwear.isChecked()) {
                            stage.addAction(Actions.removeActor(tblLower));
                            stage.addAction(Actions.removeActor(tblFoot));
                            stage.addAction(Actions.removeActor(tblUpper));
                        } else {
                            stage.addAction(Actions.removeActor(tblUpper));
                            stage.addAction(Actions.removeActor(tblLower));
                            stage.addActor(tblFoot);

                            btnShirt.setChecked(false);
                            btnShort.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    Gdx.app.log("Exception", "Crash in ClickListener: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };




        // Toggles the lower garment. The button name is compared with the saved lower_clad, so
        // lower_clad must be non-null. If upper_clad is "male_upper(03)", tapping that same button
        // stores "none" and drops the image, while tapping "male_upper(05)" replaces it; the other
        // two garment listeners follow the same pattern.
        lowerGarmentListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    ImageButton btn = (ImageButton) event.getListenerActor();

                    if (btn.getName() == null) {
                        Gdx.app.log("Error", "Button name is null");
                        return;
                    }

                    // Logs the clicked name.
                    Gdx.app.log("Info", "Button name is " + btn.getName());
                    if (AhlamNa.avatarOnline.lower_clad.equals(btn.getName())) {
                        AhlamNa.avatarOnline.lower_clad = "none";
                        screen.avatar.LowerGarment = null;
                    } else {
                        AhlamNa.avatarOnline.lower_clad = btn.getName();
                        // The button's name doubles as the atlas region for the worn garment,
                        // while the grid shows a separate icon region; both are set up in the
                        // loops below.
                        screen.avatar.LowerGarment = new Image(screen.manager.get(screen.avatar_atlas).findRegion(btn.getName()));
                        // The worn layer is placed at the origin, where the avatar bounds are
                        // initialized further down.
                        screen.avatar.LowerGarment.setPosition(0, 0);
                    }
                } catch (Exception e) {
                    Gdx.app.log("Exception", "Crash in ClickListener: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };

        // The upper-garment version of the toggle, reading and writing upper_clad and
        // avatar.UpperGarment.
        upperGarmentListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    ImageButton btn = (ImageButton) event.getListenerActor();

                    if (btn.getName() == null) {
                        Gdx.app.log("Error", "Button name is null");
                        return;
                    }

                    if (AhlamNa.avatarOnline.upper_clad.equals(btn.getName())) {
                        AhlamNa.avatarOnline.upper_clad = "none";
                        screen.avatar.UpperGarment = null;
                    } else {
                        AhlamNa.avatarOnline.upper_clad = btn.getName();
                        screen.avatar.UpperGarment = new Image(screen.manager.get(screen.avatar_atlas).findRegion(btn.getName()));
                        screen.avatar.UpperGarment.setPosition(0, 0);
                    }
                } catch (Exception e) {
                    Gdx.app.log("Exception", "Crash in ClickListener: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };

        // The footwear version of the toggle, reading and writing foot_wear and avatar.FootWear.
        footListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    ImageButton btn = (ImageButton) event.getListenerActor();

                    if (btn.getName() == null) {
                        Gdx.app.log("Error", "Button name is null");
                        return;
                    }

                    if (AhlamNa.avatarOnline.foot_wear.equals(btn.getName())) {
                        AhlamNa.avatarOnline.foot_wear = "none";
                        screen.avatar.FootWear = null;
                    } else {
                        AhlamNa.avatarOnline.foot_wear = btn.getName();
                        screen.avatar.FootWear = new Image(screen.manager.get(screen.avatar_atlas).findRegion(btn.getName()));
                        screen.avatar.FootWear.setPosition(0, 0);
                    }
                } catch (Exception e) {
                    Gdx.app.log("Exception", "Crash in ClickListener: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };




        // The nickname uses the skin's "font-big" font in orange. It is drawn directly with the
        // batch in draw and is never added to the stage.
        lblNick = new Label(AhlamNa.playerLocal.nick_name, new Label.LabelStyle(this.screen.manager.get(screen.skin).getFont("font-big"), Color.ORANGE));

        // Centres the label horizontally in the 1080-wide layout; a label 300 wide lands at x =
        // (1080 - 300) / 2 = 390.
        lblNick.setPosition((1080 - lblNick.getWidth()) / 2, 50);

        // Region "2" of the background atlas is stretched over the full 1080 by 1920 area and,
        // like the label, is drawn outside the stage.
        bg = new Image(new TextureRegionDrawable(screen.manager.get(this.screen.bg_atlas).findRegion("2")));
        bg.setSize(1080, 1920);
        bg.setPosition(0, 0);

        btnBack = new ImageButton(new TextureRegionDrawable(this.screen.manager.get(this.screen.buttons_atlas).findRegion("home_button")));
        btnBack.addListener(backListener);
        // Anchors the home button to the top-right corner with a 25-unit margin; a 100-wide button
        // gets x = 1080 - 100 - 25 = 955.
        btnBack.setPosition(1080 - btnBack.getWidth() - 25, 1920 - btnBack.getHeight() - 25);
        stage.addActor(btnBack);

        // The three drawables are up, down and checked. The checked state reuses the clicked
        // image, so the open category stays highlighted after release.
        btnShirt = new ImageButton(new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("upper_button")), new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("upper_button_clicked")), new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("upper_button_clicked")));
        btnShirt.setName("btnShirt");
        btnShirt.addListener(menuListener);

        btnShort = new ImageButton(new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("pants_button")), new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("pants_button_clicked")), new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("pants_button_clicked")));
        btnShort.setName("btnShort");
        btnShort.addListener(menuListener);

        btnFootwear = new ImageButton(new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("shoe_button")), new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("shoe_button_clicked")), new TextureRegionDrawable(this.screen.manager.get(this.screen.avatar_atlas).findRegion("shoe_button_clicked")));
        btnFootwear.setName("btnFootwear");
        btnFootwear.addListener(menuListener);



        // The three category toggles sit side by side in one row.
        tableMenu = new Table();
        tableMenu.add(btnShirt);
        tableMenu.add(btnShort);
        tableMenu.add(btnFootwear);
        tableMenu.setPosition(220, 1920 - tableMenu.getHeight() - 100);
        stage.addActor(tableMenu);

        btnUpperCladMenu = new ImageButton[15];
        btnLowerCladMenu = new ImageButton[15];
        btnFootWearMenu = new ImageButton[15];

        // The garment grids are filled here but are added to the stage only when menuListener
        // opens their category.
        tblLower = new Table();
        tblUpper = new Table();
        tblFoot = new Table();

        int i;

        // Builds the upper grid. %02d zero-pads the item number, and Locale.US keeps the digits
        // ASCII on any device locale. For a "Boy" at i = 7, the icon region is
        // "male_uppericon(07)" and the button name is "male_upper(07)". Only "Boy" is tested, so
        // any other avatar code gets the female items.
        for (i = 1; i <= 15; i++) {
            String regionName;
            String buttonName;

            if (AhlamNa.avatarOnline.avatar_code.equals("Boy")) {
                regionName = "male_uppericon(" + String.format(Locale.US, "%02d", i) + ")";
                buttonName = "male_upper(" + String.format(Locale.US, "%02d", i) + ")";
            } else {
                regionName = "female_uppericon(" + String.format(Locale.US, "%02d", i) + ")";
                buttonName = "female_upper(" + String.format(Locale.US, "%02d", i) + ")";
            }

            btnUpperCladMenu[i - 1] = new ImageButton(new TextureRegionDrawable(screen.manager.get(this.screen.avatar_atlas).findRegion(regionName)));
            btnUpperCladMenu[i - 1].setName(buttonName);
            btnUpperCladMenu[i - 1].addListener(upperGarmentListener);
            tblUpper.add(btnUpperCladMenu[i - 1]);

            // Starting a new row after every fifth button gives three rows of five.
            if (i % 5 == 0)
                tblUpper.row();
        }


        // The same construction for lower garments, whose names feed lower_clad.
        for (i = 1; i <= 15; i++) {
            String regionName;
            String buttonName;

            if (AhlamNa.avatarOnline.avatar_code.equals("Boy")) {
                regionName = "male_lowericon(" + String.format(Locale.US, "%02d", i) + ")";
                buttonName = "male_lower(" + String.format(Locale.US, "%02d", i) + ")";
            } else {
                regionName = "female_lowericon(" + String.format(Locale.US, "%02d", i) + ")";
                buttonName = "female_lower(" + String.format(Locale.US, "%02d", i) + ")";
            }

            btnLowerCladMenu[i - 1] = new ImageButton(new TextureRegionDrawable(screen.manager.get(this.screen.avatar_atlas).findRegion(regionName)));
            btnLowerCladMenu[i - 1].setName(buttonName);
            btnLowerCladMenu[i - 1].addListener(lowerGarmentListener);
            tblLower.add(btnLowerCladMenu[i - 1]);

            if (i % 5 == 0)
                tblLower.row();
        }


        // The same construction for footwear, whose names feed foot_wear.
        for (i = 1; i <= 15; i++) {
            String regionName;
            String buttonName;

            if (AhlamNa.avatarOnline.avatar_code.equals("Boy")) {
                regionName = "male_shoeicon(" + String.format(Locale.US, "%02d", i) + ")";
                buttonName = "male_shoe(" + String.format(Locale.US, "%02d", i) + ")";
            } else {
                regionName = "female_shoeicon(" + String.format(Locale.US, "%02d", i) + ")";
                buttonName = "female_shoe(" + String.format(Locale.US, "%02d", i) + ")";
            }

            btnFootWearMenu[i - 1] = new ImageButton(new TextureRegionDrawable(screen.manager.get(this.screen.avatar_atlas).findRegion(regionName)));
            btnFootWearMenu[i - 1].setName(buttonName);
            btnFootWearMenu[i - 1].addListener(footListener);
            tblFoot.add(btnFootWearMenu[i - 1]);

            if (i % 5 == 0)
                tblFoot.row();
        }


        // The three grids share one vertical position under the menu and sit 120 units apart
        // horizontally; menuListener keeps at most one of them shown.
        tblUpper.setPosition(tableMenu.getX() + 90, tableMenu.getY() - 220);
        tblLower.setPosition(tblUpper.getX() + 120, tblUpper.getY());
        tblFoot.setPosition(tblUpper.getX() + 240, tblUpper.getY());

        // Items not owned in the inventory are dimmed and cannot be selected
        if (!AhlamNa.inventory.shirt1) {
            // Flag shirtN governs the button at index N - 1. Removing the listener makes taps do
            // nothing. The alpha action has no duration, so it takes effect on the first act after
            // the grid is placed on the stage.
            btnUpperCladMenu[0].removeListener(upperGarmentListener);
            btnUpperCladMenu[0].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt2) {
            btnUpperCladMenu[1].removeListener(upperGarmentListener);
            btnUpperCladMenu[1].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt3) {
            btnUpperCladMenu[2].removeListener(upperGarmentListener);
            btnUpperCladMenu[2].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shirt4) {
            btnUpperCladMenu[3].removeListener(upperGarmentListener);
            btnUpperCladMenu[3].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shirt5) {
            btnUpperCladMenu[4].removeListener(upperGarmentListener);
            btnUpperCladMenu[4].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shirt6) {
            btnUpperCladMenu[5].removeListener(upperGarmentListener);
            btnUpperCladMenu[5].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt7) {
            btnUpperCladMenu[6].removeListener(upperGarmentListener);
            btnUpperCladMenu[6].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt8) {
            btnUpperCladMenu[7].removeListener(upperGarmentListener);
            btnUpperCladMenu[7].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt9) {
            btnUpperCladMenu[8].removeListener(upperGarmentListener);
            btnUpperCladMenu[8].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt10) {
            btnUpperCladMenu[9].removeListener(upperGarmentListener);
            btnUpperCladMenu[9].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shirt11) {
            btnUpperCladMenu[10].removeListener(upperGarmentListener);
            btnUpperCladMenu[10].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shirt12) {
            btnUpperCladMenu[11].removeListener(upperGarmentListener);
            btnUpperCladMenu[11].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt13) {
            btnUpperCladMenu[12].removeListener(upperGarmentListener);
            btnUpperCladMenu[12].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt14) {
            btnUpperCladMenu[13].removeListener(upperGarmentListener);
            btnUpperCladMenu[13].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shirt15) {
            btnUpperCladMenu[14].removeListener(upperGarmentListener);
            btnUpperCladMenu[14].addAction(Actions.alpha(0.5f));
        }

        // The pantsN flags apply the same rule to the lower grid.
        if (!AhlamNa.inventory.pants1) {
            btnLowerCladMenu[0].removeListener(lowerGarmentListener);
            btnLowerCladMenu[0].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.pants2) {
            btnLowerCladMenu[1].removeListener(lowerGarmentListener);
            btnLowerCladMenu[1].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.pants3) {
            btnLowerCladMenu[2].removeListener(lowerGarmentListener);
            btnLowerCladMenu[2].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.pants4) {
            btnLowerCladMenu[3].removeListener(lowerGarmentListener);
            btnLowerCladMenu[3].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.pants5) {
            btnLowerCladMenu[4].removeListener(lowerGarmentListener);
            btnLowerCladMenu[4].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants6) {
            btnLowerCladMenu[5].removeListener(lowerGarmentListener);
            btnLowerCladMenu[5].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants7) {
            btnLowerCladMenu[6].removeListener(lowerGarmentListener);
            btnLowerCladMenu[6].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants8) {
            btnLowerCladMenu[7].removeListener(lowerGarmentListener);
            btnLowerCladMenu[7].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants9) {
            btnLowerCladMenu[8].removeListener(lowerGarmentListener);
            btnLowerCladMenu[8].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants10) {
            btnLowerCladMenu[9].removeListener(lowerGarmentListener);
            btnLowerCladMenu[9].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.pants11) {
            btnLowerCladMenu[10].removeListener(lowerGarmentListener);
            btnLowerCladMenu[10].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.pants12) {
            btnLowerCladMenu[11].removeListener(lowerGarmentListener);
            btnLowerCladMenu[11].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants13) {
            btnLowerCladMenu[12].removeListener(lowerGarmentListener);
            btnLowerCladMenu[12].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants14) {
            btnLowerCladMenu[13].removeListener(lowerGarmentListener);
            btnLowerCladMenu[13].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.pants15) {
            btnLowerCladMenu[14].removeListener(lowerGarmentListener);
            btnLowerCladMenu[14].addAction(Actions.alpha(0.5f));
        }

        // The shoesN flags apply the same rule to the footwear grid.
        if (!AhlamNa.inventory.shoes1) {
            btnFootWearMenu[0].removeListener(footListener);
            btnFootWearMenu[0].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes2) {
            btnFootWearMenu[1].removeListener(footListener);
            btnFootWearMenu[1].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes3) {
            btnFootWearMenu[2].removeListener(footListener);
            btnFootWearMenu[2].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shoes4) {
            btnFootWearMenu[3].removeListener(footListener);
            btnFootWearMenu[3].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shoes5) {
            btnFootWearMenu[4].removeListener(footListener);
            btnFootWearMenu[4].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes6) {
            btnFootWearMenu[5].removeListener(footListener);
            btnFootWearMenu[5].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes7) {
            btnFootWearMenu[6].removeListener(footListener);
            btnFootWearMenu[6].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes8) {
            btnFootWearMenu[7].removeListener(footListener);
            btnFootWearMenu[7].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes9) {
            btnFootWearMenu[8].removeListener(footListener);
            btnFootWearMenu[8].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes10) {
            btnFootWearMenu[9].removeListener(footListener);
            btnFootWearMenu[9].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shoes11) {
            btnFootWearMenu[10].removeListener(footListener);
            btnFootWearMenu[10].addAction(Actions.alpha(0.5f));
        }
        if (!AhlamNa.inventory.shoes12) {
            btnFootWearMenu[11].removeListener(footListener);
            btnFootWearMenu[11].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes13) {
            btnFootWearMenu[12].removeListener(footListener);
            btnFootWearMenu[12].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes14) {
            btnFootWearMenu[13].removeListener(footListener);
            btnFootWearMenu[13].addAction(Actions.alpha(0.5f));
        }

        if (!AhlamNa.inventory.shoes15) {
            btnFootWearMenu[14].removeListener(footListener);
            btnFootWearMenu[14].addAction(Actions.alpha(0.5f));
        }

        screen.avatar.initialize(0, 0, 1080, 1920);

        // An unrecognised avatar code leaves the Boy default, and a null code makes the string
        // switch throw NullPointerException, which nothing here catches.
        Avatar.AvatarTypes avatarType = Avatar.AvatarTypes.Boy;
        switch (AhlamNa.avatarOnline.avatar_code) {
            case "Boy":
                avatarType = Avatar.AvatarTypes.Boy;
                break;
            case "Girl":
                avatarType = Avatar.AvatarTypes.Girl;
                break;
            default:
                break;
        }

        // Any hair code outside Hair1 to Hair5 falls back to Hair1.
        Avatar.AvatarHair hairStyle = Avatar.AvatarHair.Hair1;
        switch (AhlamNa.avatarOnline.avatar_hair) {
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
            default:
                break;
        }

        // Any eye code outside the six listed falls back to EyeBlue.
        Avatar.AvatarEyeColor eyeColor = Avatar.AvatarEyeColor.EyeBlue;
        switch (AhlamNa.avatarOnline.avatar_eye) {
            case "EyeBlue":
                eyeColor = Avatar.AvatarEyeColor.EyeBlue;
                break;
            case "EyeYellow":
                eyeColor = Avatar.AvatarEyeColor.EyeYellow;
                break;
            case "EyeRed":
                eyeColor = Avatar.AvatarEyeColor.EyeRed;
                break;
            case "EyePink":
                eyeColor = Avatar.AvatarEyeColor.EyePink;
                break;
            case "EyeGreen":
                eyeColor = Avatar.AvatarEyeColor.EyeGreen;
                break;
            case "EyeOrange":
                eyeColor = Avatar.AvatarEyeColor.EyeOrange;
                break;
            default:
                break;
        }

        screen.avatar.initialize(0, 0, 1080, 1920); // Initialize the avatar bounds
        screen.avatar.setAvatarType(avatarType); // Set the avatar type
        screen.avatar.setAvatarHair(hairStyle); // Set the avatar hairstyle
        screen.avatar.setAvatarEyeColor(eyeColor); // Set the eye color
        // Runs after the appearance is set. It rebuilds the three garment layers from the saved
        // names, so the avatar opens showing what was last stored.
        loadGears(screen.avatar);

        isMenu = false;
        isBackpressed = false;
    }


    /**
     * Queues removal of the six gear images, then calls stage.act right away so the removals take
     * effect now instead of on the next draw. That act also advances every other pending stage
     * action by one frame.
     */
    private void clearGears() {
        stage.addAction(Actions.removeActor(arm_gear));
        stage.addAction(Actions.removeActor(neck_gear));
        stage.addAction(Actions.removeActor(eye_gear));
        stage.addAction(Actions.removeActor(upper_garment));
        stage.addAction(Actions.removeActor(lower_garment));
        stage.addAction(Actions.removeActor(footwear));
        stage.act();
    }

    /**
     * Maps each saved garment name to an avatar Image: "none" gives null, and any other name is
     * looked up as a region in the avatar atlas. The lower check calls equals on lower_clad
     * itself, so that field must be non-null. The other two compare from the literal, so a null
     * name reaches the atlas lookup.
     */
    private void loadGears(Avatar avatar) {
        // Load garments from avatarOnline
        if (!AhlamNa.avatarOnline.lower_clad.equals("none")) {
            if (avatar.LowerGarment == null) {
                avatar.LowerGarment = new Image();
            }
            // Whatever Image the avatar held before is replaced by a fresh one built from the
            // saved region name.
            avatar.LowerGarment = new Image(screen.manager.get(screen.avatar_atlas).findRegion(AhlamNa.avatarOnline.lower_clad));
        } else {
            avatar.LowerGarment = null;
        }

        if (!"none".equals(AhlamNa.avatarOnline.upper_clad)) {
            if (avatar.UpperGarment == null) {
                avatar.UpperGarment = new Image();
            }
            avatar.UpperGarment = new Image(screen.manager.get(screen.avatar_atlas).findRegion(AhlamNa.avatarOnline.upper_clad));
        } else {
            avatar.UpperGarment = null;
        }

        if (!"none".equals(AhlamNa.avatarOnline.foot_wear)) {
            if (avatar.FootWear == null) {
                avatar.FootWear = new Image();
            }
            avatar.FootWear = new Image(screen.manager.get(screen.avatar_atlas).findRegion(AhlamNa.avatarOnline.foot_wear));
        } else {
            avatar.FootWear = null;
        }
    }



    /**
     * isKeyPressed stays true on every frame the key is held. The sceneNo check keeps the back
     * action to one run, because backListener changes sceneNo to 0.
     */
    public void update(float delta) {
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            if(screen.sceneNo==1)
                backListener.clicked(null,0,0);
        }
    }

    /**
     * Background, nickname and avatar are drawn first in a single batch pass, so the stage's
     * buttons and grids appear on top. The batch must be ended before stage.draw, because the
     * stage begins the same batch itself.
     */
    public void draw() {
        sb.begin();
        bg.draw(sb,1.0f);
        lblNick.draw(sb,1.0f);

        screen.avatar.draw(sb); // Draw the avatar on the screen

        sb.end();
        // Acting here is what applies the queued removals and the alpha actions each frame.
        stage.act();
        stage.draw();
    }

    @Override
    public void dispose() {
        // The stage was given an external batch, so disposing it leaves the game's shared batch
        // intact.
        stage.dispose();
    }
}
