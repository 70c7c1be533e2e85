/*
 * Base class that keeps a Context and passes a list of songs to PlaylistUtils, which adds them to
 * a playlist. The genre, album, artist and folder presenters in this package extend it to get the
 * context field and addToPlaylist.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;

import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.data.model.Song;

import java.util.List;

public class AddToPlaylistActionHelper {
    protected Context context;
    protected String playlistName;

    public AddToPlaylistActionHelper(Context context) {
        this.context = context;
    }

    public void addToPlaylist(List<Song> songList) {
        PlaylistUtils.addToPlaylist(songList, context);
    }
}
