/*
 * Online song list callbacks: set or add songs, refresh, report network errors with a first-load
 * flag, toggle progress and load-more, and set the query.
 */
package com.talvolio.freemusic.UIMain.view;

import com.talvolio.freemusic.data.model.online.OnlineSong;

import java.util.List;

public interface IOnlineSongsView {

    void setSong(List<OnlineSong> songs);

    void addSong(List<OnlineSong> mListSong);

    void notifySongChange();

    void showNetworkError(boolean isFirstLoad);

    void showProgress();

    void hideProgress();

    void hideLoadMore();

    void setQuery(String filter);
}
