/*
 * Fetches the newest visualizer themes from the BlackHole server with a Volley GET request and
 * passes the parsed list, or a server or network error, to an IVisualizerThemeView. The two static
 * listeners reach the presenter only through a field that loadData, on each new request, and
 * releaseData set to null, so stale or post-release callbacks return early. onClick puts the
 * tapped list and position into VisualizerThemeOnlineData and opens
 * VisualizerThemeListPagerActivity, possibly behind an interstitial ad.
 */
package com.talvolio.freemusic.UITheme.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UITheme.activity.VisualizerThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.view.IVisualizerThemeView;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.talvolio.freemusic.blackholeApi.BlackHoleJsonParseUtils;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.data.VisualizerThemeOnlineData;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

import org.json.JSONObject;

public class VisualizerThemeOnlinePresenter extends VisualizerThemeOnclickPresenter implements BlackHoleStudioApiConstants {

    private VisualResponseListener responseListener;
    private VisualErrorListener errorListener;
    private IVisualizerThemeView visualizerThemeView;
    private Context context;
    private final int LOAD_MODE = 0;
    private final int RELOAD_MODE = 1;
    private final int LOAD_MORE_MODE = 2;
    private String query;


    public VisualizerThemeOnlinePresenter(IVisualizerThemeView visualizerThemeView, Context context, int mode) {
        this.visualizerThemeView = visualizerThemeView;
        this.context = context;
    }

    /**
     * Every call, including each reLoadData, queues a fresh request; responses to earlier calls
     * reach listeners that are already unlinked and are dropped.
     */
    public void loadData() {
        BlackHoleAPI.setServer(context);
        String url = BlackHoleAPI.getNewestVisualizerThemeUrl();
        MyLog.d("visual", "url: " + url);
        // Earlier listeners are detached before new ones are made, so releaseData leaves no
        // pending request tied to the presenter.
        if (responseListener != null) {
            responseListener.visualizerThemeOnlinePresenter = null;
        }
        if (errorListener != null) {
            errorListener.visualizerThemeOnlinePresenter = null;
        }
        responseListener = new VisualResponseListener(this);
        errorListener = new VisualErrorListener(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener);
        // Tagging with THEME_REQUEST_TAG groups this request with the other theme requests, so a
        // tag-based cancel on the Volley queue covers it.
        request.setTag(VolleyHelper.THEME_REQUEST_TAG);
        VolleyHelper.getInstance().addToRequestQueue(request);
    }

    public void reLoadData() {
        loadData();
    }

    /**
     * The shared data is written before the intent is built, so it is already set when the
     * activity starts, whether that happens now or from onClosed.
     */
    @Override
    public void onClick(List<VisualizerTheme> list, int position) {
        VisualizerThemeOnlineData.mode = 0;
        VisualizerThemeOnlineData.setVisualizerThemes(list);
        VisualizerThemeOnlineData.index = position;
        final Intent intent = new Intent(context, VisualizerThemeListPagerActivity.class);
        // Math.random() returns a value in [0,1): with an ad loaded, a draw of 0.5 is at most 0.6
        // and shows the ad, while 0.7 starts the pager at once.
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
                        // The context may be gone by the time the ad closes if releaseData ran
                        // meanwhile; the activity is then skipped and an Answers event records it.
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
            // A previous failed load is retried here for later clicks, and the pager still opens
            // immediately.
            if (AdManager.isLastFailed()) {
                AdManager.loadInterstitial();
            }
            context.startActivity(intent);
        }
    }


    /**
     * Static, so the queued request keeps no implicit presenter reference; the field below is the
     * only link, and it is cut by loadData or releaseData.
     */
    public static class VisualResponseListener implements Response.Listener<JSONObject> {
        private VisualizerThemeOnlinePresenter visualizerThemeOnlinePresenter;

        public VisualResponseListener(VisualizerThemeOnlinePresenter visualizerThemeOnlinePresenter) {
            this.visualizerThemeOnlinePresenter = visualizerThemeOnlinePresenter;
        }

        @Override
        public void onResponse(JSONObject response) {
            Log.d("kimkakac", "onrespone");
            // presenter already released
            if (visualizerThemeOnlinePresenter == null) {
                return;
            }

            try {
                // Expects a JSON array under the key "response"; any exception from reading the
                // key, from parsing or from setThemes is reported as a server error.
                List<VisualizerTheme> visualizerThemes = BlackHoleJsonParseUtils.getListVisualizerThemeFromJsonResponse(response.getJSONArray("response"));
                visualizerThemeOnlinePresenter.visualizerThemeView.setThemes(visualizerThemes);
            } catch (Exception e) {
                visualizerThemeOnlinePresenter.visualizerThemeView.showServerError();
                MyLog.d("error", "loi: " + e.getMessage());
            }
        }

    }

    public static class VisualErrorListener implements Response.ErrorListener {
        private VisualizerThemeOnlinePresenter visualizerThemeOnlinePresenter;

        public VisualErrorListener(VisualizerThemeOnlinePresenter visualizerThemeOnlinePresenter) {
            this.visualizerThemeOnlinePresenter = visualizerThemeOnlinePresenter;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("kimkakac", "onerrror");
            // presenter already released
            if (visualizerThemeOnlinePresenter == null) {
                return;
            }

            // Connection failures, timeouts and HTTP error statuses reported by Volley all end
            // here as a network error on the view.
            visualizerThemeOnlinePresenter.visualizerThemeView.showNetworkError();
        }
    }

    /**
     * Cuts both listeners from the presenter first so that pending responses are ignored, then
     * releases the view and context held for loadData, onClick and the listeners.
     */
    public void releaseData() {
        if (responseListener != null) {
            responseListener.visualizerThemeOnlinePresenter = null;
            responseListener = null;
        }
        if (errorListener != null) {
            errorListener.visualizerThemeOnlinePresenter = null;
            errorListener = null;
        }
        visualizerThemeView = null;
        context = null;

    }
}
