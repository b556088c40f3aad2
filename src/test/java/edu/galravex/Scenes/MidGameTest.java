/*
 * Plays the screens a returning player reaches after registration, each test starting from the
 * launch in @Before. resumedPlayer seeds Firestore through the game's own FirebaseMethods and
 * saves the player on the device. It must run before GameHost.play, so the game finds that data
 * when the steps start. The helpers build common Steps: scene waits for a loaded map scene, click
 * and then act on the next frame with no condition, and named finds an actor on whichever stage
 * currently takes input. After play, result reads back what the game stored, assuming each Task
 * has already succeeded.
 */
package edu.galravex.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import edu.galravex.AhlamNa;
import edu.galravex.FirebaseMethods;
import edu.galravex.Screens.AvatarScreen;
import edu.galravex.Screens.HeadsScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.Avatar;
import edu.galravex.Sprites.Inventory;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.PlayerLevel;
import edu.galravex.Tools.PlayerLocal;
import edu.galravex.android.AndroidLauncher;
import edu.galravex.android.GameHost;
import edu.galravex.android.GameHost.Step;

/**
 * The screens after registration: avatar, heads questions and the map with its HUD, inventory,
 * leaderboard and health facilities, each played by a registered player who resumes the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MidGameTest {
    private AndroidLauncher launcher;
    /**
     * The launched game's own FirebaseMethods, so seeded data takes the same paths the game uses.
     */
    private FirebaseMethods store;

    @Before
    public void launch() {
        launcher = GameHost.launch();
        // launch must come first, because the store is read from the game it starts.
        store = GameHost.game().firebaseMethods;
    }

    /** Registers Ana with 12 correct answers, a score of 120, shirt 2 and pants 3, and saves her on the device. */
    private void resumedPlayer(boolean completedHeads, AvatarOnline avatar) {
        PlayerLocal ana = new PlayerLocal();
        ana.nick_name = "Ana";
        ana.email = "ana@mail.ph";
        ana.contactNo = "09171234567";
        // With completedHeads false and no avatar, the tests expect the avatar editor; with an
        // avatar, they expect the heads questions.
        ana.completedHeads = completedHeads;
        store.registerPlayer(ana);
        PlayerLevel level = new PlayerLevel();
        level.correct_counter = 12;
        level.high_score = 120;
        store.saveScore(level);
        Inventory inventory = new Inventory();
        // Owns shirt 2 and pants 3; boy() wears shirt 2.
        inventory.shirt2 = inventory.pants3 = true;
        store.saveInventory(inventory);
        // A null avatar saves none.
        if (avatar != null) store.saveAvatar(avatar);
        GameHost.saveOnDevice(ana);
    }

    private static AvatarOnline avatar(String name, String code, String hair, String upper) {
        AvatarOnline avatar = new AvatarOnline();
        avatar.avatar_name = name;
        avatar.avatar_code = code;
        avatar.avatar_hair = hair;
        avatar.avatar_eye = "EyeGreen";
        avatar.upper_clad = upper;
        // One chained assignment sets the five remaining slots to "none".
        avatar.lower_clad = avatar.foot_wear = avatar.eye_gear = avatar.arm_gear = avatar.neck_gear = "none";
        return avatar;
    }

    private static AvatarOnline boy() {
        return avatar("Ana", "Boy", "Hair2", "male_upper(02)");
    }

    private static <T> T result(Task<T> task) {
        List<T> out = new ArrayList<>();
        task.addOnSuccessListener(out::add);
        // If the task hasn't succeeded by now, out is empty and get(0) throws.
        return out.get(0);
    }

    private static DocumentReference playerDoc() {
        return FirebaseFirestore.getInstance().collection("players").document(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private static xMapScreen map() {
        return GameHost.game().getScreen() instanceof xMapScreen ? (xMapScreen) GameHost.game().getScreen() : null;
    }

    private static Step scene(int no) {
        // Waits for the map screen, done loading, on the given scene number.
        return GameHost.waitFor("map scene " + no, () -> map() != null && !map().isLoading && map().sceneNo == no);
    }

    private static Step click(String what, Supplier<Actor> actor) {
        // The condition is always true, so the action runs on the next frame the play reaches.
        return GameHost.step(what, () -> true, () -> GameHost.click(actor.get()));
    }

    private static Step then(String what, Runnable action) {
        return GameHost.step(what, () -> true, action);
    }

    /** The actor of that name on the stage taking input. */
    private static Actor named(String name) {
        // Assumes the input processor is a Stage. findActor searches the whole tree by name and
        // returns null when nothing matches.
        return ((Stage) Gdx.input.getInputProcessor()).getRoot().findActor(name);
    }

    @Test
    public void avatarEditorPreviewsGenderHairAndEyesAndSelectSavesThemThenAsksTheHeads() {
        resumedPlayer(false, null);
        Supplier<Avatar> preview = () -> ((AvatarScreen) GameHost.game().getScreen()).avatar;
        // The first wait also needs the table holding btnBoy to be laid out, so taps land on the
        // buttons' final positions.
        GameHost.play(launcher,
                GameHost.waitFor("the avatar editor", () -> GameHost.game().getScreen() instanceof AvatarScreen
                        && !((AvatarScreen) GameHost.game().getScreen()).isLoading && !((Table) named("btnBoy").getParent()).needsLayout()),
                click("GIRL", () -> named("btnGirl")),
                click("HAIR", () -> named("btnHair")),
                click("girl's hair 3", () -> named("hairGirl3")),
                click("EYES", () -> named("btnEye")),
                click("eye colour 4", () -> named("eyeGirl4")),
                then("Select", () -> {
                    // The preview already shows the picks before Select is tapped.
                    assertEquals(Avatar.AvatarTypes.Girl, preview.get().AvatarType);
                    assertEquals(Avatar.AvatarHair.Hair3, preview.get().HairStyle);
                    assertEquals(Avatar.AvatarEyeColor.EyePink, preview.get().EyeColor);
                    // Select is tapped by screen coordinates.
                    GameHost.clickAt(1060, 30);
                }),
                GameHost.waitForScreen(HeadsScreen.class));
        // Once the heads screen opens, the stored avatar holds the picks, with upper_clad still
        // "none".
        AvatarOnline saved = result(playerDoc().get()).get("avatar", AvatarOnline.class);
        assertEquals(Arrays.asList("Ana", "Girl", "Hair3", "EyePink", "none"),
                Arrays.asList(saved.avatar_name, saved.avatar_code, saved.avatar_hair, saved.avatar_eye, saved.upper_clad));
    }

    @Test
    public void aTapOnTheHiddenSelectDuringTheAvatarIntroDoesNothing() {
        resumedPlayer(false, null);
        // The same spot is tapped while the intro still runs, and a frame later the editor must
        // still be showing.
        GameHost.play(launcher,
                GameHost.step("the intro", () -> GameHost.game().getScreen() instanceof AvatarScreen
                        && !((AvatarScreen) GameHost.game().getScreen()).isLoading, () -> GameHost.clickAt(1060, 30)),
                then("the next frame", () -> assertTrue(GameHost.game().getScreen() instanceof AvatarScreen)));
    }

    @Test
    public void eachHeadsAnswerIsSavedWithHitsForYesTo1And4And10ThenTheMapOpens() {
        resumedPlayer(false, boy());
        List<Step> steps = new ArrayList<>();
        // The intro line; question 2 gets choices of its own.
        steps.add(GameHost.step("Mahla TALK1", () -> mahlaIs(Mahla.State.TALK1), () ->
                ((HeadsScreen) GameHost.game().getScreen()).headsScene.headsQuestions.get(1).choices = new String[]{"often", "never"}));
        // IDLE after the intro line; each loop pass then waits for Mahla to talk and go idle
        // again.
        steps.add(mahla(Mahla.State.IDLE));
        for (String answer : new String[]{"yes", "often", "no", "yes", "yes"}) {   // heads_id 1, 2, 4, 7 and 10
            steps.add(mahla(Mahla.State.TALK1));
            // Each answer is tapped once Mahla returns to IDLE after typing the question.
            steps.add(GameHost.step("question typed", () -> mahlaIs(Mahla.State.IDLE), () -> GameHost.click(answer)));
        }
        steps.add(GameHost.waitForScreen(xMapScreen.class));
        GameHost.play(launcher, steps.toArray(new Step[0]));

        List<String> answers = new ArrayList<>();
        for (String id : new String[]{"1", "2", "4", "7", "10"}) {
            answers.add(result(playerDoc().collection("heads").document(id).get()).get("response", String.class));
        }
        assertEquals(Arrays.asList("yes", "often", "no", "yes", "yes"), answers);
        // Hits live under a document named for today's date as yyyyMMdd, then a collection named
        // by the uid.
        QuerySnapshot hits = result(FirebaseFirestore.getInstance().collection("heads_hits")
                .document(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()))
                .collection(FirebaseAuth.getInstance().getCurrentUser().getUid()).get());
        List<Long> hitIds = new ArrayList<>();
        for (DocumentSnapshot hit : hits.getDocuments()) hitIds.add(hit.get("heads_id", Long.class));
        // Only yes to 1, 4 or 10 counts: 4 was answered no, and 7, though yes, is not one of them,
        // leaving 1 and 10.
        assertEquals(Arrays.asList(1L, 10L), hitIds);
        assertTrue(result(playerDoc().get()).get("completedHeads", Boolean.class));
        // The device copy is updated as well as the stored player.
        assertTrue(new PlayerLocal().getPlayer().completedHeads);
    }

    private static Step mahla(Mahla.State state) {
        return GameHost.waitFor("Mahla " + state, () -> mahlaIs(state));
    }

    private static boolean mahlaIs(Mahla.State state) {
        return GameHost.game().getScreen() instanceof HeadsScreen && !((HeadsScreen) GameHost.game().getScreen()).isLoading
                && ((HeadsScreen) GameHost.game().getScreen()).mahla.getCurrState() == state;
    }

    @Test
    public void mapOpensTheLevelsEarnedBlinksTheNextOneAndAsksBeforeClosing() {
        resumedPlayer(true, boy());   // 12 correct answers open levels 1 to 3
        Supplier<MapScene> scene = () -> map().mapScene;
        // Seeing level 3 reach alpha 0 and then 1 shows it blinking before the checks run.
        GameHost.play(launcher,
                scene(0),
                GameHost.waitFor("level 3 blinks off", () -> scene.get().buttons[2].getColor().a == 0),
                GameHost.step("level 3 blinks on", () -> scene.get().buttons[2].getColor().a == 1, () -> {
                    for (int i = 0; i < 30; i++) {
                        // Only the three earned buttons use a style other than style_locked.
                        assertEquals("level " + (i + 1), i < 3, scene.get().buttons[i].getStyle() != scene.get().style_locked);
                    }
                    // Level 4 is locked, so the tap must leave the map on screen, which the next
                    // step asserts.
                    GameHost.click("4");
                }),
                then("BACK", () -> {
                    assertSame(map(), GameHost.game().getScreen());
                    // BACK opens the "Close game?" dialog. cancel closes it without leaving, and
                    // the next step waits for it to hide before opening level 3.
                    GameHost.press(Input.Keys.BACK);
                }),
                GameHost.step("Close game?", () -> GameHost.shows("Close game?"), () -> GameHost.click("cancel")),
                GameHost.step("the dialog closed", () -> !scene.get().quit.isVisible(), () -> GameHost.click("3")),
                GameHost.waitForScreen(QuizScreen.class));
        // Opening level 3 sets both the game's current level and the player's level number.
        assertEquals(3, GameHost.game().currentLevel);
        assertEquals(3, AhlamNa.playerLevel.level_no);
    }

    @Test
    public void hudShowsTheScoreAndTurnsTheMusicOffAndOn() {
        resumedPlayer(true, boy());
        Supplier<HUD> hud = () -> map().hud;
        GameHost.play(launcher,
                scene(0),
                then("the score", () -> {
                    // 120 is the high_score resumedPlayer saved.
                    assertEquals("120", hud.get().scoreText.getText().toString());
                    GameHost.click(hud.get().btnSound);
                }),
                then("music off", () -> {
                    // One tap stops the music and swaps the button to its inactive drawable; the
                    // second tap restores both.
                    assertFalse(GameHost.game().isBackMusicPlaying);
                    assertSame(hud.get().sound_inactive_drawable, hud.get().btnSound.getStyle().imageUp);
                    GameHost.click(hud.get().btnSound);
                }),
                then("music on", () -> {
                    assertTrue(GameHost.game().isBackMusicPlaying);
                    assertSame(hud.get().sounddrawable, hud.get().btnSound.getStyle().imageUp);
                }));
    }

    @Test
    public void inventoryDressesTheAvatarInOwnedItemsAndSavesItOnHome() {
        resumedPlayer(true, boy());   // wears shirt 2, owns pants 3
        Supplier<Avatar> avatar = () -> map().avatar;
        GameHost.play(launcher,
                scene(0),
                click("the avatar button", () -> map().hud.btnAvatar2),
                scene(1),
                then("the worn shirt", () -> {
                    // Shirt 2 is worn from the start, so the avatar has an upper garment.
                    assertNotNull(avatar.get().UpperGarment);
                    GameHost.click(named("btnShort"));
                }),
                click("pants 4, not owned", () -> named("male_lower(04)")),
                then("pants 3", () -> {
                    // Pants 4 is not owned, so the tap leaves lower_clad at "none".
                    assertEquals("none", AhlamNa.avatarOnline.lower_clad);
                    GameHost.click(named("male_lower(03)"));
                }),
                then("SHIRT", () -> {
                    // Owned pants 3 is put on at once.
                    assertEquals("male_lower(03)", AhlamNa.avatarOnline.lower_clad);
                    assertNotNull(avatar.get().LowerGarment);
                    GameHost.click(named("btnShirt"));
                }),
                click("shirt 2 again", () -> named("male_upper(02)")),
                then("Home", () -> {
                    // Tapping the worn shirt again takes it off.
                    assertNull(avatar.get().UpperGarment);
                    GameHost.click(map().inventoryScene.btnBack);
                }),
                scene(0));
        // Home saves the outfit: no upper garment, pants 3.
        AvatarOnline saved = result(playerDoc().get()).get("avatar", AvatarOnline.class);
        assertEquals(Arrays.asList("none", "male_lower(03)"), Arrays.asList(saved.upper_clad, saved.lower_clad));
    }

    @Test
    public void leaderboardListsTheTop10AndShowsATappedPlayersAvatar() {
        for (int i = 1; i <= 11; i++) {
            PlayerLocal other = new PlayerLocal();
            other.email = "p" + i + "@mail.ph";
            other.contactNo = "09170000";
            store.registerPlayer(other);
            // Odd i gives a girl in female_upper(07), even i a boy with none. Hair is Hair(1 + i %
            // 5), so P7 gets Hair3.
            store.saveAvatar(avatar("P" + i, i % 2 == 1 ? "Girl" : "Boy", "Hair" + (1 + i % 5), i % 2 == 1 ? "female_upper(07)" : "none"));
            LeaderboardItem item = new LeaderboardItem();
            item.name = "P" + i;
            // Scores 10 to 110 rank P11 first.
            item.high_score = 10 * i;
            store.saveToLeaderBoard(item);
        }
        // resumedPlayer saves no leaderboard entry, so the list holds only the eleven, and ten
        // rows leave out P1 at 10.
        resumedPlayer(true, boy());
        Supplier<LeaderBoardScene> board = () -> map().leaderBoardScene;
        GameHost.play(launcher,
                scene(0),
                click("TOP 10", () -> map().hud.btnLeaderboard),
                scene(2),
                GameHost.step("the top 10", () -> GameHost.shows("P11"), () -> {
                    List<String> rows = new ArrayList<>();
                    for (TextButton row : board.get().playerName) rows.add(row.getText().toString());
                    // Highest score first, ten rows.
                    assertEquals(Arrays.asList("P11", "P10", "P9", "P8", "P7", "P6", "P5", "P4", "P3", "P2"), rows);
                    GameHost.click("P7");
                }),
                then("P7's avatar", () -> {
                    // P7 is odd, so a girl with Hair3 and a shirt.
                    assertEquals(Avatar.AvatarTypes.Girl, map().avatar.AvatarType);
                    assertEquals(Avatar.AvatarHair.Hair3, map().avatar.HairStyle);
                    assertNotNull(map().avatar.UpperGarment);
                    // The list hides while a player's avatar shows.
                    assertFalse(GameHost.shows("P7"));
                    // btnBack2 returns from the avatar to the list; the next step's btnBack then
                    // leaves for map scene 0.
                    GameHost.click(board.get().btnBack2);
                }),
                GameHost.step("the list again", () -> GameHost.shows("P7"), () -> GameHost.click(board.get().btnBack)),
                scene(0));
    }

    @Test
    public void facilityListsPageWithTheArrowsAndATapShowsThatFacilitysMap() {
        resumedPlayer(true, boy());
        Supplier<AFHFScene> afhf = () -> map().afhfScene;
        // The first province button is the one the step calls Aklan.
        GameHost.play(launcher,
                scene(0),
                click("the facilities button", () -> map().hud.btnAFHF),
                scene(3),
                click("Aklan", () -> afhf.get().province_button[0]),
                GameHost.step("Aklan page 1", () -> GameHost.shows("Altavas Rural Health Unit"),
                        () -> GameHost.click(afhf.get().btnScrollDown)),
                GameHost.step("Aklan page 2", () -> GameHost.shows("Banga Rural Health Unit"), () -> {
                    // Page 2 replaces page 1, and the up arrow brings page 1 back.
                    assertFalse(GameHost.shows("Altavas Rural Health Unit"));
                    GameHost.click(afhf.get().btnScrollUp);
                }),
                GameHost.step("Aklan page 1 again", () -> GameHost.shows("Altavas Rural Health Unit"),
                        () -> GameHost.click("Altavas Rural Health Unit")),
                then("the map", () -> {
                    // The content view's first child is the FrameLayout from onCreate, and the
                    // WebView is found among its children.
                    ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
                    WebView web = null;
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        if (layout.getChildAt(i) instanceof WebView) web = (WebView) layout.getChildAt(i);
                    }
                    assertEquals(View.VISIBLE, web.getVisibility());
                    // The last loaded URL names the tapped facility with + for spaces.
                    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.google.com/maps/place/Altavas+Rural+Health+Unit"));
                    // The first back leaves the facility list, putting the province buttons back
                    // on stage; the second returns to map scene 0.
                    GameHost.click(afhf.get().btnBack);
                }),
                GameHost.step("the provinces", () -> afhf.get().province_button[0].getStage() != null,
                        () -> GameHost.click(afhf.get().btnBack)),
                scene(0));
    }
}
