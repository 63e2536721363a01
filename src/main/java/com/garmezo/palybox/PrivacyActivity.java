/*
 * Shows the privacy policy page in a WebView with a load bar, next to a banner ad. An interstitial
 * is loaded in onCreate and shown, if ready, when the user presses back. Back ends on a fresh
 * MainActivity, either after the interstitial closes or at once.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PrivacyActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    LinearLayout linearLayout;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Loaded now so it can be ready by the time back is pressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        progressBar=(ProgressBar)findViewById(R.id.myprogressbar);
        webView=(WebView)findViewById(R.id.mywebview);

        linearLayout=(LinearLayout)findViewById(R.id.loadbar);

        // A maximum of 100 matches the 0 to 100 progress that the WebChromeClient reports.
        progressBar.setMax(100);

        webView.loadUrl("http://privacy-policy.example/2018/10/play-box-privacy-policy.html");
        webView.getSettings();
        // JavaScript is enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar.setProgress(0);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());


        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {


                super.onProgressChanged(view, progress);

                // The bar is made visible on each progress step and hidden once progress reaches
                // 100; a step of 40 shows it at 40%, and 100 hides it.
                linearLayout.setVisibility(View.VISIBLE);

                progressBar.setProgress(progress);

                if (progress==100){
                    linearLayout.setVisibility(View.GONE);
                }

            }

            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);

                progressBar.setVisibility(View.VISIBLE);



            }});
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);

        // Without a loaded ad the screen leaves at once; with one, leaving waits for onAdClosed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(intent);
                    finish();
                }
            });
        }

        else {

            startActivity(intent);
            finish();
        }
    }

}
