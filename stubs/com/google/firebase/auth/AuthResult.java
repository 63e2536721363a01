package com.google.firebase.auth;

/** Stand-in for Firebase's AuthResult, the result type of the {@link FirebaseAuth} stand-in's tasks. */
public interface AuthResult {
}
