/*
 * Rolls a die on each tap of the roll button: it plays a sound and spins the die image, then after
 * 600 ms shows a random face from 1 to 6 and tries to show one ad. Faces 3 to 6 also add that many
 * points to the signed-in user's point value in Firebase Realtime Database through AddCoin. Faces
 * 1 to 4 try the interstitial ad first and fall back to the rewarded video, while faces 5 and 6
 * try the rewarded video first. If neither ad is loaded, a toast appears and both ads are
 * reloaded. Closing either ad also reloads both, and the static uid set in onCreate is the key
 * AddCoin writes under.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.Random;

/**
 * Implements RewardedVideoAdListener so that callbacks from the rewarded ad registered in onCreate
 * reach this activity; only the close callback does any work.
 */
public class DiceRollActivity extends AppCompatActivity implements RewardedVideoAdListener {
    ImageView imageViewDice;
    Button roll;
    TextView value;
    private Random rng = new Random();

    FirebaseAuth mAuth;
    DatabaseReference  refpointdatabase;
    static int team;
    static String getuid;

    DatabaseReference mDatabase;
    /**
     * Static, so every instance of this activity shares it; onCreate sets it and AddCoin reads it
     * to pick the Users/<uid> node.
     */
    static String uid;
    static int likee;
    DatabaseReference cashDatabase;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Written inside AddCoin's transaction as the parsed old total plus the award; it is static,
     * so transactions from different rolls write the same field.
     */
    static int val;
    static int valll;
    static int flg;
    /**
     * Created in onCreate, started on every tap and released in onDestroy; it must not be used
     * after release.
     */
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_roll);
        mAuth = FirebaseAuth.getInstance();
        // Needs a signed-in user: getCurrentUser() returns null otherwise and getUid() then
        // throws, so this activity may only be opened after sign-in.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // Loaded at once so that the first roll can already show an ad; the roll handler shows an
        // ad only after isLoaded() returns true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        MobileAds.initialize(this, "YOUR_REWARDED_AD_UNIT_ID");

        // The listener is set before the first load so that the load and close callbacks reach
        // this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());

        imageViewDice = (ImageView) findViewById(R.id.image_view_dice);
        roll = (Button)findViewById(R.id.roll);
        value = (TextView)findViewById(R.id.text);

        // The constructor with four floats takes absolute pivot coordinates in pixels, so the
        // image spins 350 degrees around the point (90, 90) of the view, not its centre; each
        // sweep lasts 250 ms and repeats until it is cleared.
        final RotateAnimation anim = new RotateAnimation(0f, 350f, 90f, 90f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(250);
        mp = MediaPlayer.create(this, R.raw.dice);
        roll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewDice.setImageResource(R.drawable.r2);
                imageViewDice.startAnimation(anim);
                // Every tap reuses the same MediaPlayer; a player that has finished its sound
                // starts again from the beginning.
                mp.start();

                // The button is never disabled, so each tap posts its own runnable; 600 ms is
                // about 2.4 sweeps of the 250 ms spin before the face is chosen.
                imageViewDice.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //stop the animation
                        imageViewDice.setAnimation(null);

                        // nextInt(6) returns 0 to 5, so i is 1 to 6 and exactly one of the six
                        // branches below runs.
                        int i =rng.nextInt(6) + 1;
                        // Faces 1 and 2 show an ad but award no points; their close listener only
                        // reloads both ads.
                        if (i==1){
                            imageViewDice.setImageResource(R.drawable.dice1);
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                // The listener is attached after show() and replaces any listener
                                // left by an earlier roll, so when the ad closes only this roll's
                                // action runs.
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();


                                        // An interstitial can be shown only once per load, so both
                                        // ads are loaded again after closing to be ready for the
                                        // next roll.
                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                    }
                                });


                            }else {
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                }else {

                                    // No ad is ready: nothing is awarded, and both loads are
                                    // restarted so that a later roll may find an ad loaded.
                                    Toast.makeText(getApplicationContext(), "Go back and Try again", Toast.LENGTH_SHORT).show();

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                }


                            }

                        }
                        if (i==2){
                            imageViewDice.setImageResource(R.drawable.dice2);
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();


                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                    }
                                });

                            }else {
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                }else {
                                    Toast.makeText(getApplicationContext(), "Go back and Try again", Toast.LENGTH_SHORT).show();

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());

                                }
                            }

                        }
                        // Faces 3 and 4 prefer the interstitial and award the face value only when
                        // it is closed; on the rewarded fallback the award is made right after
                        // show(), before the video is watched.
                        if (i==3){
                            imageViewDice.setImageResource(R.drawable.dice3);
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();

                                        AddCoin(3);

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                    }
                                });

                            }else {
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                    // The award does not wait for onRewarded, which is empty; the
                                    // points are added as soon as the video is asked to show.
                                    AddCoin(3);
                                }else {
                                    Toast.makeText(getApplicationContext(), "Go back and Try again", Toast.LENGTH_SHORT).show();

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                }
                            }


                        }
                        if (i==4){
                            imageViewDice.setImageResource(R.drawable.dice4);
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        AddCoin(4);

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                    }
                                });

                            }else {
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                    AddCoin(4);
                                }else {
                                    Toast.makeText(getApplicationContext(), "Go back and Try again", Toast.LENGTH_SHORT).show();

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());

                                }
                            }

                        }
                        // Faces 5 and 6 reverse the order: the rewarded video comes first with an
                        // immediate award, and the interstitial comes second with the award made
                        // on close.
                        if (i==5){
                            imageViewDice.setImageResource(R.drawable.dice5);
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show();
                                AddCoin(5);
                            }else {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();

                                            AddCoin(5);
                                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                    new AdRequest.Builder().build());
                                        }
                                    });


                                }else {
                                    Toast.makeText(getApplicationContext(), "Go back and Try again", Toast.LENGTH_SHORT).show();

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                }

                            }
                        }
                        if (i==6){
                            imageViewDice.setImageResource(R.drawable.dice6);
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show();
                                AddCoin(6);

                            }else {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            AddCoin(6);
                                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                    new AdRequest.Builder().build());
                                        }
                                    });


                                }else {
                                    Toast.makeText(getApplicationContext(), "Go back and Try again", Toast.LENGTH_SHORT).show();

                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                                new AdRequest.Builder().build());
                                }

                            }

                        }

                    }
                }, 600);
            }
        });

    }

    /**
     * Adds coin to the string stored at Users/<uid>/point inside a Realtime Database transaction,
     * and shows a toast naming the amount once the commit succeeds.
     */
    private void AddCoin(final int coin) {
        // A transaction, so that an award made at the same time on another device is not lost
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("point").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Points are stored as a decimal string, not as a number, so they are read as a
                // String and then parsed.
                String value = mutableData.getValue(String.class);
                // Null means no value is known, either because the node is missing or because the
                // local cache is still empty on the first attempt; if the server holds a different
                // value, the library runs this handler again with that value.
                if (value == null) {
                    return Transaction.success(mutableData);
                }
                // parseInt throws on text that is not a whole number, and a sum above
                // Integer.MAX_VALUE wraps around to a negative total.
                val = Integer.parseInt(value);
                Log.i("oldddddddddd", value);
                // Example: a stored "40" and coin 5 give val 45, which is written back as "45".
                val = val+coin;
                String coinN = Integer.toString(val);
                Log.i("oldddddddnew", coinN);

                mutableData.setValue(coinN);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Called once when the transaction ends; after a commit the toast names the award,
                // for example "5 point added in your wallet".
                if (committed) {
                    Toast.makeText(getApplicationContext(), String.valueOf(coin)+" point added in your wallet", Toast.LENGTH_SHORT).show();
                } else {
                    Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {


    }

    /**
     * This is the only rewarded callback with work to do: it reloads both ads so the next roll can
     * show one, as the interstitial close listeners do.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());

        mInterstitialAd.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Left empty; points come from AddCoin in the roll handler, not from the reward item.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {



    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {


    }

    /**
     * Passes the activity's pause and resume on to the rewarded ad, so the ad pauses and resumes
     * with the screen.
     */
    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the rewarded ad and frees the sound player; nothing may use mp after this.
        mRewardedVideoAd.destroy(this);
        mp.release();
        super.onDestroy();
    }
  /**
   * Back starts MainActivity and finishes this activity, so this screen leaves the back stack
   * instead of returning to the previous one.
   */
  @Override
    public void onBackPressed() {
      Intent i = new Intent(this, MainActivity.class);
      startActivity(i);
      finish();
    }

}
