// Stand-in for Firebase Auth: email accounts with passwords, kept in StandInStore's file, and the signed-in user,
// kept in memory as on a device whose app data is new at each start (a saved player signs in again).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private String currentUser;

    public static FirebaseAuth getInstance() {
        return StandInStore.instance(FirebaseAuth.class, FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser == null ? null : new FirebaseUser(currentUser);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        JsonObject accounts = StandInStore.section("accounts");
        // Firebase reports these cases as FirebaseAuthException subclasses with its own messages;
        // here failed tasks carry a plain Exception, and the email's format is never checked.
        if (accounts.has(email)) return failed("The email address is already in use by another account.");
        if (password.length() < 6) return failed("The password must be at least 6 characters.");
        JsonObject account = new JsonObject();
        account.addProperty("password", password);
        account.addProperty("uid", StandInStore.newKey());
        accounts.add(email, account);
        StandInStore.save();
        return signIn(account);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        JsonElement account = StandInStore.section("accounts").get(email);
        if (account == null) return failed("There is no account with this email.");
        if (!account.getAsJsonObject().get("password").getAsString().equals(password)) {
            return failed("The password is wrong.");
        }
        return signIn(account.getAsJsonObject());
    }

    /** The listener runs at once and again on every change of the signed-in user. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    private Task<AuthResult> signIn(JsonObject account) {
        setCurrentUser(account.get("uid").getAsString());
        // The task's result is null, whereas Firebase's completed task holds an AuthResult.
        return new Task<>(null, null);
    }

    private void setCurrentUser(String uid) {
        if (Objects.equals(uid, currentUser)) return;
        currentUser = uid;
        for (AuthStateListener listener : new ArrayList<>(listeners)) listener.onAuthStateChanged(this);
    }

    private static Task<AuthResult> failed(String message) {
        return new Task<>(null, new Exception(message));
    }
}
