/*
 * Handles the question shown after sign-up by replacing itself with the next screen: each button
 * path starts an activity and then calls finish(), so this screen is not left beneath the next
 * one. The no button calls onBackPressed rather than starting MainActivity itself, so the button
 * and the back key take one route.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Asked once after sign-up: yes opens EnterReferActivity, no opens MainActivity.
 */
public class HaveRefer extends AppCompatActivity {
    Button yes, no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_refer);

        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HaveRefer.this, EnterReferActivity.class));
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating here makes a tap on no and a press of the back key behave the same.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
