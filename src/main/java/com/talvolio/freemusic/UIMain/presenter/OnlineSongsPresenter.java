/*
 * Pages songs from the SoundCloud v2 API into an online-songs view, 20 per request, in one of four
 * modes fixed at construction. loadSongs builds the URL for the mode and current page, tags the
 * request and queues it with Volley. The two static listener classes then write back into the
 * presenter's state and offset fields, and call the view's setSong for the first page or addSong
 * for later pages. The constructor registers on EventBus so that a client id change reloads a
 * pending or failed load. releaseData must be called to unregister and detach the listeners, so
 * that late responses are ignored.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talvolio.freemusic.UIMain.even.SoundcloudKeyChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UIMain.view.IOnlineSongsView;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.setting.IMusic3DConstants;
import com.talvolio.freemusic.soundcloud.SoundCloudAPIV2;
import com.talvolio.freemusic.soundcloud.SoundCloundV2JsonParsingUtils;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OnlineSongsPresenter extends SongClickPresenter implements IMusic3DConstants {

    private IOnlineSongsView onlineSongsView;
    private int mode;
    private String query;
    private SoundCloudAPIV2 soundCloudAPIV2;
    /**
     * 0 before any load, 1 while a request is pending, 2 after a success, 3 after an error; only 1
     * and 3 cause a reload on key change.
     */
    private int state = 0;
    /**
     * Number of pages already requested. It is incremented when the request is built, before any
     * response, so in the listeners an offset of 1 means the first page.
     */
    private int offset = 0;

    /**
     * Only the listeners of the latest request are kept here; releaseData clears their
     * back-reference to this presenter.
     */
    private OnlineSongResponseListener responseListener;
    private OnlineSongErrorListener errorListener;


    public OnlineSongsPresenter(IOnlineSongsView onlineSongsView, Context context, int mode) {
        this.onlineSongsView = onlineSongsView;
        this.context = context;
        this.mode = mode;
        // The client id comes from preferences at construction; soundcloudKeyChange pushes later
        // changes into the same API object.
        String clientid = AppPreferents.getInstance(context).getSoundCloudId();
        soundCloudAPIV2 = new SoundCloudAPIV2(clientid);
        EventBus.getDefault().register(this);
        MyLog.d("musiclogapi2","register ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void soundcloudKeyChange(SoundcloudKeyChangeEvent event){
        String clientid = AppPreferents.getInstance(context).getSoundCloudId();
        MyLog.d("musiclogapi2","id change recevi: ");
        soundCloudAPIV2.setClientId(clientid);
        // Results that already arrived (state 2) are not fetched again; only a pending or failed
        // load is restarted with the new id.
        if (state == 3 || state ==1) {
            MyLog.d("musiclogapi2","id change reload: ");
            reLoadSongs();
        }
    }


    public void setQuery(String query){
        this.query = query;
    }

    @Override
    public void onSongClick(List<Song> songs, Song song) {
        super.onSongClick(songs, song);
    }

    public void loadSongs(boolean reset){
        state = 1;
        // Reset starts again at the first page and shows the full progress view; without reset the
        // call acts as load-more.
        if (reset){
            offset = 0;
            onlineSongsView.showProgress();
        }
        // At most 9 pages (offsets 0 to 8, 180 songs) are fetched; after that the load-more footer
        // is hidden and nothing is requested.
        if ( offset > 8){
            onlineSongsView.hideLoadMore();
            return;
        }
        String url = "";
        String tag = null;
        switch (mode){
            case 2:
                // Example: with offset 2 this asks for items from 40 with limit 20, and offset
                // becomes 3.
                url = soundCloudAPIV2.getListTrendingOnlineSongsUrl(offset*20, 20);
                offset ++;
                tag = VolleyHelper.TRENDING_REQUEST_TAG;
                break;
            case 4:
                url = soundCloudAPIV2.getListTopOnlineSongsUrl(offset*20, 20);
                offset ++;
                tag = VolleyHelper.TOP_CHART_REQUEST_TAG;
                break;
            case 1:
                url = soundCloudAPIV2.getListOnlineSongsByGenreUrl(query, offset*20, 20);
                offset ++;
                tag = VolleyHelper.QUEUE_REQUEST_TAG;
                break;
            case 3:
                url = soundCloudAPIV2.getListOnlineSongsByQueryUrl(query,offset*20, 20);
                offset ++;
                tag = VolleyHelper.SEARCH_REQUEST_TAG;
                break;
            default:
                Log.d("musiclog", "errror");
                break;
        }
        // A fresh listener pair is made per request and each holds the presenter only through a
        // field that releaseData can clear. Listeners of an earlier request are detached here.
        if (responseListener != null)
            responseListener.onlineSongsPresenter = null;
        if (errorListener != null)
            errorListener.onlineSongsPresenter = null;
        responseListener = new OnlineSongResponseListener(this);
        errorListener = new OnlineSongErrorListener(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null, responseListener, errorListener);
        // The tag lets Volley cancel all requests of this kind as a group.
        if (!StringUtils.isEmpty(tag))
            request.setTag(tag);
        VolleyHelper.getInstance().addToRequestQueue(request);
    }

    /**
     * Starting from offset 0 makes the first response replace the list via setSong, but no
     * progress view is shown because reset is false.
     */
    public void reLoadSongs(){
        offset = 0;
        loadSongs(false);
    }

    /**
     * Call when the view goes away; with the back-references nulled, responses still in flight
     * return early instead of touching a dead view.
     */
    public void releaseData() {
        MyLog.d("musiclogapi2","unregister ");
        EventBus.getDefault().unregister(this);
        if (responseListener != null) {
            responseListener.onlineSongsPresenter = null;
            responseListener = null;
        }
        if (errorListener != null) {
            errorListener.onlineSongsPresenter = null;
            errorListener = null;
        }
        this.onlineSongsView = null;
        this.context = null;
    }

    public static class OnlineSongResponseListener implements Response.Listener<JSONObject> {

        private OnlineSongsPresenter onlineSongsPresenter;
        public OnlineSongResponseListener(OnlineSongsPresenter onlineSongsPresenter) {
            this.onlineSongsPresenter = onlineSongsPresenter;
        }

        @Override
        public void onResponse(JSONObject response) {
            Log.d("musiclogc", "onrespone");
            // Presenter already released: drop the response.
            if (onlineSongsPresenter == null)
                return;
            onlineSongsPresenter.state = 2;
            // Search results use a different JSON shape, so they go through
            // parsingListOnlineSearchSong.
            if (onlineSongsPresenter.mode == 3) {
                // Offset 1 means the first page just loaded: replace the list rather than append.
                if (onlineSongsPresenter.offset == 1)
                    onlineSongsPresenter.onlineSongsView.setSong(SoundCloundV2JsonParsingUtils.parsingListOnlineSearchSong(response));
                else
                    onlineSongsPresenter.onlineSongsView.addSong(SoundCloundV2JsonParsingUtils.parsingListOnlineSearchSong(response));
            } else {
                if (onlineSongsPresenter.offset == 1)
                    onlineSongsPresenter.onlineSongsView.setSong(SoundCloundV2JsonParsingUtils.parsingListOnlineSong(response));
                else
                    onlineSongsPresenter.onlineSongsView.addSong(SoundCloundV2JsonParsingUtils.parsingListOnlineSong(response));
            }
        }
    }

    public static class OnlineSongErrorListener implements Response.ErrorListener {

        private OnlineSongsPresenter onlineSongsPresenter;

        public OnlineSongErrorListener(OnlineSongsPresenter onlineSongsPresenter) {
            this.onlineSongsPresenter = onlineSongsPresenter;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("musiclogc", "onerrror");
            if (onlineSongsPresenter == null)
                return;
            onlineSongsPresenter.state = 3;
            // Undoes the increment made when the request was built, so the next loadSongs asks for
            // the same page again.
            onlineSongsPresenter.offset--;
            // Offset 0 after the undo means the first page failed, reported with false; a failed
            // load-more is reported with true.
            if (onlineSongsPresenter.offset == 0)
                onlineSongsPresenter.onlineSongsView.showNetworkError(false);
            else onlineSongsPresenter.onlineSongsView.showNetworkError(true);
        }
    }
}
