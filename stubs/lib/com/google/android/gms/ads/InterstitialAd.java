/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the old API is not served by any registry): a
 * full-screen ad that never loads; each load reports "failed to load" to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Interstitial ad. isLoaded() is always false, so show() never shows anything; loadAd answers on
 * the main looper with onAdFailedToLoad(ERROR_CODE_NO_FILL).
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(MobileAds.TAG, "Interstitial " + adUnitId + ": no ad to load");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * No ad is ever loaded, so there is nothing to show.
     */
    public void show() {
        Log.i(MobileAds.TAG, "Interstitial " + adUnitId + ": no ad loaded to show");
    }
}
