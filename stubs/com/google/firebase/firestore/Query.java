// Stand-in for Firestore's Query: the documents of one collection, ordered by id or by a field, maybe the last n.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StandInStore;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore db;
    final String path;
    private final String orderField;
    private final long limit;

    Query(FirebaseFirestore db, String path, String orderField, long limit) {
        this.db = db;
        this.path = path;
        this.orderField = orderField;
        this.limit = limit;
    }

    public Query orderBy(String field) {
        return new Query(db, path, field, limit);
    }

    /**
     * Works without orderBy here, but Firestore rejects a limitToLast query that has no orderBy.
     */
    public Query limitToLast(long limit) {
        return new Query(db, path, orderField, limit);
    }

    public Task<QuerySnapshot> get() {
        return new Task<>(snapshot(), null);
    }

    /** The listener gets the result at once and again after every write under this collection. */
    public void addSnapshotListener(EventListener<QuerySnapshot> listener) {
        listener.onEvent(snapshot(), null);
        db.listeners.add(changed -> {
            if (changed.startsWith(path + "/")) listener.onEvent(snapshot(), null);
        });
    }

    private QuerySnapshot snapshot() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : db.documents().entrySet()) {
            String id = e.getKey().substring(e.getKey().lastIndexOf('/') + 1);
            if (e.getKey().equals(path + "/" + id)) docs.add(new DocumentSnapshot(id, e.getValue().getAsJsonObject()));
        }
        docs.sort(Comparator.comparing(DocumentSnapshot::getId));
        // Documents without the field stay in the result here, while Firestore's orderBy leaves
        // them out.
        if (orderField != null) docs.sort((a, b) -> StandInStore.compare(a.data.get(orderField), b.data.get(orderField)));
        if (limit > 0 && docs.size() > limit) docs = docs.subList(docs.size() - (int) limit, docs.size());
        return new QuerySnapshot(docs);
    }
}
