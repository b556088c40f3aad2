// Stand-in for Cloud Firestore: documents kept as JSON objects by path in StandInStore's file; snapshot
// listeners run at once and again after every write under their path.
package com.google.firebase.firestore;

import com.google.firebase.StandInStore;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FirebaseFirestore {
    final List<Consumer<String>> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return StandInStore.instance(FirebaseFirestore.class, FirebaseFirestore::new);
    }

    /**
     * Ignored here; the real call applies the settings.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Every document's fields by its path, e.g. "players/uid/initial_score/2". */
    JsonObject documents() {
        return StandInStore.section("firestore");
    }

    void write(String path, JsonObject fields) {
        documents().add(path, fields);
        StandInStore.save();
        for (Consumer<String> listener : new ArrayList<>(listeners)) listener.accept(path);
    }
}
