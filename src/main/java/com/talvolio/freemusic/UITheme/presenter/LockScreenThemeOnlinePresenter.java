/*
 * Fetches the newest lock screen themes from the BlackHole server through Volley and hands the
 * parsed list, or a server or network error, to an ILockScreenThemeView. loadData queues a GET
 * request whose result goes to two static listener objects, each holding a presenter reference.
 * releaseData nulls those references along with the view and context, so callbacks that arrive
 * after release return without touching the view. onClick stores the tapped list and position in
 * LockscreenThemeOnlineData and opens LockscreenThemeListPagerActivity, sometimes only after an
 * interstitial ad closes.
 */
package com.talvolio.freemusic.UITheme.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UITheme.activity.LockscreenThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.view.ILockScreenThemeView;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.talvolio.freemusic.blackholeApi.BlackHoleJsonParseUtils;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.data.LockscreenThemeOnlineData;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

import org.json.JSONObject;

public class LockScreenThemeOnlinePresenter implements BlackHoleStudioApiConstants {

    private VisualResponseListener responseListener;
    private VisualErrorListener errorListener;
    private ILockScreenThemeView lockScreenThemeView;
    private Context context;
    private final int LOAD_MODE = 0;
    private final int RELOAD_MODE = 1;
    private final int LOAD_MORE_MODE = 2;
    private String query;


    public LockScreenThemeOnlinePresenter(ILockScreenThemeView lockScreenThemeView, Context context, int mode) {
        this.lockScreenThemeView = lockScreenThemeView;
        this.context = context;
    }

    /**
     * Each call queues a new request, and only the listeners of the latest call keep their
     * presenter, so an older response that arrives later is ignored.
     */
    public void loadData() {
        BlackHoleAPI.setServer(context);
        String url = BlackHoleAPI.getNewestLockScreenThemeUrl();
        MyLog.d("visual", "url: " + url);
        // Earlier listeners are detached before new ones are made, so releaseData leaves no
        // pending request tied to the presenter.
        if (responseListener != null) {
            responseListener.lockScreenThemeOnlinePresenter = null;
        }
        if (errorListener != null) {
            errorListener.lockScreenThemeOnlinePresenter = null;
        }
        responseListener = new VisualResponseListener(this);
        errorListener = new VisualErrorListener(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener);
        // The shared theme tag lets a tag-based cancel on the Volley queue drop this request
        // together with the other theme requests.
        request.setTag(VolleyHelper.THEME_REQUEST_TAG);
        VolleyHelper.getInstance().addToRequestQueue(request);
    }

    public void reLoadData() {
        loadData();
    }

    /**
     * Mode, list and index are written to LockscreenThemeOnlineData before anything is started, so
     * they are in place whether the activity opens now or after the ad closes.
     */
    public void onClick(List<LockscreenTheme> list, int position) {
        LockscreenThemeOnlineData.mode = 0;
        LockscreenThemeOnlineData.setLockscreenThemes(list);
        LockscreenThemeOnlineData.index = position;
        final Intent intent = new Intent(context, LockscreenThemeListPagerActivity.class);
        // With an ad loaded, Math.random() in [0,1) decides: a draw of 0.35 is at most 0.6 and
        // shows the ad, deferring the activity to onClosed, while 0.8 starts the activity at once,
        // so roughly 60% of such clicks see the ad.
        if (AdManager.isInterstitialAdLoaded()) {
            double rand = Math.random();
            if (rand <= 0.6) {
                AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onClosed() {
                        // releaseData may have cleared context while the ad was on screen; in that
                        // case the activity is not started and a custom Answers event is logged
                        // instead.
                        if (context != null) {
                            context.startActivity(intent);
                        } else {
                            Answers.getInstance().logCustom(new CustomEvent("loi null context theme"));
                        }

                    }
                });
                AdManager.showInterstitial();
            } else if (context != null) {
                context.startActivity(intent);
            }
        } else {
            // When the last ad load failed, a new load is started so that a later click can find
            // an ad ready; this click still opens the activity without waiting.
            if (AdManager.isLastFailed()) {
                AdManager.loadInterstitial();
            }
            context.startActivity(intent);
        }
    }


    /**
     * Static, so it has no hidden outer reference; its only link to the presenter is the field
     * below, which loadData and releaseData set to null.
     */
    public static class VisualResponseListener implements Response.Listener<JSONObject> {
        private LockScreenThemeOnlinePresenter lockScreenThemeOnlinePresenter;

        public VisualResponseListener(LockScreenThemeOnlinePresenter lockScreenThemeOnlinePresenter) {
            this.lockScreenThemeOnlinePresenter = lockScreenThemeOnlinePresenter;
        }

        @Override
        public void onResponse(JSONObject response) {
            Log.d("kimkakac", "onrespone");
            // presenter already released
            if (lockScreenThemeOnlinePresenter == null) {
                return;
            }

            try {
                // The body must carry a JSON array under "response"; a missing key or any
                // exception from parsing or from setThemes goes to showServerError instead.
                List<LockscreenTheme> lockscreenThemes = BlackHoleJsonParseUtils.getListLockScreenThemeFromJsonResponse(response.getJSONArray("response"));
                lockScreenThemeOnlinePresenter.lockScreenThemeView.setThemes(lockscreenThemes);
            } catch (Exception e) {
                lockScreenThemeOnlinePresenter.lockScreenThemeView.showServerError();
                MyLog.d("error", "loi: " + e.getMessage());
            }
        }

    }

    public static class VisualErrorListener implements Response.ErrorListener {
        private LockScreenThemeOnlinePresenter lockScreenThemeOnlinePresenter;

        public VisualErrorListener(LockScreenThemeOnlinePresenter lockScreenThemeOnlinePresenter) {
            this.lockScreenThemeOnlinePresenter = lockScreenThemeOnlinePresenter;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("kimkakac", "onerrror");
            // presenter already released
            if (lockScreenThemeOnlinePresenter == null) {
                return;
            }

            // Volley calls this when the request fails, for example on no connection, a timeout or
            // an HTTP error status, and the view then shows its network error.
            lockScreenThemeOnlinePresenter.lockScreenThemeView.showNetworkError();
        }
    }

    /**
     * Unlinks both listeners so that in-flight callbacks return early, then drops the view and the
     * context that loadData, onClick and the listeners read.
     */
    public void releaseData() {
        if (responseListener != null) {
            responseListener.lockScreenThemeOnlinePresenter = null;
            responseListener = null;
        }
        if (errorListener != null) {
            errorListener.lockScreenThemeOnlinePresenter = null;
            errorListener = null;
        }
        lockScreenThemeView = null;
        context = null;

    }
}
