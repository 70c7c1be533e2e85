/*
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener (the old API is not served by any
 * registry), with the seven callbacks the code implements.
 */
package com.google.android.gms.ads.reward;

/**
 * Callbacks of a rewarded video ad.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
