package com.google.firebase.iid;

/** Stand-in for Firebase's instance id: the app's token, made when the messaging host first starts its service. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The token; null until one exists. */
    public String getToken() {
        return token;
    }
}
