/*
 * Converts the user's coins, held as a decimal string under Users/<uid>/point, into cash under
 * Users/<uid>/cash at two fixed rates: 50000 coins buy 4 and 100000 coins buy 10. onCreate
 * attaches live listeners that keep both labels current, and wires two buttons that pass the coin
 * cost to getCoin. getCoin changes both children in one transaction on the user node and shows a
 * toast when the coins fall short. Back shows an interstitial when one is loaded before returning
 * to MainActivity.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class ConvertMoney extends AppCompatActivity {
    Button coin5,coin100;
    FirebaseAuth mAuth;
    DatabaseReference coinDatabase,cashDatabase,refpointdatabase;
    ValueEventListener coinListener,cashListener;
    /**
     * Scratch values written inside doTransaction. Being static, they are shared by every
     * instance.
     */
    static int money,value,point_convert;
    static String getuid;
    TextView coin,txt,cash;
    LinearLayout paybox;
    RelativeLayout sry;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_money);
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        coin=findViewById(R.id.coin);
        cash = findViewById(R.id.cash);
        mAuth=FirebaseAuth.getInstance();
        // Needs a signed-in user, since getCurrentUser() returns null otherwise.
        String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
        coinDatabase= FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("point");
        cashDatabase= FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("cash");

        coinListener = coinDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value=dataSnapshot.getValue(String.class);
                // A missing point node shows as "null" through string concatenation.
                coin.setText("My Coin : "+value);




            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });

        cashListener = cashDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value=dataSnapshot.getValue(String.class);
                // The stored cash string is shown without a unit.
                cash.setText("My Account : "+value);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });

        coin5=findViewById(R.id.coin5);
        coin100=findViewById(R.id.coin100);
        coin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Costs 50000 coins, and getCoin credits 4 cash for it.
                getCoin(50000);
            }
        });
        coin100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Costs 100000 coins, and getCoin credits 10 cash for it.
                getCoin(100000);
            }
        });


    }

    /**
     * x is the coin cost. Only 50000 and 100000 map to a cash credit, so any other x would deduct
     * coins and add nothing.
     */
    private void getCoin(final int x) {
        mAuth=FirebaseAuth.getInstance();
        final String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();


        // One transaction on the user, so that the points and the cash change together, and a
        // conversion made at the same time on another device is neither lost nor paid twice
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                String point=mutableData.child("point").getValue(String.class);
                String b=mutableData.child("cash").getValue(String.class);
                // A cached null for either child is returned unchanged so Firebase can retry with
                // server data. If a child is truly absent, the transaction commits with no change
                // and no toast.
                if (point == null || b == null) {
                    return Transaction.success(mutableData);
                }
                ConvertMoney.point_convert = Integer.parseInt(point);
                // For example, point "120000" and cash "3" with x 100000 become "20000" and "13".
                // Point "40000" with x 50000 aborts.
                if (point_convert>=x){
                    ConvertMoney.point_convert = point_convert-x;
                    String y=Integer.toString(ConvertMoney.point_convert);
                    Log.i("oldddddddnew",y);
                    mutableData.child("point").setValue(y);

                    ConvertMoney.value = Integer.parseInt(b);
                    Log.i("oldddddddddd",b);
                    if(x==50000){
                        ConvertMoney.value = ConvertMoney.value+4;
                    }
                    if(x==100000){
                        ConvertMoney.value = ConvertMoney.value+10;
                    }
                    String c=Integer.toString(ConvertMoney.value);
                    Log.i("oldddddddnew",c);
                    mutableData.child("cash").setValue(c);
                    return Transaction.success(mutableData);
                }
                return Transaction.abort();
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Errors are only logged. A commit needs no message because the two listeners
                // refresh the labels, while an abort means the coins were short.
                if (databaseError != null) {
                    Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
                } else if (!committed) {
                    Toast.makeText(getApplicationContext(), "Sorry You havn't Enough Coin", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        final Intent intent2 = new Intent(ConvertMoney.this,MainActivity.class);

        // With an ad ready, leaving waits until the user closes it. Otherwise MainActivity opens
        // at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(intent2);
                    finish();
                }

            });
        } else {
            startActivity(intent2);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        // Removes both listeners so neither callback updates views after destruction.
        coinDatabase.removeEventListener(coinListener);
        cashDatabase.removeEventListener(cashListener);
        super.onDestroy();
    }
}
