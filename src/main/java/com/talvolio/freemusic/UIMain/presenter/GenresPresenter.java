/*
 * Presenter for the genre list. It shows progress until the local music provider reports that
 * songs are loaded. Then it tells the view to redraw its genres. Genre taps are passed on to the
 * view as the genre name.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.freemusic.UIMain.view.IGenresView;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

public class GenresPresenter extends AddToPlaylistActionHelper {
    private IGenresView genresView;

    public GenresPresenter(Context context, IGenresView genresView) {
        super(context);
        this.genresView = genresView;
    }

    public void loadArtists() {
        // This only signals a change and passes no genre data. If loading has not finished, the
        // view just shows progress.
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            genresView.notifyGenresChange();
            genresView.hideProgress();
        } else {
            genresView.showProgress();
        }
    }

    public void refreshData() {
        // Starts a rescan on the shared thread pool. ReloadSong's onPostExecute is empty, so this
        // method does not refresh the view afterwards.
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onGenreClick(String genre) {
        genresView.showGenreSongs(genre);
    }
}
