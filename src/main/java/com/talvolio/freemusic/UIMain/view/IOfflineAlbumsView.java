/*
 * Album list callbacks: refresh, open an Album's songs, and show or hide progress.
 */
package com.talvolio.freemusic.UIMain.view;

import com.talvolio.freemusic.data.model.offline.Album;

public interface IOfflineAlbumsView {
    void notifyAlbumChange();

    void showAlbumSongs(Album album);

    void showProgress();

    void hideProgress();
}
