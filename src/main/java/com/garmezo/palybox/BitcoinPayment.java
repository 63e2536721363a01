/*
 * Lets a signed-in user ask for a Bitcoin payout from a cash balance stored as a decimal string
 * under Users/<uid>/cash. onCreate binds the form and a live listener that keeps the balance label
 * current. The proceed button requires all five fields to be filled, shows a progress dialog,
 * calls PaymentRequest and then returns to MainActivity, after an interstitial ad when one has
 * loaded. PaymentRequest lowers the balance in a database transaction. Only after a commit with a
 * balance present does it store the request under Payment/Bitcoin/<payid>.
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

public class BitcoinPayment extends AppCompatActivity {
    Button proceed;
    /**
     * Scratch balance used inside doTransaction. It is static, so every instance of this activity
     * shares it.
     */
    static int value,team;
    TextView cash;
    DatabaseReference cashDatabase,refpointdatabase;
    /**
     * Held for onDestroy, which removes the balance listener added in onCreate.
     */
    ValueEventListener cashListener;
    static String getuid;
    EditText name,email,number,bitcoin_address,amountt;
    DatabaseReference mDatabase;
    /**
     * Generated in PaymentRequest before the transaction starts, and read back in onComplete as
     * the key of the request node.
     */
    String payid;
    FirebaseAuth mAuth;
    private ProgressDialog mregprogress;
    Animation lefttoright;
    LinearLayout l2;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitcoin_payment);

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading begins at creation, and the click handler shows the ad only if isLoaded()
        // reports it ready.
        mInterstitialAd.loadAd(adRequest);
        mregprogress=new ProgressDialog(this);
        l2=findViewById(R.id.l2);
        lefttoright= AnimationUtils.loadAnimation(this,R.anim.lefttoright);
        l2.setAnimation(lefttoright);


        amountt = findViewById(R.id.amount);
        cash = findViewById(R.id.cash);
        name=findViewById(R.id.name);
        email=findViewById(R.id.email);
        number=findViewById(R.id.number);
        bitcoin_address=findViewById(R.id.bitcoin_address);
        proceed = findViewById(R.id.proceed);
        mAuth=FirebaseAuth.getInstance();
        // Requires a signed-in user, because getCurrentUser() is null when nobody is signed in.
        String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();

        cashDatabase= FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("cash");

        cashListener = cashDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The stored string is shown as is. An absent node makes the label read "null".
                String value=dataSnapshot.getValue(String.class);
                cash.setText("My Account : "+value +" $");



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });


        proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String Name=name.getText().toString().trim();
                String Email=email.getText().toString().trim();
                String Number=number.getText().toString().trim();
                String Bitcoin_address=bitcoin_address.getText().toString().trim();
                String amount=amountt.getText().toString().trim();
                // The request proceeds only when every trimmed field has text. Otherwise the click
                // is silently ignored.
                if (!TextUtils.isEmpty(Name) && !TextUtils.isEmpty(Email) && !TextUtils.isEmpty(Number) && !TextUtils.isEmpty(Bitcoin_address) && !TextUtils.isEmpty(amount)) {
                    // Text that is not a decimal int, such as "1.5", makes parseInt throw
                    // NumberFormatException at this point.
                    int dollar=Integer.parseInt(amount);
                    mregprogress.setTitle("Getting Information");
                    mregprogress.setMessage("Please wait . . .");
                    mregprogress.setCanceledOnTouchOutside(false);
                    mregprogress.show();
                    // The transaction completes asynchronously, so the activity may already be
                    // finishing when onComplete runs.
                    PaymentRequest(Name, Email,Number, Bitcoin_address,dollar);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // Set after show(). Closing the ad opens MainActivity, dismisses the
                        // dialog and finishes, without loading another ad.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent intent = new Intent(BitcoinPayment.this, MainActivity.class);
                                startActivity(intent);
                                mregprogress.dismiss();
                                finish();
                            }

                        });
                    } else {
                        // No ad is loaded, so the activity navigates away at once.
                        Intent intent = new Intent(BitcoinPayment.this, MainActivity.class);
                        startActivity(intent);
                        mregprogress.dismiss();
                        finish();
                    }
                }
            }



        });
    }

    /**
     * Subtracts dollar from the balance in a transaction. After a commit with a non-null balance,
     * it writes the contact fields, the address and the amount as strings under
     * Payment/Bitcoin/<payid>.
     */
    private void PaymentRequest (String sname, String semail, String snumber,
                                 String sbitcoin, int dollar){
        String amount= Integer.toString(dollar);
        mAuth=FirebaseAuth.getInstance();
        final String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
        Random rand = new Random();

        // Random id for the payment request
        int aa = 1 + rand.nextInt (2500);
        int bb = 1 + rand.nextInt (2900);
        int cc= 1 + rand.nextInt (1800);

        int dd = 1 + rand.nextInt (999);

        // This equals aa + bb*aa*(dd+1) + cc. For example, aa=1, bb=2, cc=3, dd=4 gives 1 + 2*5 +
        // 3 = 14. Casting aa to long keeps the product of up to about 7.25 billion from
        // overflowing int.
        payid= Long.toString(aa + bb * ((dd*(long)aa) + aa) +cc);
        // Same balance path as the listener attached in onCreate.
        cashDatabase= FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("cash");
        // A transaction, so that two requests made at the same time cannot both spend the same cash
        cashDatabase.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // The first call may see a null cached value. Returning it unchanged lets Firebase
                // rerun the handler once server data arrives, or commit null if the node does not
                // exist.
                String value=mutableData.getValue(String.class);
                if (value == null) {
                    return Transaction.success(mutableData);
                }
                BitcoinPayment.value = Integer.parseInt(value);
                // For example, balance "25" and dollar 25 commits "0". Balance "5" and dollar 8
                // aborts, so nothing is deducted.
                if(dollar<=BitcoinPayment.value){
                    BitcoinPayment.value =BitcoinPayment.value -dollar;
                    String y=Integer.toString(BitcoinPayment.value);
                    mutableData.setValue(y);
                    return Transaction.success(mutableData);
                }
                return Transaction.abort();
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // An error is logged and ends the callback, so no request is written and no toast
                // appears.
                if (databaseError != null) {
                    Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
                    return;
                }
                String value=dataSnapshot.getValue(String.class);
                // Reflects the final balance, changed or not.
                cash.setText("My Account : "+value +" $");
                // A commit with a present balance stores the request and shows no message. An
                // abort or a null balance shows "Enter valid Input".
                if(committed && value != null){
                    mDatabase = FirebaseDatabase.getInstance().getReference().child("Payment").child("Bitcoin").child(payid);

                    HashMap<String,String> usermap= new HashMap<>();
                    usermap.put("name",sname);
                    usermap.put("email",semail);
                    usermap.put("number",snumber);
                    usermap.put("bitcoin_address",sbitcoin);
                    usermap.put("amount",amount);

                    // Overwrites any existing node with the same payid.
                    mDatabase.setValue(usermap);

                }else{
                    Toast.makeText(getApplicationContext(), "Enter valid Input", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the balance callback once the activity is destroyed.
        cashDatabase.removeEventListener(cashListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and closes this screen.
        Intent intent2 = new Intent(BitcoinPayment.this,MainActivity.class);
        startActivity(intent2);
        finish();
    }
}
