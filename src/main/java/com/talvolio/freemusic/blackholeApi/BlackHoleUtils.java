/*
 * Fetches the list of promoted apps once per process and splits it into navigation entries and
 * dialog entries, kept in static lists. getRedirects queues a Volley GET tagged "redirect".
 * MyListener fills the lists, sets isLoaded and calls the stored listener. After a successful
 * load, getRedirects only asks the listener to show the dialog. cancelRequest drops pending
 * requests and the listener, so a late reply reports to no one.
 */
package com.talvolio.freemusic.blackholeApi;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.framework.redirect.RedirectApp;
import com.talvolio.freemusic.framework.redirect.RedirectDialogApp;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackHoleUtils {
    /**
     * Filled by MyListener with the entries of type 0.
     */
    public static List<RedirectApp> navRedirect = new ArrayList<>();
    /**
     * Filled by MyListener with the entries of every type other than 0.
     */
    public static List<RedirectDialogApp> dialogRedirect = new ArrayList<>();
    public static boolean isLoaded;
    public static Listener listener;
    public static String TAG = "redirect";
    /**
     * Reloads the server setting before building the URL so onServer uses the current preference.
     * The listener passed here is stored, and MyListener or cancelRequest clears it later.
     */
    public static void getRedirects(Context context, Listener listener) {
        if (!isLoaded) {
            BlackHoleUtils.listener = listener;
            BlackHoleAPI.setServer(context);
            String url = BlackHoleAPI.getRedirectUrl();
            MyLog.d("redirectapi","url: "+ url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new MyListener(), null);
            jsonObjectRequest.setTag(TAG);
            VolleyHelper.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // When data is already loaded, no request is made and this listener is not stored.
            listener.showRedirectDialog();
        }
    }
    public static void cancelRequest(){
        // Cancels every queued request tagged TAG, not only the one from the most recent call.
        VolleyHelper.getInstance().getRequestQueue().cancelAll(TAG);
        listener = null;
    }

    public static class MyListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                MyLog.d("redirectapi","response: " + response);
                // Every record must hold all seven keys, even those its type does not use. A
                // missing key throws into the catch below.
                JSONArray redirects = response.getJSONArray("redirects");
                for (int i = 0; i < redirects.length(); i++) {
                    JSONObject data_ = redirects.getJSONObject(i);
                    String name = data_.getString("name");
                    String content = data_.getString("content");
                    String icon = data_.getString("icon");
                    String banner = data_.getString("banner");
                    String myPackage = data_.getString("package");
                    int type = data_.getInt("type");
                    int percent = data_.getInt("percent");
                    // Type 0 becomes a navigation entry with an icon. Any other type becomes a
                    // dialog entry carrying the type, percent, banner and content.
                    if (type == 0) {
                        RedirectApp app = new RedirectApp();
                        app.setMyPackage(myPackage);
                        app.setImagePath(BlackHoleAPI.onServer(BlackHoleStudioApiConstants.IMUSIC3D_REDIRECT_URL + icon));
                        app.setName(name);
                        navRedirect.add(app);
                    } else {
                        RedirectDialogApp app = new RedirectDialogApp();
                        app.setType(type);
                        app.setTitle(name);
                        app.setPercent(percent);
                        app.setBannerPath(BlackHoleAPI.onServer(BlackHoleStudioApiConstants.IMUSIC3D_REDIRECT_URL + banner));
                        app.setContent(content);
                        app.setMyPackage(myPackage);
                        dialogRedirect.add(app);
                    }
                }
                isLoaded = true;
                if (listener != null)
                    listener.onRedirectLoaded();
            } catch (Exception e) {
                e.printStackTrace();
                // If parsing fails before isLoaded is set, entries added from this reply are
                // discarded. isLoaded stays false, so the next getRedirects call retries.
                if (!isLoaded) {
                    navRedirect.clear();
                    dialogRedirect.clear();
                }
            }
            // The listener is cleared on success and on failure alike, so it gets at most one
            // onRedirectLoaded per request.
            listener = null;
        }
    }

    /**
     * onRedirectLoaded follows a successful fetch. showRedirectDialog is called instead when the
     * data was already loaded.
     */
    public interface Listener {
        void onRedirectLoaded();

        void showRedirectDialog();
    }
}
