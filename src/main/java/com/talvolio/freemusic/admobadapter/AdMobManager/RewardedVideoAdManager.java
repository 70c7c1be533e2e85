/*
 * Wraps the SDK's rewarded video ad in one shared object whose static methods act on the latest
 * constructed instance, with the ad itself held in a static field. Load and show requests are
 * posted to a lazily made Handler, and once a load succeeds the ad is shown automatically unless
 * it was already shown since that load was requested. Every SDK event is forwarded to an optional
 * listener. The manager pauses music that is playing when the video starts and resumes it when the
 * ad closes.
 */
package com.talvolio.freemusic.admobadapter.AdMobManager;

import android.content.Context;
import android.os.Handler;

import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Rewarded ad
 */
public class RewardedVideoAdManager implements RewardedVideoAdListener {
    private static RewardedVideoAdManager instance = null;
    private boolean isRewardedVideoLoaded = false;

    /**
     * Shared ad object; onDestroy sets it to null, after which loads are skipped and shows report
     * a failure with code 0.
     */
    private static RewardedVideoAd mAd;

    private RewardedVideoAdListener rewardedVideoAdListener;

    /*Pause music when showing the ad*/
    private boolean isMusicPlaying = false;

    /**
     * Cleared when a load is posted and set once show is called; the loaded callback shows the ad
     * only while it is false.
     */
    private boolean isShowed = false;

    private Handler handler;

    public RewardedVideoAdManager(Context context) {
        instance = this;

        mAd = MobileAds.getRewardedVideoAdInstance(context);
        // Listener registration is skipped when no ad object comes back; each later use of mAd
        // checks for null.
        if(mAd != null) {
            mAd.setRewardedVideoAdListener(this);
        }
    }

    /*Override callback*/
    @Override
    public void onRewardedVideoAdLoaded() {
        isRewardedVideoLoaded = true;
        if(rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLoaded();
        }

        System.out.println("RewardedVideo!:Loaded");

        // Automatic show on each successful load unless the ad was already shown since the last
        // load request.
        if(!isShowed){
            showAd();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if(rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        if(rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoStarted();
        }

        // The loaded ad is now in use, so the flag stays false until the next load.
        isRewardedVideoLoaded = false;
        // toggle is called only when the player reports playing, and the recorded flag lets the
        // close callback call it once more.
        isMusicPlaying = MusicPlayerRemote.isPlaying();
        if(MusicPlayerRemote.isPlaying()) {
            MusicPlayerRemote.toggle();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if(rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdClosed();
        }

        // isMusicPlaying is reset here, so a later close with no matching start leaves the
        // player alone.
        if(isMusicPlaying) {
            isMusicPlaying = false;
            MusicPlayerRemote.toggle();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if(rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewarded(rewardItem);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if(rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLeftApplication();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Also cleared on failure, so isRewardedVideoLoaded reports false after a failed attempt.
        isRewardedVideoLoaded = false;
        if(rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(i);
        }

        System.out.println("RewardedVideo1:Failed");

        try {
            Answers.getInstance().logCustom(new CustomEvent("Loading reward ad failed!!!"));
        } catch (Exception e) {

        }
    }

    /*Lifecycle, load and show*/
    public static void onResume() {
        if (mAd != null)
            mAd.resume();
    }

    public static void onPause() {
        if (mAd != null)
            mAd.pause();
    }

    public static void onDestroy() {
        if(mAd != null){
            mAd.destroy();
        }
        // Nulled while the static instance remains, so later loads are skipped and shows report
        // failure.
        mAd = null;

        // Does nothing if no manager was ever constructed.
        setRewardedVideoAdListener(null);
    }

    private static Handler getHandler() {
        // Callers check instance first since this dereferences it; the handler binds to the looper
        // of the thread that first calls it.
        if (instance.handler == null)
            instance.handler = new Handler();
        return instance.handler;
    }

    public static void loadRewardedVideoAd() {
        if(instance == null)
            return;

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(mAd == null)
                    return;

                mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());

                System.out.println("RewardedVideo!:Load");

                // Reset with the request so the coming loaded callback shows the ad.
                instance.isShowed = false;
            }
        });
    }

    public static void showAd() {
        if(instance == null)
            return;

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(mAd == null){
                    // With no ad object, a show request reaches the listener as a failed load with
                    // code 0.
                    instance.isRewardedVideoLoaded = false;
                    if(instance.rewardedVideoAdListener != null) {
                        instance.rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(0);
                    }
                    return;
                }

                // If the ad has not loaded yet nothing happens here; the loaded callback shows it
                // later while isShowed is false.
                if (mAd.isLoaded()) {
                    mAd.show();
                    instance.isShowed = true;
                }
            }
        });
    }

    public static boolean isRewardedVideoLoaded() {
        if(instance == null)
            return false;
        return instance.isRewardedVideoLoaded;
    }

    public static void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        if(instance == null)
            return;
        instance.rewardedVideoAdListener = rewardedVideoAdListener;
    }
}
