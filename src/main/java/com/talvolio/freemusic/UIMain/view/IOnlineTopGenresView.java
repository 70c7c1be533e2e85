/*
 * Top genres callbacks: open an OnlineGenre's songs or report a network error.
 */
package com.talvolio.freemusic.UIMain.view;

import com.talvolio.freemusic.data.model.online.OnlineGenre;

public interface IOnlineTopGenresView {

    void showGenreSongs(OnlineGenre onlineGenre);

    void showNetworkError();
}
