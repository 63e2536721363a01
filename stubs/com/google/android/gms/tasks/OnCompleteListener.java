package com.google.android.gms.tasks;

/** Stand-in for Play services' OnCompleteListener: hears that a {@link Task} finished. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
