// Stand-in for Firestore's DocumentSnapshot: fields map to objects through Gson; a missing document or field gives null.
package com.google.firebase.firestore;

import com.google.firebase.StandInStore;
import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final String id;
    final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return StandInStore.fromJson(data, valueType);
    }

    public <T> T get(String field, Class<T> valueType) {
        // Reads only a literal key, unlike the real get, which also follows dotted paths.
        return data == null ? null : StandInStore.fromJson(data.get(field), valueType);
    }
}
