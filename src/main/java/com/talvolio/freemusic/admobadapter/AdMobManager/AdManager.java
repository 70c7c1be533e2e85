/*
 * Runs the app's banner and interstitial ads through one shared object: the constructor stores
 * itself in a static field, and the static methods act on that latest object, with most of them
 * returning early when none exists or ads are off. The constructor counts launches in preferences,
 * decides whether ads show, then prepares the interstitial and starts loading it. Interstitial
 * loading and showing, and banner showing and hiding, are posted to one lazily made Handler. SDK
 * callbacks forward to an optional listener, and a closed interstitial triggers the next load;
 * activity lifecycle calls must be relayed through onResume, onPause and onDestroy.
 */
package com.talvolio.freemusic.admobadapter.AdMobManager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {

    /**
     * Lets a caller follow the interstitial as it loads, fails to load or closes; a close is
     * followed by the next load.
     */
    public interface InterstitialAdListener {
        public void onLoaded();

        public void onFailed();

        public void onClosed();
    }

    /**
     * Latest constructed manager; every static method works through it, so constructing a second
     * one replaces the first for all callers.
     */
    private static AdManager instance = null;
    private Activity activity;
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Banner slot of the activity last passed to initBanner; showBanner moves the banner into it.
     */
    LinearLayout layout;

    /**
     * When false, the ad methods return early and the constructor skips SDK setup.
     */
    private boolean isShowAds = true;
    private boolean isPurchase = false;
    private AppPreferents appPreferents;
    /**
     * Launch count kept in preferences under key_openTimes; the constructor reads and compares it,
     * then increments and saves it.
     */
    private int openTimes = 0;
    private int maxOpenTimes = 0;
    /**
     * Set when the interstitial fails to load and cleared each time a new load is requested.
     */
    private boolean isLastFailed = false;

    private String key_openTimes = "KEY_OPEN_TIMES";
    private String key_purchase = "KEY_PURCHASE";

    boolean isShowInterstitialAd = false;
    private InterstitialAdListener interstitialAdListener = null;
    /**
     * Created on first use by getHandler, so posted work runs on the looper of the thread that
     * first needed it.
     */
    private Handler handler;

    /**
     * When ads are on, this must run on a thread with a Looper, since it ends by posting the first
     * interstitial load through getHandler.
     */
    public AdManager(Activity activity) {
        instance = this;
        Log.d("adsdebug","AdManager1");
        this.adView = null;
        this.isLoaded = false;

        this.activity = activity;

        appPreferents = AppPreferents.getInstance(activity);
        openTimes = appPreferents.getInt(key_openTimes, 0);

        // The count is compared before this launch is added: with a stored 4, the check sees 4 and
        // then 5 is saved.
        if (isPurchase || openTimes < maxOpenTimes)
            isShowAds = false;

        // Saved even when ads end up off, so every construction adds one launch.
        openTimes++;
        appPreferents.setInt(key_openTimes, openTimes);

        if (isShowAds == false)
            return;

        // From here on the interstitial exists; the static helpers rely on it whenever isShowAds
        // is true.
        MobileAds.initialize(activity, activity.getString(R.string.test_admob_app_id));
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.popup_ad_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("adsdebug", "poup onAdLoaded");

                if (interstitialAdListener != null)
                    interstitialAdListener.onLoaded();

                try {
                    Answers.getInstance().logCustom(new CustomEvent("popup ads loaded!"));
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("adsdebug", "poup onAdFailedToLoad"+i);
                if (interstitialAdListener != null)
                    interstitialAdListener.onFailed();

                try {
                    Answers.getInstance().logCustom(new CustomEvent("popup ads load failed!"));
                } catch (Exception e) {
                }
                // Set after the listener's onFailed runs, so a listener that reads isLastFailed
                // inside onFailed still sees the old value.
                isLastFailed = true;
            }

            @Override
            public void onAdClosed() {
                if (interstitialAdListener != null)
                    interstitialAdListener.onClosed();
                // Starts the next load straight away so an ad can be ready for the next
                // showInterstitial.
                loadInterstitial();
            }
        });

        // Math.random returns values below 1.0, so this holds on every run and loading always
        // starts here.
        isShowInterstitialAd = (Math.random() <= 1.0) ? true : false;
        if (isShowInterstitialAd)
            loadInterstitial();
    }

    /**
     * Clears only the stored activity; the banner, interstitial and listener stay in place.
     */
    public static void releaseActivity() {
        if (instance == null)
            return;
        instance.activity = null;
    }

    public static void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        instance.interstitialAdListener = interstitialAdListener;
    }

    public static void loadInterstitial() {
        if (instance == null)
            return;
        if (instance.isShowAds == false)
            return;

        // Cleared before posting, so isLastFailed reads false while the request is pending.
        instance.isLastFailed = false;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Runs later on the handler's thread, not on the caller's.
                instance.interstitial.loadAd(adRequest);
            }
        };
        getHandler().post(r);
    }

    public static boolean isInterstitialAdLoaded() {
        if (instance == null)
            return false;
        if (instance.isShowAds == false)
            return false;

        // Asks the SDK directly rather than a cached flag, so a show or a fresh load is reflected
        // at once.
        return instance.interstitial.isLoaded();
    }

    public static void showInterstitial() {
        if (instance == null)
            return;
        if (instance.isShowAds == false)
            return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, not at call time; if nothing is loaded then,
                // the request is dropped without notice.
                if (instance.interstitial.isLoaded()) {
                    instance.interstitial.show();
                }
            }
        };
        getHandler().post(r);
    }

    public static boolean isLastFailed() {
        if (instance == null)
            return false;
        if (instance.isShowAds == false)
            return false;

        return instance.isLastFailed;
    }

    public static void initBanner(Activity activity) {
        if (instance == null)
            return;
        if (instance.isShowAds == false)
            return;

        Log.d("adsdebug", "initBanner");

        // Reset from the passed activity on every call, even when the banner already exists.
        instance.layout = (LinearLayout) activity.findViewById(R.id.ad_banner_container);
        // Only the first call builds and loads the banner; later calls just retarget the slot.
        if (instance.adView == null) {
            Log.d("adsdebug", "initBanner2");
            instance.adView = new AdView(activity);
            instance.adView.setAdUnitId(activity.getString(R.string.ad_id));
            instance.adView.setAdSize(AdSize.BANNER);
            instance.adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("adsdebug", "on loaded");
                    super.onAdLoaded();
                    instance.isLoaded = true;
                    // The parent is assumed to be a LinearLayout; a null parent means the banner
                    // is not attached yet.
                    LinearLayout l = (LinearLayout) instance.adView.getParent();

                    // Adding a view that already has a parent throws, so the banner is attached
                    // only while it has none.
                    if (l == null) {
                        instance.layout.addView(instance.adView);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("adsdebug", "initBanner onAdFailedToLoad"+i);
                    super.onAdFailedToLoad(i);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            instance.adView.loadAd(adRequest);
        }
    }

    public static void showBanner() {
        if (instance == null)
            return;
        if (instance.isShowAds == false)
            return;

        // Nothing is shown until the banner's first successful load sets isLoaded.
        if (instance.isLoaded == false)
            return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (instance.adView == null)
                    return;
                LinearLayout layout = (LinearLayout) instance.adView.getParent();
                // Moves the banner when it sits in another container, for example one from an
                // earlier activity; it must leave its old parent before addView.
                if (layout == null || layout.equals(instance.layout) == false) {
                    if (layout != null)
                        layout.removeView(instance.adView);
                    instance.layout.addView(instance.adView);
                }
            }
        };
        getHandler().post(r);
    }

    public static void hideBanner() {
        if (instance == null)
            return;
        if (instance.isShowAds == false)
            return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (instance.adView == null)
                    return;
                LinearLayout layout = (LinearLayout) instance.adView.getParent();
                if (layout != null) {
                    // Detaches rather than destroys, so showBanner can reattach the same view
                    // later.
                    layout.removeView(instance.adView);
                }
            }
        };
        getHandler().post(r);
    }

    /**
     * Set by the banner's load callback and never cleared here; it gates showBanner.
     */
    boolean isLoaded = false;

    public static void showAdAfterOpenTimes(int times) {
        if (instance == null)
            return;
        // Only stores the threshold; isShowAds is decided in the constructor and is not recomputed
        // here.
        instance.maxOpenTimes = times;
    }

    private static Handler getHandler() {
        // Callers must check instance first, since this dereferences it.
        if (instance.handler == null)
            instance.handler = new Handler();
        return instance.handler;
    }


    public static void onResume() {
        if (instance == null)
            return;
        if (instance.adView != null) {
            instance.adView.resume();
        }
    }

    public static void onPause() {
        if (instance == null)
            return;
        if (instance.adView != null) {
            instance.adView.pause();
        }
    }

    public static void onDestroy() {
        if (instance == null)
            return;

        // Destroys the banner and drops the listener, while the interstitial and the static
        // instance remain.
        releaseActivity();
        if (instance.adView != null)
            instance.adView.destroy();
        instance.interstitialAdListener = null;
    }


}
