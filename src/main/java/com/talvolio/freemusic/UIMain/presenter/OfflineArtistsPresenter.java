/*
 * Presenter for the artist list. Until the local provider has loaded songs it shows progress;
 * after that it tells the view to redraw its artists. Refresh rescans in the background. Nothing
 * in this file calls loadArtists again when the rescan ends.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.freemusic.UIMain.view.IOfflineArtistsView;
import com.talvolio.freemusic.data.model.offline.Artist;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

public class OfflineArtistsPresenter extends AddToPlaylistActionHelper {
    private IOfflineArtistsView offlineArtistsView;

    public OfflineArtistsPresenter(Context context, IOfflineArtistsView offlineArtistsView) {
        super(context);
        this.offlineArtistsView = offlineArtistsView;
    }

    public void loadArtists() {
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            offlineArtistsView.notifyArtistsChange();
            offlineArtistsView.hideProgress();
        } else {
            offlineArtistsView.showProgress();
        }
    }


    public void refreshData() {
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onArtistClick(Artist artist) {
        // The view gets only the artist's name, not the Artist object.
        offlineArtistsView.showArtistSongs(artist.getName());
    }
}
