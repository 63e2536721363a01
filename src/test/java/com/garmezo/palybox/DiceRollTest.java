/*
 * Tests DiceRollActivity by clicking its roll button, running the clock past the roll, and reading
 * which dice drawable the image view ends on; that face is compared with the change in
 * Users/<uid>/point. The setup registers the dice sound's media info with Robolectric's
 * ShadowMediaPlayer and signs a new user up.
 */
package com.garmezo.palybox;

import static com.garmezo.palybox.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;

/** The dice game: faces 3 to 6 earn their points when an ad shows. */
@RunWith(RobolectricTestRunner.class)
public class DiceRollTest {
    /**
     * Indexed by face minus one, so FACES[0] is dice1 for face 1.
     */
    private static final int[] FACES = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3,
            R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};
    private String uid;

    @Before
    public void signInWithTheDiceSound() {
        // the host's part: it knows the sound's media
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.garmezo.palybox/" + R.raw.dice),
                new ShadowMediaPlayer.MediaInfo(150, 0));
        uid = signUp();
    }

    /** Rolls once and returns the face that shows, 1 to 6. */
    private static int roll(DiceRollActivity dice) {
        click(dice, R.id.roll);
        // The face is read after 600 ms of idle time; idle() then runs the remaining queued work,
        // so the point update is in place before the caller reads it.
        idleFor(600);
        int resource = shadowOf(((ImageView) dice.findViewById(R.id.image_view_dice)).getDrawable()).getCreatedFromResId();
        idle();
        for (int face = 1; face <= 6; face++) {
            if (FACES[face - 1] == resource) {
                return face;
            }
        }
        throw new AssertionError("no face shows");
    }

    @Test
    public void eachFaceEarnsItsPointsFromThreeUpWhenAnAdShows() {
        DiceRollActivity dice = open(DiceRollActivity.class);
        Set<Integer> seen = new HashSet<>();
        // Up to 300 rolls, stopping once all six faces have appeared; a face below 3 must leave
        // the points unchanged, while face 5 must add 5.
        for (int rolls = 0; rolls < 300 && seen.size() < 6; rolls++) {
            int before = Integer.parseInt(read("Users/" + uid + "/point"));
            int face = roll(dice);
            seen.add(face);
            assertEquals("face " + face, before + (face >= 3 ? face : 0), Integer.parseInt(read("Users/" + uid + "/point")));
        }
        assertEquals(6, seen.size());
    }

    @Test
    public void withNoAdReadyTheRollEarnsNothingAndBackReturnsToMain() {
        // offline() leaves no ad ready, so the roll shows the toast and earns no points.
        offline();
        DiceRollActivity dice = open(DiceRollActivity.class);
        roll(dice);
        assertEquals("Go back and Try again", ShadowToast.getTextOfLatestToast());
        assertEquals("0", read("Users/" + uid + "/point"));
        dice.onBackPressed();
        started(dice, MainActivity.class);
        assertTrue(dice.isFinishing());
    }
}
