package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ads SDK's rewarded video ad. A load is filled when the main looper next runs,
 * if the device is online (else it fails with the network error, 2); show() uses the loaded ad
 * up, and when the main looper next runs the listener hears it open, reward and close. While
 * paused, what the listener would hear waits for resume(); after destroy() it hears nothing.
 */
public class RewardedVideoAd {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> held = new ArrayList<>();
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        later(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.isOnline(context)) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(2);
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            later(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
        for (Runnable event : held) {
            later(event);
        }
        held.clear();
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
        held.clear();
    }

    private void later(final Runnable event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    held.add(event);
                } else if (listener != null) {
                    event.run();
                }
            }
        });
    }
}
