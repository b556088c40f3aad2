package edu.galravex;

import static edu.galravex.android.GameHost.click;
import static edu.galravex.android.GameHost.clickField;
import static edu.galravex.android.GameHost.clickWhenShown;
import static edu.galravex.android.GameHost.game;
import static edu.galravex.android.GameHost.play;
import static edu.galravex.android.GameHost.shows;
import static edu.galravex.android.GameHost.step;
import static edu.galravex.android.GameHost.type;
import static edu.galravex.android.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import edu.galravex.Scenes.WordscapeScene;
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.StartScreen;
import edu.galravex.Screens.WordscapeScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.PlayerLevel;
import edu.galravex.Tools.PlayerLocal;
import edu.galravex.android.AndroidLauncher;
import edu.galravex.android.GameHost;

/** The four slips mended in 443f580, each through the game as the start command hosts it. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own freshly
     * launched game.
     */
    private final AndroidLauncher launcher = GameHost.launch();
    private final PlayerLocal ana = new PlayerLocal();

    /** Ana's account in the store: her avatar made, the heads questions done, all 30 levels cleared. */
    private void registerAna() {
        ana.first_name = "Ana";
        ana.email = "ana@mail.ph";
        ana.contactNo = "09171234567";
        // The login test checks that this flag is still true in AhlamNa.playerLocal after logging
        // in.
        ana.completedHeads = true;
        FirebaseMethods store = game().firebaseMethods;
        // Registering also signs the account in, which the avatar and score saves below need.
        store.registerPlayer(ana);
        AvatarOnline avatar = new AvatarOnline();
        avatar.avatar_code = "Boy";
        store.saveAvatar(avatar);
        PlayerLevel score = new PlayerLevel();
        // Level 30 is the last level, and 150 correct answers is 30 levels times five questions.
        score.level_no = 30;
        score.correct_counter = 150;
        store.saveScore(score);
        // Signing out forces the game to log in or resume from the device record.
        FirebaseAuth.getInstance().signOut();
    }

    /** Ana saved on this device too, so the game resumes her and opens the map. */
    private void resumeAna() {
        registerAna();
        GameHost.saveOnDevice(ana);
    }

    private static Screen screen() {
        return game().getScreen();
    }

    /**
     * True only on the StartScreen's scene 1 while Mahla is in the given state; waiting for TALK1
     * and then IDLE means the greeting has been spoken and its buttons are up.
     */
    private static BooleanSupplier mahla(Mahla.State state) {
        return () -> screen() instanceof StartScreen && ((StartScreen) screen()).sceneNo == 1
                && ((StartScreen) screen()).mahla.getCurrState() == state;
    }

    private static GameHost.Step mapThenLevel(String level) {
        // Waits until the map has finished loading before clicking the level's label.
        return step("the map", () -> screen() instanceof xMapScreen && !((xMapScreen) screen()).isLoading,
                () -> click(level));
    }

    private static void fill(String label, String text) {
        clickField(label);
        type(text);
    }

    @Test
    public void continueAfterLevel30OpensTheMap() {
        resumeAna();
        play(launcher, mapThenLevel("30"),
                step("level 30", () -> screen() instanceof BitayScreen && !((BitayScreen) screen()).isLoading, () -> {
                    // The level ends as BitayScene ends it after five right words.
                    for (int i = 0; i < 5; i++) AhlamNa.GameLevel.addScore();
                    ((BitayScreen) screen()).sceneNo = 1;
                }),
                step("the end board", () -> ((BitayScreen) screen()).endLevelScene.endBoard.lblScoreDetails
                        .getText().toString().startsWith("Correct"), () -> click("continue")),
                waitFor("the next screen", () -> !(screen() instanceof BitayScreen)));
        assertEquals(xMapScreen.class, screen().getClass());
    }

    @Test
    public void loginKeepsTheHeadsQuestionsDone() {
        registerAna();
        play(launcher,
                waitFor("Mahla greets", mahla(Mahla.State.TALK1)),
                step("the greeting's buttons", mahla(Mahla.State.IDLE), () -> click("Login")),
                step("the login form", () -> shows("Contact No.:"), () -> {
                    fill("Email:", ana.email);
                    fill("Contact No.:", ana.contactNo);
                    click("Login");
                }),
                waitFor("the next screen", () -> !(screen() instanceof StartScreen)));
        assertEquals(xMapScreen.class, screen().getClass());
        assertTrue(AhlamNa.playerLocal.completedHeads);
    }

    @Test
    public void backAfterAFailedRegistrationShowsPage3() {
        registerAna();
        play(launcher,
                waitFor("Mahla greets", mahla(Mahla.State.TALK1)),
                step("the greeting's buttons", mahla(Mahla.State.IDLE), () -> click("Register")),
                // Mahla steps down when the form shows.
                step("page 1", () -> ((StartScreen) screen()).mahla.getY() < 0, () -> {
                    fill("First Name:", "Ben");
                    fill("Last Name:", "Cruz");
                    fill("Middle Name:", "Diaz");
                    fill("Nickname:", "Benny");
                    click("Next");
                }),
                step("page 2", () -> shows("Email:"), () -> {
                    fill("Email:", ana.email);
                    // The email is already taken by registerAna(), so this registration is refused
                    // even with a different contact number.
                    fill("Contact No.:", "09181234567");
                    click("Next");
                }),
                step("page 3", () -> shows("Province:"), () -> {
                    fill("Province:", "Iloilo");
                    fill("City:", "Iloilo City");
                    fill("Municipality:", "Oton");
                    click("Next");
                }),
                clickWhenShown("Submit"),
                step("the disclaimer's buttons", () -> ((StartScreen) screen()).disclaimer.isDisclaimerFinish,
                        () -> click("I Accept")),
                waitFor("the refusal", () -> AhlamNa.regStatus == 2),
                // The form shows again with regStatus cleared.
                step("the form again", () -> AhlamNa.regStatus == 0, () -> click("Back")),
                step("the next frame", () -> true, () -> {
                    assertTrue(shows("Province:"));
                    assertFalse(shows("Email:"));
                    assertFalse(shows("Select Language:"));
                }));
    }

    @Test
    public void loneIOfAMindMazeWordIs50Wide() {
        resumeAna();
        play(launcher, mapThenLevel("25"),
                step("level 25", () -> screen() instanceof WordscapeScreen && !((WordscapeScreen) screen()).isLoading, () -> {
                    WordscapeScene scene = ((WordscapeScreen) screen()).wordscapeScene;
                    // Plays the level again until its word has an I.
                    while (!AhlamNa.GameLevel.getCurrentQuestion().answer.toUpperCase().contains("I")) scene.reset();
                    // Stays 0 if no label reads "I", which fails the check; if several do, the
                    // last one found sets the width.
                    float width = 0;
                    for (Actor actor : scene.board.stage.getActors()) {
                        if (actor instanceof Label && ((Label) actor).getText().toString().equals("I")) width = actor.getWidth();
                    }
                    // A delta of 0 demands exactly 50.
                    assertEquals(50, width, 0);
                }));
    }
}
