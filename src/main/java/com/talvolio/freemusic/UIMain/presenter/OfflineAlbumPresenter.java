/*
 * Presenter for the album list. It shows progress until the local provider's state equals 2, then
 * tells the view to redraw its albums. Refresh starts a background rescan, and album taps pass the
 * Album to the view.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.freemusic.UIMain.view.IOfflineAlbumsView;
import com.talvolio.freemusic.data.model.offline.Album;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

public class OfflineAlbumPresenter extends AddToPlaylistActionHelper {
    /**
     * This class declares its own playlistName, which hides the protected field of the same name
     * from AddToPlaylistActionHelper.
     */
    String playlistName;
    private IOfflineAlbumsView offlineAlbumsView;

    public OfflineAlbumPresenter(Context context, IOfflineAlbumsView offlineAlbumsView) {
        super(context);
        this.offlineAlbumsView = offlineAlbumsView;
    }

    public void loadAlbums() {
        // This compares getState() with 2, while the genre, artist and folder presenters call
        // isSongLoaded(). Any other state shows progress.
        if (LocalMusicProvider.getInstance().getState() == 2) {
            offlineAlbumsView.notifyAlbumChange();
            offlineAlbumsView.hideProgress();
        } else {
            offlineAlbumsView.showProgress();
        }
    }

    public void refreshData() {
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onAlbumClick(Album album) {
        offlineAlbumsView.showAlbumSongs(album);
    }
}
