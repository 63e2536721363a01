/*
 * Connects three buttons to three payment screens through one helper, open, which sets a click
 * listener that starts the given activity class and finishes this screen. Back replaces the screen
 * with MainActivity.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Picks the payout: each button opens its payment screen.
 */
public class WithdrawMoney extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money);

        open(R.id.bikash, BikashPayment.class);
        open(R.id.bitcoin, BitcoinPayment.class);
        open(R.id.paypal, PaypalPayment.class);
    }

    /**
     * payment is final so the anonymous listener can capture it; any activity class can be passed.
     */
    private void open(int button, final Class<?> payment) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithdrawMoney.this, payment));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
