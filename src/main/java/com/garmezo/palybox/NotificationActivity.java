/*
 * Binds one text view to the string at the database's top-level Notification node: a value
 * listener attached in onCreate sets the text on the first read and again on every later change.
 * The reference and listener are kept in fields so onDestroy can detach that same listener. Back
 * replaces the screen with MainActivity instead of returning to whatever was below.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the text stored at "Notification".
 */
public class NotificationActivity extends AppCompatActivity {
    TextView notification;
    DatabaseReference notificationDatabase;
    /**
     * Kept so onDestroy can pass the same instance to removeEventListener; addValueEventListener
     * returns the listener it was given.
     */
    ValueEventListener notificationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        notification = (TextView) findViewById(R.id.notification);
        notificationDatabase = FirebaseDatabase.getInstance().getReference().child("Notification");
        notificationListener = notificationDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node gives null, which the TextView shows as empty text.
                notification.setText(dataSnapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });
    }

    @Override
    protected void onDestroy() {
        notificationDatabase.removeEventListener(notificationListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
