/*
 * Exercises AndroidFirestore against the Firebase classes in com.google.firebase, whose data lives
 * in StandInStore's file. Each test starts by deleting that file and calling restart(), which
 * clears AhlamNa's static results and builds a new store. Store calls report back through
 * AhlamNa's static fields (regStatus, loginStatus, loginPlayer, avatar, score, inventory and
 * leaderboard fields), which the tests assert on. Some tests also read documents directly through
 * FirebaseFirestore and result(). Calling restart() in the middle of a test checks that data
 * survives a new process.
 */
package edu.galravex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import edu.galravex.AhlamNa;
import edu.galravex.Sprites.Inventory;
import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.HeadsHit;
import edu.galravex.Tools.HeadsResponseItem;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.Player;
import edu.galravex.Tools.PlayerLevel;
import edu.galravex.Tools.QuestionAnswer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AndroidFirestoreTest {
    private AndroidFirestore store;

    @Before
    public void freshProcessWithoutStoreFile() throws Exception {
        // Removing the file gives every test an empty store.
        Files.deleteIfExists(Path.of(StandInStore.FILE));
        restart();
    }

    /** A new process: the stand-ins re-read their file and the game's statics start empty. */
    private void restart() {
        // StandInStore.reset() makes the Firebase classes re-read the file, as a new process
        // would.
        StandInStore.reset();
        // AhlamNa's statics outlive a test within one JVM, so they are cleared to keep one test's
        // results out of the next.
        AhlamNa.regStatus = AhlamNa.loginStatus = 0;
        AhlamNa.loginPlayer = null;
        AhlamNa.avatarOnline = null;
        AhlamNa.playerLevel = AhlamNa.initialScoreLevel = null;
        AhlamNa.inventory = null;
        AhlamNa.leaderboard = null;
        AhlamNa.top10key = null;
        AhlamNa.leaderboardAvatars = null;
        AhlamNa.finishedDLAvatar = AhlamNa.finishedDLScore = AhlamNa.finishedDLInventory = false;
        AhlamNa.finishedDLLeaderboard = false;
        store = new AndroidFirestore();
    }

    private static Player player(String name, String contactNo) {
        Player p = new Player();
        p.first_name = name;
        // The email is the lower-cased name plus a fixed domain, so each name gets its own account
        // and a repeated name reuses the same email.
        p.email = name.toLowerCase() + "@mail.ph";
        p.contactNo = contactNo;
        return p;
    }

    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static DocumentReference playerDoc() {
        return FirebaseFirestore.getInstance().collection("players").document(uid());
    }

    private static <T> T result(Task<T> task) {
        // The value is taken only if the success listener runs inside addOnSuccessListener. A task
        // that has not finished, or has failed, leaves the list empty, and get(0) throws
        // IndexOutOfBoundsException.
        List<T> out = new ArrayList<>();
        task.addOnSuccessListener(out::add);
        return out.get(0);
    }

    @Test
    public void registerGives1ForANewEmailAnd2ForATakenOneOrAShortContactNumber() {
        // An eight-digit number is accepted here, while the five-digit one below is refused.
        store.registerPlayer(player("Ana", "09171234"));
        assertEquals(1, AhlamNa.regStatus);
        store.getPlayer();
        assertEquals("Ana", AhlamNa.loginPlayer.first_name);
        // The stored player has no contact number.
        assertNull(AhlamNa.loginPlayer.contactNo);

        store.registerPlayer(player("Ana", "09179999"));
        assertEquals(2, AhlamNa.regStatus);
        // Clearing regStatus makes the next 2 come from the five-digit number, not from the
        // previous call.
        AhlamNa.regStatus = 0;
        store.registerPlayer(player("Ben", "12345"));
        assertEquals(2, AhlamNa.regStatus);
    }

    @Test
    public void loginWithEmailAndContactNumberFillsThePlayerOrLogsTheError() {
        Player ana = player("Ana", "09171234");
        ana.school = "Galravex High";
        store.registerPlayer(ana);
        FirebaseAuth.getInstance().signOut();

        // The contact number works as the login secret: a wrong one sets loginStatus to 2 and logs
        // once under AUTHENTICATION_ERROR.
        store.loginPlayer(ana.email, "09170000");
        assertEquals(2, AhlamNa.loginStatus);
        assertEquals(1, ShadowLog.getLogsForTag("AUTHENTICATION_ERROR").size());

        store.loginPlayer(ana.email, ana.contactNo);
        assertEquals(1, AhlamNa.loginStatus);
        assertEquals("Ana", AhlamNa.loginPlayer.first_name);
        assertEquals("Galravex High", AhlamNa.loginPlayer.school);
    }

    @Test
    public void savedPlayerGetsAvatarScoreAndInventoryBackAlsoAfterARestart() {
        Player ana = player("Ana", "09171234");
        store.registerPlayer(ana);
        FirebaseAuth.getInstance().signOut();
        store.loginPlayer(ana);
        AvatarOnline avatar = new AvatarOnline();
        avatar.avatar_name = "Mahla";
        store.saveAvatar(avatar);
        PlayerLevel level = new PlayerLevel();
        level.level_no = 3;
        level.high_score = 70;
        store.saveScore(level);
        Inventory inventory = new Inventory();
        inventory.glass2 = true;
        store.saveInventory(inventory);

        // Run 0 reads in the same process; run 1 restarts and logs in again, so the values must
        // come from the saved file.
        for (int run = 0; run < 2; run++) {
            if (run == 1) {
                restart();
                store.loginPlayer(ana);
            }
            store.getAvatar();
            store.getScore();
            store.getInventory();
            assertTrue(AhlamNa.finishedDLAvatar && AhlamNa.finishedDLScore && AhlamNa.finishedDLInventory);
            assertEquals("Mahla", AhlamNa.avatarOnline.avatar_name);
            assertEquals(70, AhlamNa.playerLevel.high_score);
            assertTrue(AhlamNa.inventory.glass2);
        }
    }

    @Test
    public void progressIsStoredAndTheLeaderboardGoesHighestFirst() {
        List<String> uids = new ArrayList<>();
        for (String name : new String[]{"Ana", "Ben", "Cara"}) {
            store.registerPlayer(player(name, "09171234"));
            uids.add(uid());
            AvatarOnline avatar = new AvatarOnline();
            avatar.avatar_name = name + "'s avatar";
            store.saveAvatar(avatar);
            LeaderboardItem item = new LeaderboardItem();
            item.name = name;
            // The scores are Ana 3×10=30, Ben 90 and Cara 4×10=40, so highest first is 90, 40, 30,
            // and the uids come in the order Ben, Cara, Ana.
            item.high_score = name.equals("Ben") ? 90 : name.length() * 10;
            store.saveToLeaderBoard(item);
        }
        store.getLeaderboard();
        assertEquals(Arrays.asList(90, 40, 30), Arrays.asList(AhlamNa.leaderboard.get(0).high_score,
                AhlamNa.leaderboard.get(1).high_score, AhlamNa.leaderboard.get(2).high_score));
        assertEquals(Arrays.asList(uids.get(1), uids.get(2), uids.get(0)), AhlamNa.top10key);
        assertTrue(AhlamNa.finishedDLLeaderboard);
        assertEquals("Ben's avatar", AhlamNa.leaderboardAvatars.get(0).avatar_name);
        assertEquals("Ana's avatar", AhlamNa.leaderboardAvatars.get(2).avatar_name);
        LeaderboardItem best = new LeaderboardItem();
        best.name = "Cara";
        best.high_score = 100;
        // Saving goes under the current user, Cara, the last one registered. Her score of 100 puts
        // her avatar first without calling getLeaderboard() again.
        store.saveToLeaderBoard(best);
        assertEquals("Cara's avatar", AhlamNa.leaderboardAvatars.get(0).avatar_name);
        store.getOtherPlayerAvatar(uids.get(2));
        assertEquals("Cara's avatar", AhlamNa.otherAvatar.avatar_name);

        for (int levelNo : new int[]{5, 2}) {
            PlayerLevel level = new PlayerLevel();
            level.level_no = levelNo;
            store.saveInitialScore(level);
        }
        // Levels 5 and then 2 were saved, and the initial score read back is level 5, the first
        // one saved.
        store.getInitialScore();
        assertEquals(5, AhlamNa.initialScoreLevel.level_no);

        QuestionAnswer answer = new QuestionAnswer();
        answer.qid = 4;
        answer.answer = "Mayon";
        store.saveAnswers(answer);
        store.saveHeadsQuestion(new HeadsResponseItem(1, 7, "yes"));
        HeadsHit hit = new HeadsHit();
        hit.response = "left";
        store.saveHits(hit);
        store.updateHeadsFlag(true);

        DocumentReference doc = playerDoc();
        // Answers are kept under "Question " plus the qid; heads responses, below, are kept under
        // their second constructor argument.
        assertEquals("Mayon", result(doc.collection("answers").document("Question 4").get()).get("answer", String.class));
        assertTrue(result(doc.collection("answers").document("Question 4").get()).get("date", Long.class) > 0);
        assertEquals("yes", result(doc.collection("heads").document("7").get()).get("response", String.class));
        // Hits are grouped under the day of createdAtMillis in yyyyMMdd form, then under the
        // player's uid.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(hit.createdAtMillis));
        assertEquals("left", result(FirebaseFirestore.getInstance().collection("heads_hits").document(day)
                .collection(uid()).get()).getDocuments().get(0).get("response", String.class));
        store.getPlayer();
        // updateHeadsFlag(true) shows up as completedHeads on the player read back.
        assertTrue(AhlamNa.loginPlayer.completedHeads);
    }

    @Test
    public void updateOfAMissingPlayerDocumentFailsAndIsLogged() {
        // Creates only a sign-in with no player document, so the avatar update fails and logs
        // "Error updating avatar" under the Firebase tag, and getAvatar() leaves avatarOnline
        // null.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@mail.ph", "09171234");
        store.saveAvatar(new AvatarOnline());
        assertEquals("Error updating avatar", ShadowLog.getLogsForTag("Firebase").get(0).msg);
        store.getAvatar();
        assertNull(AhlamNa.avatarOnline);
    }
}
