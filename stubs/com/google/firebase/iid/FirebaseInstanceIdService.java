package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService: when the messaging host starts it, it makes
 * the app's token if there is none yet and calls onTokenRefresh().
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId id = FirebaseInstanceId.getInstance();
        if (id.token == null) {
            id.token = UUID.randomUUID().toString();
        }
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
