/*
 * Stand-in for Google Mobile Ads' MobileAds (the old API is not served by any registry): a plain
 * ad service in which no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Entry point of the ad service.
 */
public class MobileAds {

    static final String TAG = "MobileAds";

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.i(TAG, "Initialized for app " + applicationId + "; this stand-in serves no ads");
    }

    /**
     * The one rewarded video ad object of the process.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
