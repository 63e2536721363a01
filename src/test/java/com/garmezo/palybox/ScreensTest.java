/*
 * Opens each drawer screen and the token service and checks what they show, what they start on
 * back, and what they log. Values are written to the database while the screens are open, so the
 * checks show that the screens follow later changes and do not just show what was read once. The
 * privacy screen's progress is driven by calling its web chrome client directly.
 */
package com.garmezo.palybox;

import static com.garmezo.palybox.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Privacy policy, profile, refer and earn, notifications, and the token service. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void privacyPolicyLoadsWithItsProgressAndBackShowsTheAdFirst() {
        signUp();
        PrivacyActivity privacy = open(PrivacyActivity.class);
        WebView web = privacy.findViewById(R.id.mywebview);
        assertTrue(web.getMeasuredHeight() > 0); // Robolectric's web view keeps no frame, so its measure tells
        assertEquals("http://privacy-policy.example/2018/10/play-box-privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        // At 40 the bar shows 40 and the load bar stays visible; at 100 the load bar is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, ((ProgressBar) privacy.findViewById(R.id.myprogressbar)).getProgress());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.loadbar).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, privacy.findViewById(R.id.loadbar).getVisibility());

        privacy.onBackPressed();
        // Back starts nothing at once; MainActivity follows only after idle() runs the queued
        // main-looper work.
        assertNull(shadowOf(privacy).getNextStartedActivity());
        idle();
        started(privacy, MainActivity.class);
    }

    @Test
    public void profileAndReferScreensShowTheUserAndFollowChanges() {
        String uid = signUp();
        String code = read("Users/" + uid + "/my refer_id");
        ProfileActivity profile = open(ProfileActivity.class);
        // Both screens are open before the writes below, so the later checks prove that they
        // follow changes.
        ReferEarnActivity refer = open(ReferEarnActivity.class);
        assertEquals("Ann", text(profile, R.id.name));
        assertTrue(text(profile, R.id.email).endsWith("@mail.example"));
        write("Users/" + uid + "/point", "300");
        write("Users/" + uid + "/cash", "7");
        write("Users/" + uid + "/under", "2");
        // Only the ends or parts of the texts are compared, so any label shown before the values
        // does not matter.
        assertTrue(text(profile, R.id.point).endsWith("300"));
        assertTrue(text(profile, R.id.cash).contains("7"));
        assertTrue(text(refer, R.id.refer_id).endsWith(code));
        assertTrue(text(refer, R.id.under).endsWith("2"));

        click(refer, R.id.share);
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        String invitation = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invitation.contains("https://play.google.com/store/apps/details?id=com.garmezo.palybox"));
        assertTrue(invitation.contains("Here is my Refer Id : " + code));
    }

    @Test
    public void notificationShowsTheStoredText() {
        signUp();
        NotificationActivity notification = open(NotificationActivity.class);
        assertEquals(read("Notification"), text(notification, R.id.notification));
        write("Notification", "New videos tonight");
        assertEquals("New videos tonight", text(notification, R.id.notification));
    }

    @Test
    public void backFromEachDrawerScreenReturnsToMain() {
        signUp();
        // Unlike the privacy screen, back from each of these screens must start MainActivity and
        // finish at once, with no idle().
        for (Class<? extends Activity> screen : new Class[]{ProfileActivity.class, ReferEarnActivity.class,
                NotificationActivity.class, WithdrawMoney.class, BikashPayment.class, PaypalPayment.class}) {
            Activity activity = open(screen);
            activity.onBackPressed();
            started(activity, MainActivity.class);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void startedTokenServiceLogsThatATokenWasReceived() {
        // startCommand with flags 0 and start id 1; the first log under the tag Token must report
        // the token.
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().startCommand(0, 1);
        assertEquals("Refreshed token: received", ShadowLog.getLogsForTag("Token").get(0).msg);
    }
}
