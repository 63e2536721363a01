/*
 * Robolectric tests that drive StartActivity, HaveRefer, EnterReferActivity and MainActivity
 * through the TestApp helpers, then check the database paths the app writes and the activity each
 * screen starts next. Tests begin either signed out or with signUp, which leaves a new user signed
 * in and returns its uid. auth is the shared FirebaseAuth instance, so each test sets its own
 * sign-in state first.
 */
package com.garmezo.palybox;

import static com.garmezo.palybox.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign up, sign in and out, and the refer code asked after sign-up. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Test
    public void signUpWritesTheUserAndItsReferCodeThenAsksForACode() {
        // Signing out first makes StartActivity show its form instead of forwarding to
        // MainActivity.
        auth.signOut();
        StartActivity start = open(StartActivity.class);
        type(start, R.id.name, "Ann");
        type(start, R.id.email, "ann@mail.example");
        type(start, R.id.password, "secret1");
        click(start, R.id.register);

        String uid = auth.getCurrentUser().getUid();
        assertEquals("Ann", read("Users/" + uid + "/name"));
        assertEquals("ann@mail.example", read("Users/" + uid + "/email"));
        for (String zero : new String[]{"point", "cash", "under"}) {
            assertEquals("0", read("Users/" + uid + "/" + zero));
        }
        String code = read("Users/" + uid + "/my refer_id");
        // Digits only, as produced by the Long.toString code that StartActivity builds.
        assertTrue(code.matches("[0-9]+"));
        assertEquals(uid, read("Refer/" + code + "/Uid"));
        started(start, HaveRefer.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void signUpWithAnEmptyFieldOrATakenEmailMakesNoAccount() {
        auth.signOut();
        StartActivity start = open(StartActivity.class);
        type(start, R.id.email, "bob@mail.example");
        type(start, R.id.password, "secret1");
        click(start, R.id.register);
        // With the name empty, the click stops at the empty-field check: a toast appears and
        // nobody is signed in.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(auth.getCurrentUser());

        type(start, R.id.name, "Bob");
        click(start, R.id.register);
        auth.signOut();
        start = open(StartActivity.class);
        type(start, R.id.name, "Other Bob");
        type(start, R.id.email, "bob@mail.example");
        type(start, R.id.password, "secret2");
        click(start, R.id.register);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already in use"));
        assertNull(auth.getCurrentUser());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void signInOpensMainOnlyWithTheRightPasswordAndLogoutReturnsToStart() {
        signUp();
        String email = read("Users/" + auth.getCurrentUser().getUid() + "/email");
        auth.signOut();

        StartActivity start = open(StartActivity.class);
        type(start, R.id.email, email);
        type(start, R.id.password, "wrong-password");
        click(start, R.id.signin);
        assertNull(auth.getCurrentUser());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        type(start, R.id.password, "secret1");
        click(start, R.id.signin);
        started(start, MainActivity.class);

        // A fresh StartActivity created while a user is signed in must forward to MainActivity.
        StartActivity relaunch = Robolectric.buildActivity(StartActivity.class).setup().get();
        started(relaunch, MainActivity.class);

        MainActivity main = open(MainActivity.class);
        // Calls the drawer's handler directly with the logout menu item instead of tapping the
        // drawer.
        main.onNavigationItemSelected(main.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.logout));
        assertNull(auth.getCurrentUser());
        started(main, StartActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aReferCodeCreditsItsOwner() {
        String owner = signUp();
        String code = read("Users/" + owner + "/my refer_id");
        // The second signUp makes the user who enters the code different from the code's owner.
        signUp();

        HaveRefer have = open(HaveRefer.class);
        click(have, R.id.yes);
        started(have, EnterReferActivity.class);
        EnterReferActivity enter = open(EnterReferActivity.class);
        // A positive height shows that the code field is laid out and visible.
        assertTrue(enter.findViewById(R.id.refer).getHeight() > 0);
        type(enter, R.id.refer, code);
        click(enter, R.id.referbtn);

        // Entering the code gives the owner 250 points and raises under from 0 to 1.
        assertEquals("250", read("Users/" + owner + "/point"));
        assertEquals("1", read("Users/" + owner + "/under"));
        started(enter, MainActivity.class);
    }

    @Test
    public void anUnknownOrEmptyReferCodeCreditsNobody() {
        String owner = signUp();
        signUp();
        // An unregistered code and an empty field must each still end on MainActivity.
        for (String code : new String[]{"123", ""}) {
            EnterReferActivity enter = open(EnterReferActivity.class);
            type(enter, R.id.refer, code);
            click(enter, R.id.referbtn);
            started(enter, MainActivity.class);
        }
        assertEquals("0", read("Users/" + owner + "/point"));
        assertEquals("0", read("Users/" + owner + "/under"));

        EnterReferActivity enter = open(EnterReferActivity.class);
        // Back from the code screen returns to the question, and no there leads to MainActivity.
        enter.onBackPressed();
        started(enter, HaveRefer.class);
        HaveRefer have = open(HaveRefer.class);
        click(have, R.id.no);
        started(have, MainActivity.class);
    }
}
