/*
 * Drives the coin-conversion and withdrawal screens through TestApp's helpers and checks the
 * point, cash and request values stored in the database. Each test begins with a newly signed-up
 * user from signIn, whose uid builds every Users path. Each row of PAYMENTS describes one payout
 * kind, payment() uses a row to reach and fill that kind's form, and the tests then press proceed
 * and check what appears under Payment/<kind> and what is left of the cash.
 */
package com.garmezo.palybox;

import static com.garmezo.palybox.TestApp.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Points to cash, and the payouts by Bikash, Bitcoin and PayPal. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Columns per row: the button on WithdrawMoney, the screen it must start, the key under
     * Payment, the id of the kind's account field, and the child name that holds that account
     * value in a request.
     */
    private static final Object[][] PAYMENTS = {
            {R.id.bikash, BikashPayment.class, "Bikash", R.id.bikash_number, "bikash_number"},
            {R.id.bitcoin, BitcoinPayment.class, "Bitcoin", R.id.bitcoin_address, "bitcoin_address"},
            {R.id.paypal, PaypalPayment.class, "Paypal", R.id.paypal_email, "paypal_email"}};
    private String uid;

    @Before
    public void signIn() {
        // A fresh account per test, so the values written under its uid start from whatever
        // sign-up stored.
        uid = signUp();
    }

    @Test
    public void pointsTurnIntoCashAtEachRateOnlyWhenThereAreEnough() {
        // 150001 points and 1 cash allow one coin100 and then one coin5 conversion, with 1 point
        // left over.
        write("Users/" + uid + "/point", "150001");
        write("Users/" + uid + "/cash", "1");
        ConvertMoney convert = open(ConvertMoney.class);
        // coin100 takes 100000 points for 10 cash: 150001 becomes 50001 and 1 becomes 11.
        click(convert, R.id.coin100);
        assertEquals("50001", read("Users/" + uid + "/point"));
        assertEquals("11", read("Users/" + uid + "/cash"));
        // coin5 takes 50000 points for 4 cash: 50001 becomes 1 and 11 becomes 15.
        click(convert, R.id.coin5);
        assertEquals("1", read("Users/" + uid + "/point"));
        assertEquals("15", read("Users/" + uid + "/cash"));

        // With 1 point left, coin5 only shows the toast and leaves both values unchanged.
        click(convert, R.id.coin5);
        assertEquals("Sorry You havn't Enough Coin", ShadowToast.getTextOfLatestToast());
        assertEquals("1", read("Users/" + uid + "/point"));
        assertEquals("15", read("Users/" + uid + "/cash"));

        convert.onBackPressed();
        // MainActivity is checked only after the main looper's queued work has run.
        idle();
        started(convert, MainActivity.class);
    }

    /** Opens the payment screen from WithdrawMoney and fills every field. */
    @SuppressWarnings("unchecked")
    private static Activity payment(Object[] payment, String amount) {
        WithdrawMoney withdraw = open(WithdrawMoney.class);
        click(withdraw, (Integer) payment[0]);
        // started() only checks the intent; the next line builds its own instance of that class,
        // with no intent, and the test drives that instance.
        started(withdraw, (Class<? extends Activity>) payment[1]);
        Activity screen = open((Class<? extends Activity>) payment[1]);
        type(screen, R.id.name, "Ann");
        type(screen, R.id.email, "ann@mail.example");
        type(screen, R.id.number, "01700000000");
        // The account field differs per kind, so its id comes from the row.
        type(screen, (Integer) payment[3], "ann-account");
        type(screen, R.id.amount, amount);
        return screen;
    }

    @Test
    public void aPayoutWithinTheCashIsRecordedAndTakenFromIt() {
        for (Object[] kind : PAYMENTS) {
            // Cash is reset to 20 for each kind, so each payout of 8 leaves 12.
            write("Users/" + uid + "/cash", "20");
            Activity screen = payment(kind, "8");
            click(screen, R.id.proceed);
            assertEquals("12", read("Users/" + uid + "/cash"));
            // The first child under Payment/<kind> is taken as the request that was just made.
            DataSnapshot request = snapshot("Payment/" + kind[2]).getChildren().iterator().next();
            assertEquals("Ann", request.child("name").getValue(String.class));
            assertEquals("ann@mail.example", request.child("email").getValue(String.class));
            assertEquals("01700000000", request.child("number").getValue(String.class));
            assertEquals("ann-account", request.child((String) kind[4]).getValue(String.class));
            assertEquals("8", request.child("amount").getValue(String.class));
            idle();
            started(screen, MainActivity.class);
        }
    }

    /**
     * Counts the direct children at path, so a test can compare the number of requests before and
     * after.
     */
    private static int count(String path) {
        int children = 0;
        for (DataSnapshot child : snapshot(path).getChildren()) {
            children++;
        }
        return children;
    }

    @Test
    public void aPayoutWithAnEmptyFieldOrOverTheCashWritesNothing() {
        write("Users/" + uid + "/cash", "20");
        for (Object[] kind : PAYMENTS) {
            // The request count before the attempts; no attempt below may add to it.
            int requests = count("Payment/" + kind[2]);
            // Name, account field and amount are each blanked in turn on a fresh form, while 8
            // stays within the cash of 20.
            for (int empty : new int[]{R.id.name, (Integer) kind[3], R.id.amount}) {
                Activity screen = payment(kind, "8");
                type(screen, empty, "");
                click(screen, R.id.proceed);
            }
            // Clears earlier toasts, so the check below sees only the toast from the over-cash
            // attempt.
            ShadowToast.reset();
            // 21 is one more than the 20 cash.
            click(payment(kind, "21"), R.id.proceed);
            assertEquals("Enter valid Input", ShadowToast.getTextOfLatestToast());
            assertEquals(requests, count("Payment/" + kind[2]));
            assertEquals("20", read("Users/" + uid + "/cash"));
        }
    }
}
