/*
 * Reads the recently played list from its database helper and hands it to a playlist-songs view.
 * Song taps and playlist adds come from SongClickPresenter, using the context set here.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;

import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.data.database.RecentPlayedListDatabaseHelper;

public class RecentPlayedPresenter extends SongClickPresenter {

    private IPlaylistSongsView playlistSongsView;

    public RecentPlayedPresenter(IPlaylistSongsView playlistSongsView,Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
    }

    public void loadSongs(){
        playlistSongsView.setSong(RecentPlayedListDatabaseHelper.getInstance(context).getRecentPlayedList(context));
    }
}
