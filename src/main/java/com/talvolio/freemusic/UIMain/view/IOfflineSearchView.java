/*
 * Offline search callbacks: apply a filter, refresh results, toggle progress, and show two empty
 * states.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IOfflineSearchView {
    void searchSong(String filter);

    void notifySongChange();

    void showProgress();

    void hideProgress();

    void showNoSearch();

    void showNoSongSound();
}
