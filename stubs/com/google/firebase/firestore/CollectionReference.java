// Stand-in for Firestore's CollectionReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInStore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, null, 0);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }

    /** Stores the data as a new document under a new key that sorts after the earlier ones. */
    public Task<DocumentReference> add(Object data) {
        // These keys sort by creation, unlike Firestore's auto IDs, which are random.
        DocumentReference doc = document(StandInStore.newKey());
        doc.set(data);
        return new Task<>(doc, null);
    }
}
