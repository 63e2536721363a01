/*
 * Opens PlayVideo with the extras built by intent() and checks what the screen does with them:
 * points earned when the ads extra is "show", the like and view counts, the ad title and
 * description, video playback, likes and share intents. The like and seen extras are read from
 * list/video1 each time, so they match what is stored there when the screen opens. Time-dependent
 * steps run through idleFor on the main looper.
 */
package com.garmezo.palybox;

import static com.garmezo.palybox.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The video screen, opened as the list's watch tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    private static Intent intent(String ads) {
        // The ads extra is "show" or "fail"; the tests expect points only for "show".
        return new Intent().putExtra("link", "https://videos.example/funny-cats.mp4").putExtra("key", "video1")
                .putExtra("like", read("list/video1/like")).putExtra("seen", read("list/video1/seen")).putExtra("ads", ads);
    }

    private static PlayVideo play(String ads) {
        return open(PlayVideo.class, intent(ads));
    }

    private static String text(PlayVideo video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    @Test
    public void aShownAdEarnsFivePointsAndTheVideoPlays() {
        String uid = signUp();
        write("Users/" + uid + "/point", "10");
        PlayVideo video = play("show");
        // A shown ad adds 5 points: 10 becomes 15.
        assertEquals("15", read("Users/" + uid + "/point"));
        assertEquals(read("list/video1/like"), text(video, R.id.tlike));
        assertEquals(read("list/video1/seen"), text(video, R.id.tview));
        assertEquals(read("Ads/title"), text(video, R.id.title));
        assertEquals(read("Ads/description"), text(video, R.id.desc));
        assertTrue(video.findViewById(R.id.cover).getHeight() > 0);

        // Spinner and playback are checked only after one second of main-looper time has run.
        idleFor(1000);
        assertEquals(View.GONE, video.findViewById(R.id.spin_kit).getVisibility());
        assertEquals("https://videos.example/funny-cats.mp4", shadowOf((VideoView) video.findViewById(R.id.videoview)).getVideoURIString());
    }

    @Test
    public void aRecreatedScreenEarnsNoMoreAndTheOldOneStopsFollowingTheAd() {
        String uid = signUp();
        write("Users/" + uid + "/point", "10");
        ActivityController<PlayVideo> controller = Robolectric.buildActivity(PlayVideo.class, intent("show")).setup();
        PlayVideo first = controller.get();
        String title = read("Ads/title");
        // Recreating builds a second instance from the same intent; the points stay at 15, so that
        // instance earns nothing more.
        controller.recreate();
        assertEquals("15", read("Users/" + uid + "/point"));
        write("Ads/title", "Another game");
        // After the change, the first instance still shows the old title and only the recreated
        // one shows the new title.
        assertEquals(title, text(first, R.id.title));
        assertEquals("Another game", text(controller.get(), R.id.title));
    }

    @Test
    public void noAdEarnsNothingAndALikeCountsOncePerRun() {
        String uid = signUp();
        play("fail");
        // With "fail" the new user's points stay at "0".
        assertEquals("0", read("Users/" + uid + "/point"));

        int likes = Integer.parseInt(read("list/video1/like"));
        PlayVideo video = play("fail");
        // Two taps on one screen and one tap on a second screen together raise the stored count by
        // only 1.
        video.findViewById(R.id.ilike).performClick();
        video.findViewById(R.id.ilike).performClick();
        play("fail").findViewById(R.id.ilike).performClick();
        assertEquals(String.valueOf(likes + 1), read("list/video1/like"));
    }

    @Test
    public void shareAndInstallSendTheInvitationWithTheReferId() {
        String uid = signUp();
        String refer = "Here is my Refer Id : " + read("Users/" + uid + "/my refer_id");
        PlayVideo video = play("fail");
        for (int button : new int[]{R.id.share, R.id.installbtn}) {
            video.findViewById(button).performClick();
            Intent chooser = shadowOf(video).getNextStartedActivity();
            String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.startsWith("Install this application & Earn Daily 100$ \n\nhttps://play.google.com/store/apps/details?id=com.garmezo.palybox"));
            assertTrue(text.contains(refer));
            // Both buttons send the invitation with the refer id, and only share also carries the
            // video link.
            assertEquals(button == R.id.share, text.contains("https://videos.example/funny-cats.mp4"));
        }
    }
}
