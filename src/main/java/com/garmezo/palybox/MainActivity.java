/*
 * Shows the signed-in user's home screen and sends everyone else to the start screen. A drawer
 * header shows the user's name, email and points from the Realtime Database under Users/<uid>, and
 * keeps them current. The main list shows the items under the "list" node, ordered by name,
 * through a FirebaseRecyclerAdapter that onStart builds and onStop cleans up. Tapping an item's
 * like icon or image adds one to its like or seen count through the shared addOne transaction. An
 * image tap also tries an interstitial ad, then a rewarded ad, before it opens PlayVideo. A share
 * tap reads the user's refer id and sends it with the item's link.
 */
package com.garmezo.palybox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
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
import com.google.firebase.database.ValueEventListener;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {
    Button btn;
    DrawerLayout drawer;
    private static Context mContext;
    static String vidlink;
    Button getpoint;
    static int updatelike;
    static int prelike;
    FirebaseAuth mAuth;
    static String uid;
    String pointBefore;
    /**
     * Outcome of the last ad attempt from an image tap: "show" or "fail". PlayVideo receives it as
     * the "ads" extra. It is one field shared by all rows and stays null until the first tap sets
     * it.
     */
    String show_ads;

    /**
     * Reloaded after every close and on every tap, so a later tap may find a loaded ad.
     */
    InterstitialAd mInterstitialAd;



    DatabaseReference nameDatabase;
    DatabaseReference emailDatabase;
    DatabaseReference pointDatabase;
    /**
     * Kept so that onDestroy can detach the same listener objects that onCreate attached.
     */
    ValueEventListener pointListener, nameListener, emailListener;
    /**
     * This activity is its listener, so close events arrive in onRewardedVideoAdClosed. onPause,
     * onResume and onDestroy forward the activity lifecycle to it.
     */
    RewardedVideoAd mRewardedVideoAd;
    private Toolbar toolbar;
    static int value;

    private Random rng = new Random();

    public String myRefer;
    DatabaseReference referDatabase;
    static int g_refer;

    RecyclerView mBloglist;
    DatabaseReference mDatabase;
    /**
     * Rebuilt on every onStart and cleaned up in onStop. Before the first onStart it is null.
     */
    FirebaseRecyclerAdapter<list_view, ashiq> firebaseRecyclerAdapter;

    /**
     * Adds one to a count stored as a decimal string, for example "41" becomes "42". It runs as a
     * transaction on the stored value, so that a count made at the same time by another user is
     * not lost. A non-numeric count makes Integer.valueOf throw NumberFormatException.
     */
    static final Transaction.Handler addOne = new Transaction.Handler() {
        @Override
        public Transaction.Result doTransaction(MutableData mutableData) {
            // The count is stored as a string, not a number, so it is read as a String.
            String s = mutableData.getValue(String.class);
            // A missing node commits as it is, with no value, instead of becoming "1".
            if (s == null) {
                return Transaction.success(mutableData);
            }
            int ss = Integer.valueOf(s);
            ss = ss + 1;
            mutableData.setValue(String.valueOf(ss));
            return Transaction.success(mutableData);
        }

        @Override
        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            // A failure is only logged. Callers get no result back, so nothing shown on screen is
            // undone.
            if (!committed) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Loading starts right away, so the first image tap has a chance to find an interstitial
        // ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        // The SDK is set up before the rewarded instance is fetched. The listener is registered
        // before loadAd, so the load callbacks reach this activity too.
        MobileAds.initialize(this, "YOUR_REWARDED_AD_UNIT_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());



        mContext = getApplicationContext();


        mAuth = FirebaseAuth.getInstance();


        // Needs a signed-in user, because getCurrentUser() returns null when nobody is signed in:
        // without one, the start screen opens instead.
        if (mAuth.getCurrentUser() == null) {
            sendToStart();
            return;
        }
        // Kept in a static field. The share handler reads the current user again when it runs.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Toast.makeText(getApplicationContext(),uid,Toast.LENGTH_LONG).show();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's home icon to the drawer. syncState makes the icon match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header is view 0 of the navigation view, so its text views must be found inside it
        // and not through the activity's findViewById.
        View headerView = navigationView.getHeaderView(0);

        // Final, because the value listeners below capture these views.
        final TextView nameUser = (TextView) headerView.findViewById(R.id.name);
        final TextView pointUser = (TextView) headerView.findViewById(R.id.pointShow);
        final TextView emailUser = (TextView) headerView.findViewById(R.id.email);

        // Each of the three header values is a separate string child of Users/<uid>. A missing
        // child reads as null, and setText(null) leaves the text empty.
        pointDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("point");
        nameDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("name");
        emailDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("email");


        // Stays attached until the activity is destroyed, so the header follows every later
        // change to the value.
        pointListener = pointDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);

                pointUser.setText(value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });



        // Same pattern as the point listener, for the name shown in the header.
        nameListener = nameDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);

                nameUser.setText(value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });


        // Same pattern again, for the email shown in the header.
        emailListener = emailDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);

                emailUser.setText(value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
            }
        });



        // Only configured here. Its adapter is attached in onStart.
        mBloglist = (RecyclerView) findViewById(R.id.mBlogList);

        // The list's source. Like and seen counts are written under list/<key> through this same
        // reference.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("list");
        // Items do not change the list's size, so a layout pass can be skipped when the adapter
        // content changes.
        mBloglist.setHasFixedSize(true);
        mBloglist.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise it sends the whole task to the background
        // without finishing this activity, so the list stays as it was on return.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home icon opens the drawer from the start edge.
        if (item.getItemId() == android.R.id.home) {
            drawer.openDrawer(GravityCompat.START);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Profile is checked in its own if, before the chain below. Its id matches none of the
        // later ids, so only the profile screen opens.
        if (id == R.id.profile) {
            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            finish();
        }

        // Most destinations finish this activity, so coming back starts a new MainActivity and
        // onCreate runs again. The two store entries open an outside view and leave this activity
        // running.
        if (id == R.id.convert) {
            startActivity(new Intent(MainActivity.this, ConvertMoney.class));
            finish();
        } else if (id == R.id.game) {
            startActivity(new Intent(MainActivity.this, DiceRollActivity.class));
            finish();
        } else if (id == R.id.refer) {
            startActivity(new Intent(MainActivity.this, ReferEarnActivity.class));
            finish();
        } else if (id == R.id.ratings) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garmezo.palybox")));
        } else if (id == R.id.privacy) {
            startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
            finish();
        } else if (id == R.id.update) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garmezo.palybox")));
        } else if (id == R.id.withdraw) {
            startActivity(new Intent(MainActivity.this, WithdrawMoney.class));
            finish();
        } else if (id == R.id.notification) {
            startActivity(new Intent(MainActivity.this,NotificationActivity.class));
            finish();
        }

        else if (id == R.id.logout) {
            // Signs out first, so the start screen sees no current user. sendToStart then finishes
            // this activity.
            FirebaseAuth.getInstance().signOut();
            sendToStart();
        }
        // Runs for every item, including those that have already called finish.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Holds one row's views. The adapter is given only the class, so it builds each holder from
     * the inflated list_view layout, which needs this public static class and its public View
     * constructor.
     */
    public static class ashiq extends RecyclerView.ViewHolder {
        View view;
        TextView tLike,tView;
        ImageView imageView1,imageView2;
        ImageView like,share,likedone;
        private Bitmap bitmap;
        DatabaseReference referDatabase;
        FirebaseAuth mAuth;

        MediaController mediaController;
        VideoView mvideoView;

        public ashiq(View view) {
            super(view);

            this.view = view;

            tLike = (TextView) this.view.findViewById(R.id.tlike);
            tView = (TextView) this.view.findViewById(R.id.tview);

            imageView1 = (ImageView) this.view.findViewById(R.id.imageView1);
            imageView2 = (ImageView) this.view.findViewById(R.id.playbutn);
            share = (ImageView) this.view.findViewById(R.id.share);
            like = (ImageView) this.view.findViewById(R.id.like);
            likedone = (ImageView) this.view.findViewById(R.id.likedone);

            // Starts hidden. Every bind sets both like icons anyway, so a reused holder does not
            // keep the previous item's state.
            likedone.setVisibility(View.GONE);

        }

        public void setmLike(String mLike)
        {
            tLike.setText(mLike);

        }

        public void setmSeen(String mSeen)
        {
            tView.setText(mSeen);

        }

        public void setmName(String mName)
        {

        }

        public void setmLink(String mLink)
        {

        }

        /**
         * Glide ties the load to the row view's context. A later into on the same ImageView
         * replaces the earlier request, so a recycled row shows the new image.
         */
        public void setmImage(String mImage)
        {

            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView2 = (ImageView) view.findViewById(R.id.playbutn);

            Glide.with(view.getContext()).load(mImage).into(imageView1);

        }

        public void setShare(String mShare)
        {

        }



    }

    /**
     * Runs after onCreate and on every return to the foreground. Each run makes a new adapter,
     * which also starts with an empty liked set.
     */
    public void onStart() {
        super.onStart();

        // Check if user is signed in (non-null)
        if(mAuth.getCurrentUser() == null){
            sendToStart();
        }

        // Arguments: the row model class, the row layout, the holder class and the query. Rows
        // follow the order of each item's name child and update as the data changes.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<list_view, ashiq>(
                list_view.class,
                R.layout.list_view,
                ashiq.class,
                mDatabase.orderByChild("name")

        ) {
            // Keys of the items liked through this adapter
            final Set<String> liked = new HashSet<>();

            // Called on every bind, including a reused holder. The listeners below are set again
            // each time, so they act on this position and model.
            @Override
            protected void populateViewHolder(final ashiq viewHolder, final list_view model, final int position) {

                // Each model value goes to its own setter. Only the like count, the seen count and
                // the image change what the row shows.
                viewHolder.setmName(model.getName());
                viewHolder.setmLink(model.getLink());
                viewHolder.setmLike(model.getLike());
                viewHolder.setmSeen(model.getSeen());
                viewHolder.setmImage(model.getImage());
                viewHolder.setShare(model.getShare());
                // A holder bound again, for this item or another one, shows that item's like state.
                boolean isLiked = liked.contains(getRef(position).getKey());
                viewHolder.like.setVisibility(isLiked ? View.GONE : View.VISIBLE);
                viewHolder.likedone.setVisibility(isLiked ? View.VISIBLE : View.GONE);

                // Each tap adds one more through the transaction. Only the icon swap keeps a user
                // from tapping again in this row.
                viewHolder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The stored count, not the bound model's, gets one more.
                        final String post_key = getRef(position).getKey();

                        // The count sits at list/<key>/like, beside the item's other fields.
                        DatabaseReference updateLike = mDatabase.child(post_key).child("like");
                        updateLike.runTransaction(addOne);

                        // Swaps the like icon for the liked icon on this holder, and on any holder
                        // that shows this item later.
                        liked.add(post_key);
                        viewHolder.like.setVisibility(View.GONE);
                        viewHolder.likedone.setVisibility(View.VISIBLE);

                    }
                });

                // All three branches add one to seen and open PlayVideo with the same extras. An
                // interstitial waits until the ad is closed; a rewarded ad opens the player right
                // away behind the ad; with neither ready, both ads are reloaded and "fail" is
                // sent.
                viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        if(mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            show_ads="show";
                            // Set on this tap, so its onAdClosed captures this row's position and
                            // model, and it is the listener when this shown ad closes.
                            mInterstitialAd.setAdListener(new AdListener(){
                                @Override
                                public void onAdFailedToLoad(int i) {
                                    if(mRewardedVideoAd.isLoaded()){
                                        mRewardedVideoAd.show();
                                        show_ads="show";
                                    }
                                }
                                // Reloads both ads for the next tap before it counts the view and
                                // opens the player.
                                public void onAdClosed() {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                            new AdRequest.Builder().build());
                                    final String post_key = getRef(position).getKey();

                                    String link = model.getLink();
                                    String seen = model.getSeen();
                                    String like = model.getLike();

                                    // Adds one to the stored seen count, while the "seen" extra
                                    // carries the row's value before the bump. For example the
                                    // database gets "11" and the extra gets "10".
                                    DatabaseReference updateSeen = mDatabase.child(post_key).child("seen");
                                    updateSeen.runTransaction(addOne);

                                    Intent vid = new Intent(getApplicationContext(),PlayVideo.class);
                                    vid.putExtra("link",link);
                                    vid.putExtra("key",post_key);
                                    vid.putExtra("like",like);
                                    vid.putExtra("seen",seen);
                                    // Always "show" here, because this runs after an interstitial
                                    // was shown.
                                    vid.putExtra("ads",show_ads);

                                    startActivity(vid);
                                }
                            });



                        }

                        else if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                            show_ads="show";

                            final String post_key = getRef(position).getKey();

                            String link = model.getLink();
                            String seen = model.getSeen();
                            String like = model.getLike();

                            DatabaseReference updateSeen = mDatabase.child(post_key).child("seen");
                            updateSeen.runTransaction(addOne);

                            Intent vid = new Intent(getApplicationContext(), PlayVideo.class);
                            vid.putExtra("link", link);
                            vid.putExtra("key", post_key);
                            vid.putExtra("like", like);
                            vid.putExtra("seen", seen);
                            vid.putExtra("ads", show_ads);

                            startActivity(vid);

                        }
                        else{
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                                    new AdRequest.Builder().build());
                            // Tells PlayVideo that this tap showed no ad.
                            show_ads = "fail";
                            final String post_key = getRef(position).getKey();

                            String link = model.getLink();
                            String seen = model.getSeen();
                            String like = model.getLike();

                            DatabaseReference updateSeen = mDatabase.child(post_key).child("seen");
                            updateSeen.runTransaction(addOne);

                            Intent vid = new Intent(getApplicationContext(), PlayVideo.class);
                            vid.putExtra("link", link);
                            vid.putExtra("key", post_key);
                            vid.putExtra("like", like);
                            vid.putExtra("seen", seen);
                            vid.putExtra("ads", show_ads);

                            startActivity(vid);
                        }
                    }
                });



                // Reads the refer id once, when the icon is tapped, so the text carries the stored
                // value at that moment.
                viewHolder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final String linkk = model.getLink();

                        // These assign the activity's fields, not the holder's. The local uid
                        // hides the static one of the same name.
                        mAuth = FirebaseAuth.getInstance();
                        // Needs a signed-in user. With nobody signed in, getCurrentUser() returns
                        // null and getUid() throws.
                        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                        // The child name contains a space and must be matched exactly.
                        referDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("my refer_id");

                        referDatabase.addListenerForSingleValueEvent(new ValueEventListener() {

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                String value = dataSnapshot.getValue(String.class);

                                // Any exception while building or starting the chooser is caught
                                // and dropped, so a failed share shows nothing.
                                try {
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                                    String sharebodyy = "Install this application & Earn Daily 100$ \n\n"+"https://play.google.com/store/apps/details?id=com.garmezo.palybox"+" \n\n";
                                    String sharebody = "Here is my Refer Id : "+value+"\n\nWatch this Amazing Video \n\n";
                                    // The text is the install line and store address, then the
                                    // refer id line, then the item's link, each followed by a
                                    // blank line.
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebodyy + sharebody+ linkk + "\n\n");

                                    // The chooser lets the user pick which app receives the text.
                                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Log.w("erroooorrrrrr", "onCancelled", databaseError.toException());
                            }
                        });
                    }
                });

            }
        };

        // Replaces any earlier adapter, which the last onStop already cleaned up.
        mBloglist.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    protected void onStop() {
        // The adapter stops following the list; the next onStart builds a new one.
        firebaseRecyclerAdapter.cleanup();
        super.onStop();
    }

    /**
     * Finishes this activity, so Back from the start screen does not come back here.
     */
    private void sendToStart() {

        Intent startIntent = new Intent(MainActivity.this, StartActivity.class);
        startActivity(startIntent);
        finish();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown rewarded ad cannot be shown again, so both ads are reloaded for the next tap.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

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

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    protected void onPause() {
        // The ad is paused before the activity's own pause and resumed before its own resume, as
        // the SDK expects.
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
        mRewardedVideoAd.destroy(this);
        // The header's listeners, once a signed-in onCreate has added them.
        if (pointListener != null) {
            pointDatabase.removeEventListener(pointListener);
            nameDatabase.removeEventListener(nameListener);
            emailDatabase.removeEventListener(emailListener);
        }
        super.onDestroy();
    }

}
