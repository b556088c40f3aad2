// Stand-in for the Realtime Database's DataSnapshot: values map to objects through Gson; a missing value gives null.
package com.google.firebase.database;

import com.google.firebase.StandInStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> valueType) {
        return StandInStore.fromJson(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            // Children come in insertion order, whereas the Realtime Database sorts them by key
            // unless a query orders them otherwise.
            for (Map.Entry<String, JsonElement> e : ((JsonObject) value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
