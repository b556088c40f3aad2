/*
 * Drives the real start screen inside a game hosted by Robolectric. Each test builds GameHost
 * steps, each pairing a condition on the current screen with an action, and hands them in order to
 * GameHost.play with the launcher from GameHost.launch. The shared form() list walks the four-page
 * registration form, and tests add disclaimer, Back or date steps to it. They then check AhlamNa's
 * static status fields, the device copy read through PlayerLocal and the store's copy read through
 * firebaseMethods. The helpers start(), said(), greeted() and box() cast the current screen to
 * StartScreen, so they only work while it is showing.
 */
package edu.galravex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.galravex.AhlamNa;
import edu.galravex.Sprites.TalkBubble;
import edu.galravex.Tools.Player;
import edu.galravex.Tools.PlayerLocal;
import edu.galravex.android.AndroidLauncher;
import edu.galravex.android.GameHost;
import edu.galravex.android.GameHost.Step;

/**
 * The start screen's jobs, played through the launcher's game: register, a form check, log in
 * and resume a saved player in the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Typed into the form and also stored by player(), so the login and resume tests type exactly
     * what the pre-registered account holds.
     */
    private static final String EMAIL = "ana@example.com";
    /**
     * Eleven digits; the short-number test uses seven digits to get the phone-number message, and
     * the login test erases eleven characters before retyping this value.
     */
    private static final String CONTACT_NO = "09171234567";

    @Test
    public void registerSavesThePlayerAndOpensTheAvatarScreen() {
        AndroidLauncher launcher = GameHost.launch();
        // form() ends with the Submit click on page 4, so the steps added here continue from the
        // disclaimer.
        List<Step> steps = form(CONTACT_NO);
        steps.add(GameHost.waitFor("the disclaimer's buttons", () -> start().disclaimer.isDisclaimerFinish));
        steps.add(GameHost.clickWhenShown("I Accept"));
        steps.add(GameHost.waitForScreen(AvatarScreen.class));
        GameHost.play(launcher, steps.toArray(new Step[0]));

        // A value of 1 marks an accepted registration, 0 an untouched one and 2 a refused one, as
        // the other tests check.
        assertEquals(1, AhlamNa.regStatus);
        // Reads the player saved on the device; getPlayer() returns null when nothing was saved,
        // which the short-number test relies on.
        PlayerLocal saved = new PlayerLocal().getPlayer();
        assertEquals("Ana", saved.first_name);
        assertEquals(EMAIL, saved.email);
        assertEquals(CONTACT_NO, saved.contactNo);
        assertTrue(saved.acceptedTerms);
        // The store's copy keeps the names but has no contact number, while the device copy above
        // keeps it.
        GameHost.game().firebaseMethods.getPlayer();
        assertEquals("Cruz", AhlamNa.loginPlayer.last_name);
        assertNull(AhlamNa.loginPlayer.contactNo);
    }

    @Test
    public void aShortContactNumberKeepsTheForm() {
        AndroidLauncher launcher = GameHost.launch();
        List<Step> steps = form("0917123");
        steps.add(GameHost.waitFor("the message", () -> said().equals("Please provide a correct mobile phone number.")));
        // The bubble empties when the form comes back, and Back then leaves page 4 for page 3.
        steps.add(GameHost.step("the form again", () -> said().isEmpty(), () -> GameHost.click("Back")));
        steps.add(GameHost.step("page 3", () -> page("City:", "Select Language:"), () -> GameHost.click("Back")));
        // Page 2 must still show the rejected number, so the typed values survive going back.
        steps.add(GameHost.waitFor("page 2 with the number", () -> page("Contact No.:", "City:") && GameHost.shows("0917123")));
        GameHost.play(launcher, steps.toArray(new Step[0]));

        assertEquals(0, AhlamNa.regStatus);
        assertNull(new PlayerLocal().getPlayer());
    }

    @Test
    public void aFailedRegistrationKeepsTheBirthDate() {
        AndroidLauncher launcher = GameHost.launch();
        // Registers the same email first and signs out, so the form's registration is refused and
        // regStatus becomes 2.
        GameHost.game().firebaseMethods.registerPlayer(player());
        FirebaseAuth.getInstance().signOut();
        List<Step> steps = form(CONTACT_NO);
        // Inserted at index 3, ahead of form()'s page-2 typing step, which has the same condition;
        // the date is therefore set before typing and Next. box("May") finds the month box and
        // box("29") the day box, because each box is found by an item it lists.
        steps.add(3, GameHost.step("page 2's date", () -> page("Email:", "First Name:"), () -> {
            box("May").setSelected("May");
            box("29").setSelected("15");
        }));
        steps.add(GameHost.step("the disclaimer's buttons", () -> start().disclaimer.isDisclaimerFinish,
                () -> GameHost.click("I Accept")));
        steps.add(GameHost.waitFor("the refusal", () -> AhlamNa.regStatus == 2));
        // regStatus drops back to 0 once the form shows again, which is why this condition follows
        // the wait for 2.
        steps.add(GameHost.step("the form again", () -> AhlamNa.regStatus == 0, () -> GameHost.click("Back")));
        steps.add(GameHost.step("page 3", () -> page("City:", "Select Language:"), () -> GameHost.click("Back")));
        // Email shown and City gone means page 2, where the month and day chosen before Submit
        // must still be selected.
        steps.add(GameHost.step("page 2", () -> page("Email:", "City:"), () -> {
            assertEquals("May", box("May").getSelected());
            assertEquals("15", box("29").getSelected());
        }));
        GameHost.play(launcher, steps.toArray(new Step[0]));
    }

    @Test
    public void logInWithWrongThenRightCredentials() {
        AndroidLauncher launcher = GameHost.launch();
        GameHost.game().firebaseMethods.registerPlayer(player());
        FirebaseAuth.getInstance().signOut();
        GameHost.play(launcher,
                GameHost.step("the greeting", () -> greeted(), () -> GameHost.click("Login")),
                GameHost.step("the login form", () -> start().login.sceneNo == 1, () -> {
                    fill("Email:", EMAIL);
                    fill("Contact No.:", "09999999999");
                    GameHost.click("Login");
                }),
                GameHost.waitFor("the refusal", () -> said().equals("Invalid credentials.")),
                GameHost.step("the form again", () -> AhlamNa.loginStatus == 0, () -> {
                    // Eleven backspaces erase the eleven-digit wrong number before the right one
                    // is typed.
                    fill("Contact No.:", "\b\b\b\b\b\b\b\b\b\b\b" + CONTACT_NO);
                    GameHost.click("Login");
                }),
                GameHost.waitForScreen(AvatarScreen.class));

        assertEquals(EMAIL, new PlayerLocal().getPlayer().email);
        assertEquals(CONTACT_NO, new PlayerLocal().getPlayer().contactNo);
    }

    @Test
    public void aSavedPlayerSignsInAgainAndGoesOn() {
        // The account is registered, signed out and saved on the device with only email and
        // contact number. The game started by GameHost.start() then has to sign in from that
        // record alone.
        GameHost.launch();
        GameHost.game().firebaseMethods.registerPlayer(player());
        FirebaseAuth.getInstance().signOut();
        PlayerLocal local = new PlayerLocal();
        local.email = EMAIL;
        local.contactNo = CONTACT_NO;
        GameHost.saveOnDevice(local);

        GameHost.play(GameHost.start(), GameHost.waitForScreen(AvatarScreen.class));

        assertEquals(EMAIL, AhlamNa.playerLocal.email);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** From the greeting to Submit on page 4, typing each field. */
    private static List<Step> form(String contactNo) {
        // Each page's condition needs its own label shown and the previous page's label gone, so a
        // step never fires on the page it just left.
        return new ArrayList<>(Arrays.asList(
                GameHost.step("the greeting", () -> greeted(), () -> GameHost.click("Register")),
                GameHost.waitFor("the instructions", () -> said().startsWith("Please fill-in")),
                GameHost.step("page 1", () -> said().isEmpty(), () -> {
                    fill("First Name:", "Ana");
                    fill("Last Name:", "Cruz");
                    fill("Middle Name:", "Reyes");
                    fill("Nickname:", "Ann");
                    GameHost.click("Next");
                }),
                GameHost.step("page 2", () -> page("Email:", "First Name:"), () -> {
                    fill("Email:", EMAIL);
                    fill("Contact No.:", contactNo);
                    GameHost.click("Next");
                }),
                GameHost.step("page 3", () -> page("City:", "Email:"), () -> {
                    fill("Province:", "Iloilo");
                    fill("City:", "Iloilo City");
                    fill("Municipality:", "Jaro");
                    GameHost.click("Next");
                }),
                GameHost.step("page 4", () -> page("Select Language:", "City:"), () -> GameHost.click("Submit"))));
    }

    /**
     * Uses the same email and contact number as the form, so a login typed from those constants
     * matches this account.
     */
    private static Player player() {
        Player player = new Player();
        player.first_name = "Ana";
        player.last_name = "Cruz";
        player.email = EMAIL;
        player.contactNo = CONTACT_NO;
        return player;
    }

    /**
     * The cast throws ClassCastException if another screen, such as AvatarScreen, is current.
     */
    private static StartScreen start() {
        return (StartScreen) GameHost.game().getScreen();
    }

    private static boolean greeted() {
        // Greeted means loading has ended and the bubble shows the login part's greeting text.
        return !start().isLoading && said().equals(start().login.greetings);
    }

    /** Whether the form shows one page's label and no longer the other's. */
    private static boolean page(String shown, String gone) {
        return GameHost.shows(shown) && !GameHost.shows(gone);
    }

    /** The form's select box that lists the item. */
    @SuppressWarnings("unchecked")
    private static SelectBox<String> box(String item) {
        // Returns the first select box on the register stage whose items contain the text,
        // compared by equals because of the false flag; null when none does.
        for (Actor actor : GameHost.actors(start().register.stage)) {
            if (actor instanceof SelectBox && ((SelectBox<String>) actor).getItems().contains(item, false)) return (SelectBox<String>) actor;
        }
        return null;
    }

    private static void fill(String label, String text) {
        GameHost.clickField(label);
        GameHost.type(text);
    }

    /** What Mahla's bubble shows so far. */
    private static String said() {
        // Returns an empty string while the screen loads, so callers never read the bubble before
        // it is ready.
        if (start().isLoading) return "";
        try {
            // Reads the private lblDialog field by reflection, so renaming that field in
            // TalkBubble breaks this helper with an IllegalStateException.
            Field label = TalkBubble.class.getDeclaredField("lblDialog");
            label.setAccessible(true);
            return ((Label) label.get(start().bubble)).getText().toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
