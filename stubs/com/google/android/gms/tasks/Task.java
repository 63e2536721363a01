package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: an operation of a stand-in that has already finished, with the
 * exception that failed it, or none.
 */
public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** The task has finished, so the listener hears it at once. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
