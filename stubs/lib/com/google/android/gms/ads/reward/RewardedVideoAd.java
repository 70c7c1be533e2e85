/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (the old API is not served by any registry): a
 * rewarded video that never loads; each load reports "failed to load" to the listener.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Rewarded video ad, got from MobileAds.getRewardedVideoAdInstance. isLoaded() is always false;
 * loadAd answers on the main looper with onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL).
 */
public class RewardedVideoAd {

    private static final String TAG = "MobileAds";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        Log.i(TAG, "Rewarded video " + adUnitId + ": no ad to load");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * No video is ever loaded, so there is nothing to show.
     */
    public void show() {
        Log.i(TAG, "Rewarded video: no ad loaded to show");
    }

    public void resume() {
    }

    public void pause() {
    }

    /**
     * Drops pending answers and the listener.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
