/*
 * Presenter for searching local songs. It asks LocalMusicProvider to run the query, then checks
 * the provider's search result list. If the list is empty it shows the no-results state; otherwise
 * it tells the view to redraw. Until songs are loaded it only shows progress.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;

import com.talvolio.freemusic.UIMain.view.IOfflineSearchView;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.List;

public class OfflineSearchPresenter extends SongClickPresenter {
    private IOfflineSearchView offlineSearchView;

    public OfflineSearchPresenter(Context context, IOfflineSearchView offlineSearchView) {
        this.context = context;
        this.offlineSearchView = offlineSearchView;
    }

    /**
     * This override only calls the parent, so taps behave the same as in SongClickPresenter.
     */
    @Override
    public void onSongClick(List<Song> songList, Song song) {
        super.onSongClick(songList, song);
    }

    public void noSearchSong() {
        offlineSearchView.showNoSearch();
    }

    public void searchSong(String query) {
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            // searchSongs returns nothing and fills the provider's offline search list, which the
            // next line reads. That is why the search must run before the size check.
            LocalMusicProvider.getInstance().searchSongs(query);
            if (LocalMusicProvider.getInstance().getOfflineSearchList().size() == 0) {
                // The no-results branch does not call hideProgress.
                offlineSearchView.showNoSongSound();
            } else {
                offlineSearchView.hideProgress();
                offlineSearchView.notifySongChange();
            }
        } else {
            offlineSearchView.showProgress();
        }
    }

    public void refreshData(String query) {
    }
}
