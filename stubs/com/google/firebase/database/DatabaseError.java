package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError. The in-memory tree refuses no read, so nothing cancels a
 * listener with one; the listeners' onCancelled only logs it.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
