/*
 * Takes a refer code and credits the code's owner. The code is looked up under Refer/<code>/Uid,
 * and the uid found there gets 250 added to its string point value, while MainActivity.addOne runs
 * as a transaction on that uid's under node. The button handler only starts this lookup, then at
 * once shows a success toast and moves to MainActivity without waiting, so the toast appears
 * whatever the lookup finds. onCreate also loads a banner ad and sets up a slide-in animation.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class EnterReferActivity extends AppCompatActivity {
    LinearLayout l2;
    EditText referTxt;
    Button referbtn;
    Animation lefttoright,righttoleft;
    TextView enter;
    private AdView mAdView;
    String refer_id;
    DatabaseReference mDatabase,refpointdatabase;
    /**
     * Static and shared, written inside the point transaction as the old total plus 250.
     */
    static int value;
    static String getuid;
    static int team;
    DatabaseReference  referdatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_refer);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        l2 = (LinearLayout)findViewById(R.id.l2);

        lefttoright = AnimationUtils.loadAnimation(this, R.anim.lefttoright);
        righttoleft = AnimationUtils.loadAnimation(this, R.anim.righttoleft);

        l2.setAnimation(lefttoright);
        enter = (TextView)findViewById(R.id.enter);
        referbtn=(Button)findViewById(R.id.referbtn);

        referTxt = (EditText)findViewById(R.id.refer);
        referbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so that spaces typed around the code do not change the database key that
                // is looked up.
                refer_id = referTxt.getText().toString().trim();
                // setPoint only starts an asynchronous read, so the toast and navigation below run
                // before it finishes.
                setPoint();


                Toast.makeText(getApplicationContext(), "Refer Submitted Successfully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(EnterReferActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void setPoint() {
        refpointdatabase = FirebaseDatabase.getInstance().getReference().child("Refer").child(refer_id).child("Uid");
        // Read once: a later change of the code's owner credits nobody again
        refpointdatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // This local getuid shadows the static field of the same name, which this method
                // leaves unchanged.
                final String getuid = snapshot.getValue(String.class);
                // Unknown refer code: no user to credit
                if (getuid == null) {
                    return;
                }


                final DatabaseReference mt = FirebaseDatabase.getInstance().getReference().child("Users").child(getuid).child("point");
                final DatabaseReference mtt = FirebaseDatabase.getInstance().getReference().child("Users").child(getuid).child("under");


                // Transactions, so that a code redeemed at the same time by another user counts too
                mt.runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        String oldpoint = mutableData.getValue(String.class);
                        if (oldpoint == null) {
                            return Transaction.success(mutableData);
                        }
                        // Example: a stored "100" becomes value 350 and is written back as "350";
                        // text that is not numeric makes parseInt throw.
                        value = Integer.parseInt(oldpoint);
                        Log.i("oldddddddddd", oldpoint);
                        value = value + 250;
                        String newPoint = Integer.toString(value);
                        Log.i("oldddddddnew", newPoint);

                        mutableData.setValue(newPoint);
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                        if (!committed) {
                            Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
                        }
                    }
                });

                // Runs MainActivity's shared handler on the owner's under node separately from the
                // point transaction, so one can commit without the other.
                mtt.runTransaction(MainActivity.addOne);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });



    }

    /**
     * Back opens HaveRefer and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HaveRefer.class);
        startActivity(i);
        finish();
    }

}
