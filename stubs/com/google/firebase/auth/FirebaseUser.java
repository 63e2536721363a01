package com.google.firebase.auth;

/** Stand-in for Firebase's FirebaseUser: an account of the {@link FirebaseAuth} stand-in. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
