/*
 * Receives instance ID token refreshes and logs only whether a token is present, never the token
 * itself.
 */
package com.garmezo.palybox;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        // getToken() can return null while no token is ready yet; the log reports that case as
        // missing.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token itself is not logged
        Log.d("Token", "Refreshed token: " + (refreshedToken == null ? "missing" : "received"));
    }

    private void sendRegistrationToServer(String token) {
    }
}
