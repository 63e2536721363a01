/*
 * Robolectric tests of MainActivity against data under list/ and a user signed up in @Before whose
 * point is set to "42". Rows are fetched from the RecyclerView by adapter position, and write()
 * changes are expected to reach the header, the rows and the adapter through the activity's
 * listeners. Ads are driven through the clock and offline(): the tests check which ads value
 * reaches PlayVideo and that the seen counter rises by one on each watch. Other tests cover share,
 * the drawer's store links and screens, and the redirect when signed out.
 */
package com.garmezo.palybox;

import static com.garmezo.palybox.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The main screen: its header, the list, like, watch, share, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private String uid;

    @Before
    public void signIn() {
        uid = signUp();
        // A non-zero point lets the header test tell a value read from the database from the
        // initial "0".
        write("Users/" + uid + "/point", "42");
    }

    private static View row(MainActivity main, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for rows on screen.
        return ((RecyclerView) main.findViewById(R.id.mBlogList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void headerFollowsTheUserAndTheListShowsVideosByName() {
        MainActivity main = open(MainActivity.class);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("42", text(header, R.id.pointShow));
        assertEquals("Ann", text(header, R.id.name));
        assertTrue(text(header, R.id.email).endsWith("@mail.example"));
        write("Users/" + uid + "/point", "47");
        assertEquals("47", text(header, R.id.pointShow));

        RecyclerView list = main.findViewById(R.id.mBlogList);
        // Three entries exist under list/ at the start of the test.
        assertEquals(3, list.getAdapter().getItemCount());
        // ordered by name: "Amazing goals" (video2) comes first
        assertEquals(snapshot("list/video2/like").getValue(String.class), text(row(main, 0), R.id.tlike));
        assertEquals(read("list/video2/seen"), text(row(main, 0), R.id.tview));
    }

    @Test
    public void likeCountsOneAndShowsTheLikedIcon() {
        MainActivity main = open(MainActivity.class);
        int before = Integer.parseInt(read("list/video2/like"));
        View row = row(main, 0);
        row.findViewById(R.id.like).performClick();
        // One click adds exactly one to the stored like count, which is kept as a string.
        assertEquals(String.valueOf(before + 1), read("list/video2/like"));
        assertEquals(View.GONE, row.findViewById(R.id.like).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.likedone).getVisibility());
    }

    @Test
    public void aLikeStaysWithItsVideoWhenRowsShiftAndAStoppedScreenLetsTheListGo() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.mBlogList);
        RecyclerView.Adapter<?> first = list.getAdapter();
        row(main, 0).findViewById(R.id.like).performClick();
        // Renaming video0 to "Aardvark" puts it ahead of "Amazing goals", so the liked video moves
        // from row 0 to row 1, and its liked state must move with it.
        write("list/video0/name", "Aardvark");
        idleFor(100);
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.like).getVisibility());
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.likedone).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.likedone).getVisibility());

        // Writing video0's name created a fourth entry; after the stop, the first adapter no
        // longer follows changes and stays at 4, while the adapter in use after the restart also
        // counts video4.
        controller.pause().stop().restart().start().resume();
        write("list/video4/name", "Zebra");
        assertEquals(4, first.getItemCount());
        assertEquals(5, list.getAdapter().getItemCount());
        // Writing null removes the two entries this test added.
        write("list/video0", null);
        write("list/video4", null);
    }

    @Test
    public void signedOutItOpensTheStartScreen() {
        FirebaseAuth.getInstance().signOut();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // create() alone is enough: the redirect must already have been started once onCreate
        // returns.
        started(controller.get(), StartActivity.class);
        controller.destroy();
    }

    /** Taps the first row's image; the video opens at once, or once the shown ad closes. */
    private static void watch(MainActivity main, boolean closesAd, String ads) {
        // seen is read before the tap so the extras and the counter can be checked against it: a
        // stored "10" must reach PlayVideo as "10" while the stored value becomes "11".
        String seen = read("list/video2/seen");
        row(main, 0).findViewById(R.id.imageView1).performClick();
        if (closesAd) {
            // While the interstitial is showing, no activity has started yet; idle() lets it
            // close.
            assertNull(shadowOf(main).getNextStartedActivity());
            idle();
        }
        Intent video = started(main, PlayVideo.class);
        assertEquals("https://videos.example/amazing-goals.mp4", video.getStringExtra("link"));
        assertEquals("video2", video.getStringExtra("key"));
        assertEquals(read("list/video2/like"), video.getStringExtra("like"));
        assertEquals(seen, video.getStringExtra("seen"));
        assertEquals(ads, video.getStringExtra("ads"));
        assertEquals(String.valueOf(Integer.parseInt(seen) + 1), read("list/video2/seen"));
        idleFor(100);
    }

    @Test
    public void watchingShowsTheInterstitialElseTheRewardedAdElseNone() {
        MainActivity main = open(MainActivity.class);
        watch(main, true, "show");

        // while the interstitial shows, the next tap finds only the rewarded ad ready;
        // offline, neither can load again once closed
        row(main, 0).findViewById(R.id.imageView1).performClick();
        offline();
        watch(main, false, "show");
        // Clears starts left over from the earlier taps so that started() finds the one from this
        // watch.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        watch(main, false, "fail");
    }

    @Test
    public void rewardedAdWaitsWhilePausedAndIsGoneOnceDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        row(main, 0).findViewById(R.id.imageView1).performClick();
        row(main, 0).findViewById(R.id.imageView1).performClick();
        assertFalse(main.mRewardedVideoAd.isLoaded());

        // While paused, no new rewarded ad loads even when the clock runs; resume lets it load,
        // and after destroy it is no longer loaded.
        controller.pause();
        idle();
        assertFalse(main.mRewardedVideoAd.isLoaded());
        controller.resume();
        idle();
        assertTrue(main.mRewardedVideoAd.isLoaded());
        controller.pause().stop().destroy();
        assertFalse(main.mRewardedVideoAd.isLoaded());
    }

    @Test
    public void shareSendsTheInvitationWithTheReferIdAndTheVideo() {
        MainActivity main = open(MainActivity.class);
        row(main, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.garmezo.palybox"));
        assertTrue(text.contains("Here is my Refer Id : " + read("Users/" + uid + "/my refer_id")));
        assertTrue(text.contains("https://videos.example/amazing-goals.mp4"));
    }

    @Test
    public void drawerOpensEachScreenAndTheStorePage() {
        MainActivity main = open(MainActivity.class);
        // The home item must be handled by the activity, which returns true.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // ratings and update both open the same Play Store page and leave MainActivity open.
        for (int item : new int[]{R.id.ratings, R.id.update}) {
            nav.getMenu().performIdentifierAction(item, 0);
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.garmezo.palybox"), store.getData());
            assertFalse(main.isFinishing());
        }
        Object[][] screens = {{R.id.profile, ProfileActivity.class}, {R.id.convert, ConvertMoney.class},
                {R.id.game, DiceRollActivity.class}, {R.id.refer, ReferEarnActivity.class},
                {R.id.privacy, PrivacyActivity.class}, {R.id.withdraw, WithdrawMoney.class},
                {R.id.notification, NotificationActivity.class}};
        // Each other item starts its own screen and finishes MainActivity.
        for (Object[] screen : screens) {
            nav.getMenu().performIdentifierAction((Integer) screen[0], 0);
            started(main, (Class<? extends android.app.Activity>) screen[1]);
            assertTrue(main.isFinishing());
        }
    }
}
