/*
 * Drives the years screen. It shows progress until the local songs are loaded, then tells the view
 * its years changed and hides progress. A tapped year is passed straight to the view.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.freemusic.UIMain.view.IYearsView;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

public class YearsPresenter extends AddToPlaylistActionHelper {

    private IYearsView yearsView;

    public YearsPresenter(Context context, IYearsView yearsView) {
        super(context);
        this.yearsView = yearsView;
    }

    /**
     * When songs are not loaded yet, only progress is shown, so this must be called again once
     * loading finishes.
     */
    public void loadArtists(){
        if (LocalMusicProvider.getInstance().isSongLoaded() == false){
            yearsView.showProgress();
            return;
        }
        yearsView.notifyYearsChange();
        yearsView.hideProgress();
    }

    public void refreshData() {
        // Starts a song reload on the shared thread-pool executor and returns at once; the view is
        // not updated here.
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onYearClick(String year) {
        yearsView.showYearSongs(year);
    }
}
