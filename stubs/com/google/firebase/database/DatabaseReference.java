// Stand-in for the Realtime Database's DatabaseReference: setValue replaces the value at its path.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInStore;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, path + "/" + pathString);
    }

    /** A child under a new key that sorts after the earlier ones. */
    public DatabaseReference push() {
        return child(StandInStore.newKey());
    }

    public Task<Void> setValue(Object value) {
        db.write(path, StandInStore.toJson(value, ServerValue.MARKER));
        // This task is complete when returned, while the real setValue task completes only once
        // the server has taken the write.
        return new Task<>(null, null);
    }
}
