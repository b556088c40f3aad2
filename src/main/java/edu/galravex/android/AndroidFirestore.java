/*
 * Implements FirebaseMethods on Cloud Firestore with Firebase Authentication. Each player is one
 * document, players/<uid>, whose fields hold avatar, score, inventory and completedHeads, with
 * initial_score, heads and answers as subcollections, beside top-level leaderboard and heads_hits
 * collections. Reads are mostly one-shot gets whose success callbacks copy fields into static
 * AhlamNa state and raise finishedDL flags for callers to poll; only getLeaderboard stays
 * attached. registerPlayer's set() creates the player document, which the update() calls in
 * several save methods need, because a Firestore update fails on a missing document. Every path
 * built from the uid requires a signed-in user.
 */
package edu.galravex.android;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.PersistentCacheSettings;
import com.google.firebase.firestore.QuerySnapshot;

import edu.galravex.AhlamNa;
import edu.galravex.FirebaseMethods;
import edu.galravex.Sprites.Inventory;
import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.HeadsHit;
import edu.galravex.Tools.HeadsResponseItem;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.Player;
import edu.galravex.Tools.PlayerLevel;
import edu.galravex.Tools.QuestionAnswer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AndroidFirestore implements FirebaseMethods{
    private FirebaseAuth mAuth = FirebaseAuth.getInstance();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    public AndroidFirestore() {
        // Settings must be applied before any other use of this Firestore instance, so the
        // constructor does it first; the persistent cache lets reads come from disk and writes
        // queue while offline.
        db.setFirestoreSettings(new FirebaseFirestoreSettings.Builder()
                .setLocalCacheSettings(PersistentCacheSettings.newBuilder().build())
                .build());
    }

    @Override
    public void saveAvatar(AvatarOnline avatar) {
        // update() changes only the avatar field and fails, with a logged warning, if
        // players/<uid> has not been created yet.
        db.collection("players").document(mAuth.getCurrentUser().getUid()).update("avatar", avatar)
                .addOnSuccessListener(aVoid -> Log.d("Firebase", "Avatar updated"))
                .addOnFailureListener(e -> Log.w("Firebase", "Error updating avatar", e));
    }

    @Override
    public void saveScore(PlayerLevel level) {
        // Replaces the score field as a whole with the serialized PlayerLevel; other fields of the
        // player document are untouched.
        db.collection("players").document(mAuth.getCurrentUser().getUid()).update("score", level)
                .addOnSuccessListener(aVoid -> Log.d("Firebase", "Score updated"))
                .addOnFailureListener(e -> Log.w("Firebase", "Error updating score", e));
    }

    @Override
    public void saveInitialScore(PlayerLevel level) {
        // One document per level number, so saving the same level overwrites it; getInitialScore
        // later picks the highest level_no.
        db.collection("players").document(mAuth.getCurrentUser().getUid())
                .collection("initial_score").document(String.valueOf(level.level_no))
                .set(level); // Use .set() to ensure the document is created
    }

    @Override
    public void saveHeadsQuestion(HeadsResponseItem heads) {
        // One document per heads_id, so a repeat save for that id replaces the earlier one.
        db.collection("players").document(mAuth.getCurrentUser().getUid())
                .collection("heads").document("" + heads.heads_id)
                .set(heads);
    }

    @Override
    public void saveInventory(Inventory inventory) {
        // The same update rule as saveAvatar applies, but no listeners are attached, so the
        // outcome is not logged.
        db.collection("players").document(mAuth.getCurrentUser().getUid()).update("inventory", inventory);
    }

    @Override
    public void saveAnswers(QuestionAnswer answer) {
        // Create a map to hold the data
        Map<String, Object> data = new HashMap<>();
        data.put("level", answer.level);
        data.put("qid", answer.qid);
        data.put("isCorrect", answer.isCorrect);
        data.put("answer", answer.answer);
        data.put("question", answer.question);
        // serverTimestamp() is a marker the server replaces with its commit time. The map is then
        // set() on the document named Question plus the qid, so answering qid 7 twice keeps only
        // the second answer.
        data.put("date", FieldValue.serverTimestamp());

        // Save the document in Firestore
        db.collection("players").document(mAuth.getCurrentUser().getUid())
                .collection("answers").document("Question " + answer.qid)
                .set(data);
    }

    @Override
    public void saveToLeaderBoard(LeaderboardItem item) {
        // One document per uid, so set() overwrites the player's previous leaderboard entry.
        db.collection("leaderboard").document(mAuth.getCurrentUser().getUid()).set(item);
    }


    @Override
    public void getPlayer() {
        // Reads players/<uid> once and converts it back to Player, the type registerPlayer used to
        // create it; it does not keep listening.
        DocumentReference docRef = db.collection("players").document(mAuth.getCurrentUser().getUid());
        docRef.get().addOnSuccessListener(documentSnapshot -> {
            if (documentSnapshot.exists()) {
                AhlamNa.loginPlayer = documentSnapshot.toObject(Player.class); // Convert to Player object
            } else {
                Log.d("Firebase", "No player data found");
            }
        }).addOnFailureListener(e -> Log.w("Firebase", "Error getting player", e));
    }

    @Override
    public void getLeaderboard() {

        // Firestore's limitToLast needs an orderBy. Ascending high_score with the last 10 gives
        // the ten highest, which the reverse below puts highest first. The listener stays
        // attached, and each delivery reads the avatars of its own keys.
        db.collection("leaderboard")
                .orderBy("high_score")
                .limitToLast(10)
                .addSnapshotListener((value, error) -> {
                    // On an error there is no snapshot, and the last leaderboard stays.
                    if (error != null) return;
                    // Rebuilt on every snapshot, including a later one when the data changes, with
                    // leaderboard row i matching the uid at top10key position i.
                    AhlamNa.leaderboard = new ArrayList<>();
                    AhlamNa.top10key = new ArrayList<>();
                    for (DocumentSnapshot doc : value.getDocuments()){
                        AhlamNa.leaderboard.add(doc.toObject(LeaderboardItem.class));
                        AhlamNa.top10key.add(doc.getId());
                    }
                    // An empty collection publishes null for both lists rather than empty lists.
                    if (AhlamNa.leaderboard.size() == 0) {
                        AhlamNa.leaderboard = null;
                        AhlamNa.top10key = null;
                    } else {
                        Collections.reverse(AhlamNa.leaderboard);
                        Collections.reverse(AhlamNa.top10key);
                    }
                    // Done at once for an empty leaderboard, else when every avatar has arrived
                    AhlamNa.finishedDLLeaderboard = AhlamNa.top10key == null;

                    if (AhlamNa.top10key != null) {
                        // Null-filled to the key count so each row can be set whenever its
                        // response comes.
                        List<AvatarOnline> avatars = new ArrayList<>(Collections.nCopies(AhlamNa.top10key.size(), null));
                        // A one-element array because the anonymous callback can capture only
                        // effectively final locals; it counts the avatars of this delivery alone.
                        int[] arrived = {0};
                        // Published before any avatar arrives, so readers may see null rows until
                        // finishedDLLeaderboard is true.
                        AhlamNa.leaderboardAvatars = avatars;
                        for (String s : AhlamNa.top10key) {
                            // Avatars come from the avatar field of players/<uid>. Each one goes to
                            // its key's row, whatever order the responses arrive in.
                            int row = AhlamNa.top10key.indexOf(s);
                            // Fetches the whole players/<uid> document just for its avatar field;
                            // a missing document or field leaves that row null.
                            db.collection("players").document(s)
                                    .get()
                                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                        @Override
                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                            avatars.set(row, documentSnapshot.get("avatar", AvatarOnline.class));
                                            // The flag turns true only when the count reaches the
                                            // list size: with 3 keys, the third success makes
                                            // arrived 3, equal to 3. A get that fails never
                                            // counts, so the flag then stays false.
                                            AhlamNa.finishedDLLeaderboard = ++arrived[0] == avatars.size();
                                        }

                                    });
                        }
                    }
                });


    }


    @Override
    public void getScore() {
        // A single get of the whole player document; a missing score field gives a null
        // playerLevel, finishedDLScore is set true either way, and on failure neither is touched.
        db.collection("players").document(mAuth.getCurrentUser().getUid())
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        AhlamNa.playerLevel = documentSnapshot.get("score",PlayerLevel.class);
                        AhlamNa.finishedDLScore =true;
                    }
                });
    }
    @Override
    public void getInitialScore() {
        // Sorted by level_no ascending and cut to the last one, so this fetches the highest
        // level_no: with levels 1, 2 and 5 saved it returns level 5. An empty collection leaves
        // initialScoreLevel unchanged.
        db.collection("players").document(mAuth.getCurrentUser().getUid())
                .collection("initial_score").orderBy("level_no")
                .limitToLast(1)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if (!queryDocumentSnapshots.isEmpty()) {
                            AhlamNa.initialScoreLevel = queryDocumentSnapshots.getDocuments().get(0).toObject(PlayerLevel.class);
                        }
                    }
                });
    }

    @Override
    public void getAvatar() {
        DocumentReference docRef = db.collection("players").document(mAuth.getCurrentUser().getUid());
        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // finishedDLAvatar is raised even when the field is missing and avatarOnline is
                // null.
                AhlamNa.avatarOnline = documentSnapshot.get("avatar", AvatarOnline.class);
                AhlamNa.finishedDLAvatar =true;
            }
        });
    }

    @Override
    public void getOtherPlayerAvatar(String key) {
        // Another player's avatar is read from that player's document; a missing document or field
        // sets otherAvatar to null.
        db.collection("players").document(key)
                .get()
                .addOnSuccessListener(documentSnapshot ->
                        AhlamNa.otherAvatar = documentSnapshot.get("avatar", AvatarOnline.class)
                );
    }

    @Override
    public void getInventory() {
        db.collection("players").document(mAuth.getCurrentUser().getUid())
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // As with the avatar, the flag is raised even when the inventory field is
                        // missing.
                        AhlamNa.inventory = documentSnapshot.get("inventory",Inventory.class);
                        AhlamNa.finishedDLInventory =true;
                    }
                });
    }



    @Override
    public void loginPlayer(String email, String contactNo) {
        // Skips sign-in, leaving loginStatus unchanged, when a user is already signed in.
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInWithEmailAndPassword(email, contactNo)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AhlamNa.loginStatus = 1;
                            getPlayer();
                        } else {
                            AhlamNa.loginStatus = 2;
                            // A failed task carries the exception whose message is logged here.
                            Log.d("AUTHENTICATION_ERROR", task.getException().getMessage());
                        }
                    });
        }

    }

    @Override
    public void inAppMessaging() {

    }
    @Override
    public void saveHits(HeadsHit hit) {
        // Uses the device's local date and default time zone, as eight digits of year, month and
        // day, so a hit after local midnight goes to the next day's document.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date_id = sdf.format(new Date());
        hit.user_id = mAuth.getCurrentUser().getUid();
        hit.createdAtMillis = System.currentTimeMillis();

        // Hits are grouped per day, then per user
        db.collection("heads_hits")
                .document(date_id)
                .collection(hit.user_id)
                .add(hit);
    }

    @Override
    public void updateHeadsFlag(boolean flag) {
        DocumentReference playerRef = db.collection("players").document(mAuth.getCurrentUser().getUid());

        // Like the other update() calls it fails if the player document is missing; both outcomes
        // are logged.
        playerRef.update("completedHeads", flag)
                .addOnSuccessListener(aVoid -> Log.d("FirestoreUpdate", "completedHeads updated successfully."))
                .addOnFailureListener(e -> Log.w("FirestoreUpdate", "Error updating completedHeads", e));
    }
    @Override
    public void registerPlayer(Player player){
        // Creating the account also signs it in, so getCurrentUser() has the new uid in the
        // success branch.
        mAuth.createUserWithEmailAndPassword(player.email, player.contactNo)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // regStatus becomes 1 before the player document is written by the set()
                        // below.
                        AhlamNa.regStatus = 1;
                        // The contact number is the account's password, so the document keeps none.
                        String contactNo = player.contactNo;
                        // Restored after set() so the caller's Player still has its contact
                        // number.
                        player.contactNo = null;
                        db.collection("players").document(mAuth.getCurrentUser().getUid()).set(player);
                        player.contactNo = contactNo;
                    } else {

                        // On any failure no player document is created.
                        AhlamNa.regStatus = 2;
                    }
                });
    }

    @Override
    public void loginPlayer(Player player) {
        // Registers an auth state listener rather than checking once; it runs on registration and
        // on every later sign-in or sign-out, signing in with these credentials whenever no user
        // is present. Each call adds another listener.
        mAuth.addAuthStateListener(firebaseAuth -> {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user == null) {
                mAuth.signInWithEmailAndPassword(player.email, player.contactNo)
                        .addOnCompleteListener(task -> task.isSuccessful());
            }
        });
    }

}
