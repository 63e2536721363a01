/*
 * Plays a video whose URL and details arrive as Intent extras. On first creation, when the extra
 * ads is "show", it adds 5 to the user's point balance in a Firebase transaction. The like and
 * view counts are shown as passed in; the like button bumps the item's like node once, and the
 * share and install buttons each read the user's refer id once and hand a text containing it to
 * the system share chooser. Four live listeners fill an ad block from the Ads node, and onDestroy
 * removes exactly those four. Playback starts one second after creation, once the VideoView
 * reports it is prepared.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class PlayVideo extends AppCompatActivity {

    VideoView mvideoView;
    ImageView iview;
    String link,key,like,seen,ads;
    TextView title, description;
    /**
     * Not assigned in this class: onCreate works with a local uid of the same name, and that local
     * value is what the callbacks capture.
     */
    static String uid;
    static int likee;
    /**
     * Static, so its value survives across instances in the same process; 0 means no like has been
     * given yet.
     */
    static int flg;
    static int val;
    DatabaseReference mDatabase,referDatabase,cashDatabase;
    ImageView icon,cover,share,ilike;
    TextView tview,tlike;
    Button install;
    static int team;
    DatabaseReference titleData,descData,iconData,coverData;
    /**
     * Kept so onDestroy can detach each listener from its Ads child.
     */
    ValueEventListener titleListener,descListener,iconListener,coverListener;
    AdView mAdView;
    DatabaseReference refpointdatabase,installData;
    FirebaseAuth mAuth;
    static String getuid;
    static int value;
    static int check;

    DatabaseReference adsDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        ProgressBar progressBar = findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mAuth = FirebaseAuth.getInstance();

        // Requires a signed-in user; every per-user path below is built from this value.
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();




        Intent intent = getIntent();

        // Extras supplied by the opening screen: link is the video URL, key the id of the item
        // under list, like and seen the counts shown as text, and ads the flag checked below.
        link = intent.getStringExtra("link");
        key = intent.getStringExtra("key");
        like = intent.getStringExtra("like");
        seen = intent.getStringExtra("seen");
        ads = intent.getStringExtra("ads");


        // Earned once per shown ad: a screen recreated from its saved state earns nothing more
        if (savedInstanceState == null && ads.equals("show")){

            // A transaction, so a point change made at the same moment is not overwritten;
            // example: "20" becomes "25".
            FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("point").runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    String point = mutableData.getValue(String.class);
                    // With no local value the data is returned unchanged; Firebase retries with
                    // the server value if one exists.
                    if (point == null) {
                        return Transaction.success(mutableData);
                    }

                    // Points are stored as a decimal string and written back as one.
                    value = Integer.parseInt(point);
                    value = value+5;
                    String mypoint = Integer.toString(value);

                    mutableData.setValue(mypoint);
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError error, boolean committed, DataSnapshot dataSnapshot) {
                    // Only a committed transaction shows the toast; otherwise the error is logged.
                    if (committed) {
                        Toast.makeText(getApplicationContext(), "5 point added in your wallet", Toast.LENGTH_SHORT).show();
                    } else {
                        // Failed to read value
                        Log.w("erroooorrrrrr", "onCancelled", error.toException());
                    }
                }
            });

        }





        iview = (ImageView) findViewById(R.id.iview);
        share = (ImageView) findViewById(R.id.share);
        tview =(TextView)findViewById(R.id.tview);
        ilike =  (ImageView)findViewById(R.id.ilike);
        tlike = (TextView)findViewById(R.id.tlike);


        // The counts come from the extras, so they show what the opening screen passed, not a live
        // value.
        tlike.setText(like);
        tview.setText(seen);



        // Builds a share text from the store link, the user's refer id and this video's link.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Points at the same node as the assignment made before the install button's
                    // listener, so both buttons read the same refer id.
                    referDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("my refer_id");

                    // Single read: the refer id is fetched fresh on every tap and not stored.
                    referDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String refer_id = dataSnapshot.getValue(String.class);

                            // Any exception while building or starting the chooser is caught and
                            // ignored, so the tap then shows nothing.
                            try {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, "My application name");

                                String sAux1 = "Install this application & Earn Daily 100$ \n\n";
                                sAux1 = sAux1 + "https://play.google.com/store/apps/details?id=com.garmezo.palybox \n\n";

                                String refer = "Here is my Refer Id : "+refer_id+"\n\n\nWatch this Amazing Video \n";
                                sAux1=sAux1+refer;
                                sAux1=sAux1+link+"\n\n";


                                i.putExtra(Intent.EXTRA_TEXT, sAux1);
                                startActivity(Intent.createChooser(i, "choose one"));

                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Failed to read value
                            Log.w("erroooorrrrrr", "onCancelled", error.toException());
                        }
                    });

            }
        });
        ilike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only one like is counted per app session
                if (flg==0){
                    flg = 1;
                    // The path is list/<key>/like, so key must be the item id passed in the
                    // extras; the update itself is the shared MainActivity.addOne handler.
                    mDatabase = FirebaseDatabase.getInstance().getReference().child("list").child(key).child("like");
                    // A transaction, so that a like given at the same time by another user is not lost
                    mDatabase.runTransaction(MainActivity.addOne);
                }

            }
        });


        mvideoView = (VideoView) findViewById(R.id.videoview);//video view
        // Waits 1000 ms before hiding the spinner and giving the URL to the VideoView; an
        // exception from parsing or setting the URI is logged rather than thrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                try {
                    mvideoView.setVideoURI(Uri.parse(link));
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                mvideoView.requestFocus();
            }
        }, 1000);
        // Playback begins only once the player is prepared, which follows setVideoURI in the
        // delayed task.
        mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                mvideoView.start();

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                    }
                });
            }
        });



        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.desc);
        icon = (ImageView) findViewById(R.id.icon);
        cover = (ImageView) findViewById(R.id.cover);
        install = (Button) findViewById(R.id.installbtn);

        // The four Ads children feed the ad block; each has its own listener, so any one can
        // change without the others being read again.
        titleData = FirebaseDatabase.getInstance().getReference().child("Ads").child("title");
        descData = FirebaseDatabase.getInstance().getReference().child("Ads").child("description");
        iconData = FirebaseDatabase.getInstance().getReference().child("Ads").child("icon");
        coverData = FirebaseDatabase.getInstance().getReference().child("Ads").child("cover");

        // The returned listener is stored in titleListener so onDestroy can remove it; the same
        // pattern holds for the three listeners below.
        titleListener = titleData.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String adstitle = dataSnapshot.getValue(String.class);
                title.setText(adstitle);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("erroooorrrrrr", "onCancelled", error.toException());
            }
        });


        descListener = descData.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String adsdescription = dataSnapshot.getValue(String.class);
                description.setText(adsdescription);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("erroooorrrrrr", "onCancelled", error.toException());
            }
        });


        iconListener = iconData.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String iconads = dataSnapshot.getValue(String.class);
                // Glide loads the stored value as an image URL, using the application context for
                // the load.
                Glide.with(getApplicationContext()).load(iconads).into(icon);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("erroooorrrrrr", "onCancelled", error.toException());
            }
        });



        coverListener = coverData.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String coverads = dataSnapshot.getValue(String.class);
                Glide.with(getApplicationContext()).load(coverads).into(cover);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("erroooorrrrrr", "onCancelled", error.toException());
            }
        });



        // Install shares the same kind of text as the share button, minus the video link.
        referDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("my refer_id");
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                referDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String refer_id = dataSnapshot.getValue(String.class);

                        try {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");

                            String sAux1 = "Install this application & Earn Daily 100$ \n\n";
                            sAux1 = sAux1 + "https://play.google.com/store/apps/details?id=com.garmezo.palybox \n\n";

                            // The text ends with the refer id followed by blank lines; no video
                            // link is added here.
                            String refer = "Here is my Refer Id : "+refer_id+"\n\n\n";
                            sAux1=sAux1+refer;
                            sAux1=sAux1+"\n\n";


                            i.putExtra(Intent.EXTRA_TEXT, sAux1);
                            startActivity(Intent.createChooser(i, "choose one"));

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        Log.w("erroooorrrrrr", "onCancelled", error.toException());
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the four live Ads listeners; the single-value reads and transactions end on
        // their own and need no removal.
        titleData.removeEventListener(titleListener);
        descData.removeEventListener(descListener);
        iconData.removeEventListener(iconListener);
        coverData.removeEventListener(coverListener);
        super.onDestroy();
    }

}
