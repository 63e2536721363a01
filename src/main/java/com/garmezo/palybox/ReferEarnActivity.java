/*
 * Displays the signed-in user's refer code and the number stored in their under child, and sends
 * an invitation containing that code through the system share chooser. A value listener on
 * Users/<uid> fills refer_id, and the share handler reads that field, so the two parts communicate
 * only through it. The listener is removed in onDestroy, and back replaces the screen with
 * MainActivity.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the user's refer code and how many joined with it; share sends the invitation text.
 */
public class ReferEarnActivity extends AppCompatActivity {
    TextView referId, under;
    Button share;
    /**
     * Latest refer code read from the database; it is null until the first onDataChange arrives,
     * so a share tapped before then puts "null" into the text.
     */
    String refer_id;
    DatabaseReference userDatabase;
    ValueEventListener userListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);

        referId = (TextView) findViewById(R.id.refer_id);
        under = (TextView) findViewById(R.id.under);
        share = (Button) findViewById(R.id.share);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        userListener = userDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The key contains a space, "my refer_id", matching the key written at sign-up.
                refer_id = dataSnapshot.child("my refer_id").getValue(String.class);
                referId.setText("My Refer Id : " + refer_id);
                under.setText("Joined with my code : " + dataSnapshot.child("under").getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain offers the message to any app that accepts plain
                // text; createChooser shows the picker each time rather than a remembered default.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                // refer_id is read at the moment of the tap, so the text carries the latest code
                // received.
                i.putExtra(Intent.EXTRA_TEXT, "Install this application & Earn Daily 100$ \n\n"
                        + "https://play.google.com/store/apps/details?id=com.garmezo.palybox \n\n"
                        + "Here is my Refer Id : " + refer_id + "\n\n\n\n\n");
                startActivity(Intent.createChooser(i, "choose one"));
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
