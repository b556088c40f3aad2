// Stand-in for Firebase Auth: email accounts with passwords and the signed-in user, kept in StandInStore's file.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private final List<AuthStateListener> listeners = new ArrayList<>();

    public static FirebaseAuth getInstance() {
        return StandInStore.instance(FirebaseAuth.class, FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        JsonElement uid = StandInStore.section("auth").get("currentUser");
        return uid == null ? null : new FirebaseUser(uid.getAsString());
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        JsonObject accounts = StandInStore.section("accounts");
        if (accounts.has(email)) return failed("The email address is already in use by another account.");
        if (password.length() < 6) return failed("The password must be at least 6 characters.");
        JsonObject account = new JsonObject();
        account.addProperty("password", password);
        account.addProperty("uid", StandInStore.newKey());
        accounts.add(email, account);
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

    private Task<AuthResult> signIn(JsonObject account) {
        JsonObject auth = StandInStore.section("auth");
        boolean changed = !account.get("uid").equals(auth.get("currentUser"));
        auth.add("currentUser", account.get("uid"));
        StandInStore.save();
        if (changed) {
            for (AuthStateListener listener : new ArrayList<>(listeners)) listener.onAuthStateChanged(this);
        }
        return new Task<>(null, null);
    }

    private static Task<AuthResult> failed(String message) {
        return new Task<>(null, new Exception(message));
    }
}
