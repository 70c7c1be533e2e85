/*
 * Passes the tapped OnlineGenre to the view's showGenreSongs. It keeps no state besides the view.
 */
package com.talvolio.freemusic.UIMain.presenter;

import com.talvolio.freemusic.UIMain.view.IOnlineTopGenresView;
import com.talvolio.freemusic.data.model.online.OnlineGenre;

public class OnlineGenresPresenter {
    private IOnlineTopGenresView genresView;

    public OnlineGenresPresenter(IOnlineTopGenresView genreView) {
        this.genresView = genreView;
    }

    public void onGenreClick(OnlineGenre genre) {
        genresView.showGenreSongs(genre);
    }
}
