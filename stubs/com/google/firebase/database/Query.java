// Stand-in for the Realtime Database's Query: children ordered by key (whole numbers first, by value) or by a
// child's value, maybe the last n.
package com.google.firebase.database;

import com.google.firebase.StandInStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderChild;
    private final int limit;

    Query(FirebaseDatabase db, String path, String orderChild, int limit) {
        this.db = db;
        this.path = path;
        this.orderChild = orderChild;
        this.limit = limit;
    }

    public Query orderByChild(String path) {
        return new Query(db, this.path, path, limit);
    }

    /**
     * A limit of 0 or less means no limit here, while the real limitToLast throws for a limit that
     * is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, orderChild, limit);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(() -> listener.onDataChange(snapshot()));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(snapshot());
    }

    /** Reports each child as added, then, after each write, the children that left, came or changed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Map<String, JsonElement> seen = new LinkedHashMap<>();
        listen(() -> {
            Iterable<DataSnapshot> children = snapshot().getChildren();
            Set<String> keys = new HashSet<>();
            for (DataSnapshot child : children) keys.add(child.getKey());
            for (String key : new ArrayList<>(seen.keySet())) {
                if (!keys.contains(key)) listener.onChildRemoved(new DataSnapshot(key, seen.remove(key)));
            }
            String previous = null;
            for (DataSnapshot child : children) {
                JsonElement old = seen.put(child.getKey(), child.value);
                if (old == null) listener.onChildAdded(child, previous);
                else if (!old.equals(child.value)) listener.onChildChanged(child, previous);
                previous = child.getKey();
            }
        });
        return listener;
    }

    private void listen(Runnable call) {
        // The callback runs before the add method returns, whereas the real client delivers events
        // later on the main thread.
        call.run();
        db.listeners.add(changed -> {
            if (changed.equals(path) || changed.startsWith(path + "/") || path.startsWith(changed + "/")) call.run();
        });
    }

    private DataSnapshot snapshot() {
        JsonElement value = db.read(path);
        if (value != null && value.isJsonObject()) {
            List<Map.Entry<String, JsonElement>> children = new ArrayList<>(value.getAsJsonObject().entrySet());
            children.sort((a, b) -> compareKeys(a.getKey(), b.getKey()));
            if (orderChild != null) children.sort((a, b) -> StandInStore.compare(child(a.getValue()), child(b.getValue())));
            if (limit > 0 && children.size() > limit) children = children.subList(children.size() - limit, children.size());
            JsonObject ordered = new JsonObject();
            for (Map.Entry<String, JsonElement> e : children) ordered.add(e.getKey(), e.getValue());
            value = ordered;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value);
    }

    private JsonElement child(JsonElement value) {
        return value.isJsonObject() ? value.getAsJsonObject().get(orderChild) : null;
    }

    private static int compareKeys(String a, String b) {
        // Only keys of up to nine digits sort as numbers here, whereas the real database treats
        // any key in 32-bit int range as a number.
        boolean aNumber = a.matches("-?\\d{1,9}"), bNumber = b.matches("-?\\d{1,9}");
        if (aNumber && bNumber) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        if (aNumber || bNumber) return aNumber ? -1 : 1;
        return a.compareTo(b);
    }
}
