/*
 * Passes the most played songs from MostPlayedDatabaseHelper to the view in a single setSong call.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;

import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.data.database.MostPlayedDatabaseHelper;

public class MostPlayedSongPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;
    private long playlistId;

    public MostPlayedSongPresenter(IPlaylistSongsView playlistSongsView, Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
    }

    public void loadSongs() {
        // Asks for at most 100 top results. The call returns the list directly, so the query runs
        // on the calling thread.
        playlistSongsView.setSong(MostPlayedDatabaseHelper.getInstance(context).getTopPlayedResults(context, 100));
    }
}
