package com.google.firebase.database;

/**
 * Stand-in for Firebase's Transaction: a handler turns the value at a location into its new value,
 * which is written only if the handler succeeds. The in-memory tree runs it at once, so no other
 * write comes between its read and its write.
 */
public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }

    public static Result abort() {
        return new Result(null);
    }
}
