/*
 * Implements FirebaseMethods on the Realtime Database and Firebase Authentication. Writes go under
 * the signed-in user's uid beneath players, with leaderboard and avatars as separate top-level
 * nodes. Reads attach listeners whose callbacks store the decoded values in static fields of
 * AhlamNa instead of returning them, so callers poll those fields. Every method that builds a path
 * from getCurrentUser() needs a signed-in user, so registerPlayer or a login must finish first.
 * The auth callbacks report through regStatus and loginStatus, set to 1 on success and 2 on
 * failure, and a successful loginPlayer(String, String) starts getPlayer itself.
 */
package edu.galravex.android;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the three root references and the auth handle it keeps no state; each read returns
 * before its data arrives, so AhlamNa fields keep their old values until a callback runs.
 */
public class AndroidFirebase implements FirebaseMethods {
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference playersRef,leaderboardRef,avatarsRef;
    FirebaseAuth mAuth;


    public AndroidFirebase() {
        // Persistence must be switched on before any other use of this database instance, which is
        // why it comes ahead of the getReference calls below.
        database.setPersistenceEnabled(true);
        playersRef = database.getReference("players");
        leaderboardRef = database.getReference("leaderboard");
        avatarsRef = database.getReference("avatars");
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void saveAvatar(AvatarOnline avatar) {
        // Writes the same avatar twice: inside the player's own record, read by getAvatar, and
        // under avatars/<uid>, the copy that getLeaderboard and getOtherPlayerAvatar read for
        // other players.
        playersRef.child(mAuth.getCurrentUser().getUid()).child("avatar").setValue(avatar);
        avatarsRef.child(mAuth.getCurrentUser().getUid()).setValue(avatar);
    }

    @Override
    public void saveScore(PlayerLevel level) {
        // Replaces the whole score node each call, so only the latest PlayerLevel is kept, unlike
        // saveInitialScore.
        playersRef.child(mAuth.getCurrentUser().getUid()).child("score").setValue(level);
    }
    @Override
    public void saveInitialScore(PlayerLevel level) {
        // Each initial score is keyed by its level number as a string, so saving the same level
        // again overwrites that entry while different levels accumulate; getInitialScore later
        // reads only the last child by key.
        playersRef.child(mAuth.getCurrentUser().getUid()).child("initial_score").child(String.valueOf(level.level_no)).setValue(level);
    }
    @Override
    public void saveHeadsQuestion(HeadsResponseItem heads) {
        // One child per heads_id, so a repeat save for the same id replaces the earlier one.
        playersRef.child(mAuth.getCurrentUser().getUid()).child("heads").child(""+heads.heads_id).setValue(heads);
    }
    @Override
    public void saveInventory(Inventory inventory) {
        // setValue replaces the inventory node as a whole rather than merging fields.
        playersRef.child(mAuth.getCurrentUser().getUid()).child("inventory").setValue(inventory);
    }

    @Override
    public void saveAnswers(QuestionAnswer answer) {
        // A plain map is built instead of writing QuestionAnswer directly so that date can hold
        // the server timestamp placeholder, which the server swaps for its own time when the write
        // lands.
        Map<String,Object> data = new HashMap<>();
        data.put("level",answer.level);
        data.put("qid",answer.qid);
        data.put("isCorrect",answer.isCorrect);
        data.put("answer",answer.answer);
        data.put("question",answer.question);
        data.put("date", ServerValue.TIMESTAMP);
        // push() makes a new key on each call, so repeated answers to one question pile up rather
        // than replace each other: answering qid 7 twice leaves two children under Question_7.
        playersRef.child(mAuth.getCurrentUser().getUid()).child("answers").child("Question_"+answer.qid).push().setValue(data);
    }

    @Override
    public void saveToLeaderBoard(LeaderboardItem item) {
        // One row per uid, so a new item overwrites the player's previous leaderboard entry;
        // getLeaderboard ranks these rows by high_score.
        leaderboardRef.child(mAuth.getCurrentUser().getUid()).setValue(item);
    }

    @Override
    public void getPlayer() {
        // Points at players/<uid>/info, the same path registerPlayer writes, through a fresh
        // getInstance() reference rather than playersRef.
        DatabaseReference playerRef = FirebaseDatabase.getInstance().getReference("players").child(mAuth.getCurrentUser().getUid()+"/info");
        // A lasting listener: it fires once with the current value and again on each later change,
        // and a repeat call adds another listener. A missing node decodes to null, leaving
        // loginPlayer null.
        playerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                AhlamNa.loginPlayer = snapshot.getValue(Player.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    @Override
    public void getLeaderboard() {
        DatabaseReference leadRef = FirebaseDatabase.getInstance().getReference("leaderboard");
        DatabaseReference avatarRef = FirebaseDatabase.getInstance().getReference("avatars");
        // Ascending high_score with the last ten gives the ten highest, but listed lowest first,
        // hence the reverse below: scores 40, 90, 70 arrive as 40, 70, 90 and become 90, 70, 40.
        leadRef.orderByChild("high_score").limitToLast(10).addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Both lists are rebuilt on every delivery and stay index-aligned, so leaderboard
                // row i belongs to the uid at top10key position i.
                AhlamNa.leaderboard = new ArrayList<>();
                AhlamNa.top10key = new ArrayList<>();
                for (DataSnapshot score : snapshot.getChildren()) {
                    AhlamNa.leaderboard.add(score.getValue(LeaderboardItem.class));
                    AhlamNa.top10key.add(score.getKey());
                }
                // An empty result is published as null rather than an empty list, so readers of
                // leaderboard and top10key must check for null.
                if (AhlamNa.leaderboard.size() == 0) {
                    AhlamNa.leaderboard = null;
                    AhlamNa.top10key = null;
                } else {
                    Collections.reverse(AhlamNa.leaderboard);
                    Collections.reverse(AhlamNa.top10key);
                }
                // The avatars of these keys are read once each, and each goes to its key's row
                // whatever order the responses arrive in.
                if (AhlamNa.top10key != null) {
                    // Pre-filled with nulls to the key count so set(row, ...) works; a row stays
                    // null until its avatar arrives, or for good if that uid has no avatars entry.
                    List<AvatarOnline> avatars = new ArrayList<>(Collections.nCopies(AhlamNa.top10key.size(), null));
                    // Published before any avatar has arrived, so a reader can find some or all
                    // rows still null.
                    AhlamNa.leaderboardAvatars = avatars;
                    for (String s : AhlamNa.top10key) {
                        // indexOf returns the first match, and the keys are distinct child names
                        // of one node, so this is the key's own position.
                        int row = AhlamNa.top10key.indexOf(s);
                        avatarRef.child(s).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                avatars.set(row, snapshot.getValue(AvatarOnline.class));

                            }

                            @Override
                            public void onCancelled(DatabaseError error) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

    }

    @Override
    public void getScore() {
        // Listens on players/<uid>/score, the path saveScore writes, so playerLevel follows later
        // saves too.
        DatabaseReference scoreRef = FirebaseDatabase.getInstance().getReference("players").child(mAuth.getCurrentUser().getUid()+"/score");
        scoreRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                AhlamNa.playerLevel = snapshot.getValue(PlayerLevel.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }
    @Override
    public void getInitialScore() {
        // limitToLast(1) in the default key order keeps only the last initial_score child.
        // onChildAdded fires for it and again when a newer last child appears, so
        // initialScoreLevel tracks that entry; a change or removal does not update it.
        FirebaseDatabase.getInstance().getReference("players").child(mAuth.getCurrentUser().getUid()).child("initial_score").limitToLast(1).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                AhlamNa.initialScoreLevel = snapshot.getValue(PlayerLevel.class);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    @Override
    public void getAvatar() {
        // Reads the player's own copy under players/<uid>/avatar, not the avatars node, and keeps
        // listening for changes.
        DatabaseReference avatarRef = FirebaseDatabase.getInstance().getReference("players").child(mAuth.getCurrentUser().getUid()+"/avatar");
        avatarRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                AhlamNa.avatarOnline = snapshot.getValue(AvatarOnline.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    @Override
    public void getOtherPlayerAvatar(String key) {
        // Reads the shared avatars node that saveAvatar fills, not the player's own copy, once.
        DatabaseReference avatarRef = FirebaseDatabase.getInstance().getReference("avatars/" + key);
        avatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A key with no avatars entry sets otherAvatar to null.
                AhlamNa.otherAvatar = snapshot.getValue(AvatarOnline.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
    @Override
    public void getInventory() {
         DatabaseReference inventoryRef = FirebaseDatabase.getInstance().getReference("players").child(mAuth.getCurrentUser().getUid()+"/inventory");
         // Stays attached, so AhlamNa.inventory is replaced after every saveInventory, with null
         // if the node is absent.
         inventoryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                AhlamNa.inventory = snapshot.getValue(Inventory.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
    @Override
    public void registerPlayer(Player player) {
        // Creating the account also signs it in, which is why the success branch can read
        // getCurrentUser().getUid().
        mAuth.createUserWithEmailAndPassword(player.email, player.contactNo)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Store the new player's info and keep it synced offline. The contact
                            // number is the account's password, so the info keeps none.
                            String contactNo = player.contactNo;
                            // The field is restored right after setValue, so the caller's Player
                            // object still carries its contact number.
                            player.contactNo = null;
                            playersRef.child(mAuth.getCurrentUser().getUid()).child("info").setValue(player);
                            player.contactNo = contactNo;
                            // keepSynced covers the whole players/<uid> subtree, so score, avatar
                            // and inventory stay cached as well as info.
                            playersRef.child(mAuth.getCurrentUser().getUid()).keepSynced(true);
                            // Notify success
                            AhlamNa.regStatus = 1;
                        } else {
                            // Any failure, such as an email already in use, sets 2, and no player
                            // data is written.
                            AhlamNa.regStatus = 2;
                        }
                    }
                });
    }
    @Override
    public void loginPlayer(Player player) {

        // Does nothing when a user is already signed in; unlike the String overload it sets no
        // loginStatus and does not call getPlayer.
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInWithEmailAndPassword(player.email, player.contactNo)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            task.isSuccessful();
                        }
                    });
        }
    }
    @Override
    public void loginPlayer(String email, String contactNo) {

        // With a user already signed in, no sign-in is tried and loginStatus is left as it was.
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInWithEmailAndPassword(email, contactNo)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // loginStatus becomes 1 before getPlayer's data arrives, so
                                // AhlamNa.loginPlayer can still be null just after the status
                                // reads 1.
                                AhlamNa.loginStatus = 1;
                                getPlayer();
                            } else {
                                AhlamNa.loginStatus = 2;
                            }
                        }
                    });
        }
    }

    @Override
    public void inAppMessaging() {
        if (mAuth != null) {
            // Fires the in-app messaging event map_scene, which displays any campaign set to
            // trigger on that event.
            FirebaseInAppMessaging.getInstance().triggerEvent("map_scene");
        }

    }

    @Override
    public void saveHits(HeadsHit hit) {

    }

    @Override
    public void updateHeadsFlag(boolean flag) {

    }


}
