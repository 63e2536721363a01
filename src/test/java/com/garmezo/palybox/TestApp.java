/*
 * Gives the tests their shared helpers: signing up through StartActivity, opening screens, typing
 * into fields, clicking, checking which screen was started, running the main looper, and reading
 * and writing database paths. open() and signUp() clear the record of started screens, so that
 * started() sees only what the test's own actions start. snapshot() expects the database to call
 * its listener before addListenerForSingleValueEvent returns.
 */
package com.garmezo.palybox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests share: driving screens, reading and writing the database stand-in. */
final class TestApp {
    /**
     * Numbers the sign-up emails, so each sign-up uses a new address.
     */
    private static int accounts;

    private TestApp() {
    }

    /** Registers a new user through the launcher, as a person does, and returns the uid. */
    static String signUp() {
        // Signing out first makes the launcher start from a signed-out state.
        FirebaseAuth.getInstance().signOut();
        StartActivity start = open(StartActivity.class);
        type(start, R.id.name, "Ann");
        type(start, R.id.email, "user" + (++accounts) + "@mail.example");
        type(start, R.id.password, "secret1");
        click(start, R.id.register);
        // Forgets the screens that registering started, so they do not reach later started()
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through its start-up until it is visible; idle() then runs the
        // work it posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        // A null intent opens the screen with no extras.
        return open(screen, null);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The screen that the activity started last, checked to be the expected one. */
    static Intent started(Activity activity, Class<? extends Activity> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The device loses its network, so ad loads fail. */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    static String read(String path) {
        // Reads the value as a String; null where the path holds nothing.
        return snapshot(path).getValue(String.class);
    }

    static DataSnapshot snapshot(String path) {
        // A one-element array, so the anonymous listener can hand the snapshot back.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Holds only what the listener stored during the call above; a listener called later
        // leaves null here.
        return read[0];
    }
}
