// Stand-in for the Firebase Realtime Database: one JSON tree in StandInStore's file; listeners run at once and
// again after every write that touches their path.
package com.google.firebase.database;

import com.google.firebase.StandInStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FirebaseDatabase {
    final List<Consumer<String>> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return StandInStore.instance(FirebaseDatabase.class, FirebaseDatabase::new);
    }

    /**
     * Does nothing here. The real call turns on the disk cache, but this store saves every write
     * to its file anyway.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A copy of the value at the path, or null. */
    JsonElement read(String path) {
        JsonElement node = StandInStore.section("database");
        for (String key : path.split("/")) {
            if (node == null || !node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    void write(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject node = StandInStore.section("database");
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = node.get(keys[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                node.add(keys[i], next);
            }
            node = next.getAsJsonObject();
        }
        node.add(keys[keys.length - 1], value);
        StandInStore.save();
        for (Consumer<String> listener : new ArrayList<>(listeners)) listener.accept(path);
    }
}
