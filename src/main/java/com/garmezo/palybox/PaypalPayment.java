/*
 * Lets the signed-in user ask for a PayPal payout from the cash balance, which is kept as a string
 * under Users/<uid>/cash in Firebase. onCreate shows that balance live through a value listener.
 * When all five fields are filled, Proceed starts PaymentRequest, which deducts the amount inside
 * a database transaction and, only if the deduction commits, writes the request details under
 * Payment/Paypal/<payid>. Right after starting the request the screen returns to MainActivity,
 * either at once or after an interstitial ad closes. The cash listener added in onCreate is
 * removed in onDestroy, so both must refer to the same path.
 */
package com.garmezo.palybox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Random;

public class PaypalPayment extends AppCompatActivity {

    Animation lefttoright;
    LinearLayout l2;
    static String getuid;
    /**
     * Static, so the last parsed balance is shared by every instance of this screen; it is set
     * only inside the transaction handler.
     */
    static int value;
    static int team;
    DatabaseReference mDatabase;
    DatabaseReference refpointdatabase;
    DatabaseReference cashDatabase;
    /**
     * Held so onDestroy can detach the listener that onCreate registered on cashDatabase.
     */
    ValueEventListener cashListener;
    TextView cash;
    EditText amountt, name,email,number,paypal_email;
    Button proceed;
    FirebaseAuth mAuth;
    private ProgressDialog mregprogress;
    /**
     * Payout id built in PaymentRequest and read again in its completion callback to name the
     * request node.
     */
    String payid;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_payment);


        // Loaded up front so it may be ready when Proceed is tapped; the click handler shows it
        // only if isLoaded() is true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mregprogress=new ProgressDialog(this);

        l2 =(LinearLayout)findViewById(R.id.l2);
        lefttoright = AnimationUtils.loadAnimation(this,R.anim.lefttoright);
        l2.setAnimation(lefttoright);


        amountt = (EditText)findViewById(R.id.amount);
        cash = (TextView)findViewById(R.id.cash);
        name = (EditText)findViewById(R.id.name);
        email = (EditText)findViewById(R.id.email);
        number = (EditText)findViewById(R.id.number);
        paypal_email = (EditText)findViewById(R.id.paypal_email);
        proceed = (Button)findViewById(R.id.proceed);
        mAuth = FirebaseAuth.getInstance();

        // Requires a signed-in user; the uid picks the per-user cash node.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        cashDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("cash");

        // The returned listener is kept in cashListener so onDestroy can remove it; the label
        // shows the raw stored string, so "50" appears as "My Account : 50 $".
        cashListener = cashDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String stamount = dataSnapshot.getValue(String.class);

                cash.setText("My Account : "+stamount+" $");
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("erroooorrrrrr", "onCancelled", error.toException());
            }
        });


        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String sname = name.getText().toString().trim();
                final String semail = email.getText().toString().trim();
                final String snumber = number.getText().toString().trim();
                final String spaypal = paypal_email.getText().toString().trim();
                final String samount = amountt.getText().toString().trim();


                // Nothing happens unless all five fields are non-empty; whitespace-only input
                // counts as empty because of the trim above.
                if (!TextUtils.isEmpty(sname) && !TextUtils.isEmpty(semail) && !TextUtils.isEmpty(snumber) && !TextUtils.isEmpty(spaypal) && !TextUtils.isEmpty(samount)) {
                    final int dollar = Integer.parseInt(samount);

                    mregprogress.setTitle("Getting Information");
                    mregprogress.setMessage("Please wait . . .");
                    mregprogress.setCanceledOnTouchOutside(false);
                    // The dialog stays up until the screen leaves, either after the ad closes or
                    // at once in the else branch.
                    mregprogress.show();

                    // Runs asynchronously; the navigation below does not wait for its transaction
                    // to finish.
                    PaymentRequest(sname,semail,snumber,spaypal,dollar);

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                        // The listener is attached after show(); when the ad closes it opens
                        // MainActivity, dismisses the dialog and finishes this screen.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent intent = new Intent(PaypalPayment.this, MainActivity.class);
                                startActivity(intent);
                                mregprogress.dismiss();
                                finish();
                            }
                        });
                    }else {
                        Intent intent = new Intent(PaypalPayment.this, MainActivity.class);
                        startActivity(intent);
                        mregprogress.dismiss();
                        finish();
                    }
                }
            }
        });


    }

    /**
     * Builds a payout id, then deducts dollar from the user's cash in a transaction, and records
     * the request only after the deduction commits.
     */
    private void PaymentRequest(final String sname, final String semail, final String snumber, final String spaypal, final int dollar) {

        // Stored as text because every value in the request record is a string.
        final String amount = Integer.toString(dollar);


        mAuth = FirebaseAuth.getInstance();
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Random r = new Random();
        int min = 1;
        // Each random part is at least 1: rndm is 1..2500, lndm 1..2900, ond 1..1800 and cx
        // 1..999.
        int rndm = r.nextInt(2500)+min;
        int lndm = r.nextInt(2900)+min;
        int ond = r.nextInt(1800)+min;
        int cx = r.nextInt(999)+min;
        // The long cast makes the product long arithmetic; the largest result, 2500 +
        // (2500*999+2500)*2900 + 1800 = 7,250,004,300, would not fit in an int. Example: rndm 2,
        // cx 3, lndm 4, ond 5 gives 2 + (6+2)*4 + 5 = 39.
        long p = rndm+((rndm*(long)cx)+rndm)*lndm+ond;
        payid = Long.toString(p);

        // Same path as in onCreate, so onDestroy still removes the listener from the right place.
        cashDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("cash");

        // A transaction, so that two requests made at the same time cannot both spend the same cash
        cashDatabase.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                String stamount = mutableData.getValue(String.class);
                // With no local value the handler returns the data unchanged; Firebase runs it
                // again if the server holds a value, and if the node really is empty the
                // transaction commits with null.
                if (stamount == null) {
                    return Transaction.success(mutableData);
                }
                value = Integer.parseInt(stamount);

                // Deduct the requested amount
                if (dollar <= value){
                    value = value -dollar;
                    String mycash = Integer.toString(value);

                    mutableData.setValue(mycash);
                    return Transaction.success(mutableData);
                }
                // Aborting leaves cash untouched and makes onComplete run with committed false.
                return Transaction.abort();
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot dataSnapshot) {
                // On error the method returns before updating the label or writing a request.
                if (error != null) {
                    // Failed to read value
                    Log.w("erroooorrrrrr", "onCancelled", error.toException());
                    return;
                }
                String stamount = dataSnapshot.getValue(String.class);
                // Shows the balance after the transaction, or the unchanged one when it aborted.
                cash.setText("My Account : "+stamount+" $");

                // Record the payout request once its amount is deducted
                if (committed && stamount != null){
                    // The request node is named by payid, so each request goes under its own
                    // random key.
                    mDatabase = FirebaseDatabase.getInstance().getReference().child("Payment").child("Paypal").child(payid);
                    HashMap<String, String> hmap= new HashMap<>();
                    hmap.put("name",sname);
                    hmap.put("email",semail);
                    hmap.put("number",snumber);
                    hmap.put("paypal_email",spaypal);
                    hmap.put("amount",amount);


                    mDatabase.setValue(hmap);
                } else {
                    // Reached when the amount exceeded the balance or when no cash value existed.
                    Toast.makeText(getApplicationContext(), "Enter valid Input", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    @Override
    protected void onDestroy() {
        // Stops the live balance updates so the listener does not outlive the screen.
        cashDatabase.removeEventListener(cashListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to a fresh MainActivity and closes this screen instead of taking the default
        // back behaviour.
        Intent intent = new Intent(PaypalPayment.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
