/*
 * Artist list callbacks: refresh, open songs for a named artist, and toggle progress.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IOfflineArtistsView {
    void notifyArtistsChange();

    void showArtistSongs(String artistName);

    void showProgress();

    void hideProgress();
}
