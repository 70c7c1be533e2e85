package com.talvolio.freemusic.soundcloud.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. createInstance is called once at start with a context
 * whose application context the queue keeps; the tags let a screen cancel its own requests.
 */
public class VolleyHelper {
    public static final String TRENDING_REQUEST_TAG = "trending_request";
    public static final String TOP_CHART_REQUEST_TAG = "top_chart_request";
    public static final String QUEUE_REQUEST_TAG = "queue_request";
    public static final String SEARCH_REQUEST_TAG = "search_request";
    public static final String THEME_REQUEST_TAG = "theme_request";

    private static VolleyHelper instance;
    private RequestQueue requestQueue;

    private VolleyHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
    }

    public static VolleyHelper getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
