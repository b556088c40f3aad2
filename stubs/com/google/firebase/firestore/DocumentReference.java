// Stand-in for Firestore's DocumentReference: set replaces the document, update needs it to exist.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        db.write(path, StandInStore.toJson(data, FieldValue.MARKER).getAsJsonObject());
        return new Task<>(null, null);
    }

    public Task<Void> update(String field, Object value) {
        JsonElement doc = db.documents().get(path);
        if (doc == null) return new Task<>(null, new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        JsonObject fields = doc.getAsJsonObject().deepCopy();
        // The field name is stored as one literal key here, while the real update reads dots as a
        // path into nested maps.
        fields.add(field, StandInStore.toJson(value, FieldValue.MARKER));
        db.write(path, fields);
        return new Task<>(null, null);
    }

    public Task<DocumentSnapshot> get() {
        JsonElement doc = db.documents().get(path);
        String id = path.substring(path.lastIndexOf('/') + 1);
        return new Task<>(new DocumentSnapshot(id, doc == null ? null : doc.getAsJsonObject().deepCopy()), null);
    }
}
