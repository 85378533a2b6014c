// Stand-in for the Google Mobile Ads SDK (not served, no ad service here): ads that load at once, with no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call gives a new ad here, while the SDK hands out one shared instance.
        return new RewardedVideoAd();
    }
}
