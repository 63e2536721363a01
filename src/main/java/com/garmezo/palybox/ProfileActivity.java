/*
 * Reads the signed-in user's record under Users/<uid> through one value listener and copies four
 * of its string children into text views, refreshing them whenever the record changes. The uid is
 * taken from FirebaseAuth at creation. The listener and its reference are kept in fields so
 * onDestroy can detach the listener, and back replaces this screen with MainActivity.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the user's name, email, point and cash from Users/<uid>, and follows their changes while it is open.
 */
public class ProfileActivity extends AppCompatActivity {
    TextView name, email, point, cash;
    DatabaseReference userDatabase;
    ValueEventListener userListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        name = (TextView) findViewById(R.id.name);
        email = (TextView) findViewById(R.id.email);
        point = (TextView) findViewById(R.id.point);
        cash = (TextView) findViewById(R.id.cash);

        // Requires a signed-in user: getCurrentUser() is null otherwise, and getUid() would then
        // throw.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        userListener = userDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                name.setText(dataSnapshot.child("name").getValue(String.class));
                email.setText(dataSnapshot.child("email").getValue(String.class));
                // The counters are stored as strings (sign-up writes "0"), so they are read with
                // String.class; a missing child is concatenated as "null", giving e.g. "My Coin :
                // null".
                point.setText("My Coin : " + dataSnapshot.child("point").getValue(String.class));
                cash.setText("My Account : " + dataSnapshot.child("cash").getValue(String.class) + " $");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });
    }

    @Override
    protected void onDestroy() {
        userDatabase.removeEventListener(userListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
