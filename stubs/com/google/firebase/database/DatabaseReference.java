package com.google.firebase.database;

/** Stand-in for Firebase's DatabaseReference: a location in {@link FirebaseDatabase}'s tree. */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null);
    }

    /** The child at a relative path, whose parts are split at '/'. */
    public DatabaseReference child(String pathString) {
        StringBuilder sub = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                sub.append(sub.length() == 0 ? "" : "/").append(key);
            }
        }
        return new DatabaseReference(db, sub.toString());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes a String, or a Map of values, here; null removes what is here. */
    public void setValue(Object value) {
        db.set(path, value);
    }

    /** Runs the handler on the value here and writes what it makes, then tells it the outcome. */
    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result = handler.doTransaction(new MutableData(this, null, db.get(path)));
        if (result.data != null) {
            db.set(path, result.data.value);
        }
        handler.onComplete(null, result.data != null, new DataSnapshot(this, db.get(path)));
    }
}
