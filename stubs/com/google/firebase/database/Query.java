package com.google.firebase.database;

/**
 * Stand-in for Firebase's Query: a path in the in-memory tree of {@link FirebaseDatabase}, with
 * its children in key order, or ordered by one child's value.
 */
public class Query {
    final FirebaseDatabase db;
    final String path;
    final String orderBy;

    Query(FirebaseDatabase db, String path, String orderBy) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key);
    }

    /** Hears the current value at once, then every change of it, until it is removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.watch(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unwatch(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(this, db.get(path)));
    }
}
