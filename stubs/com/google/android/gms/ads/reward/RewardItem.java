package com.google.android.gms.ads.reward;

/** Stand-in for the ads SDK's RewardItem: the reward that a watched rewarded video earns. */
public interface RewardItem {
}
