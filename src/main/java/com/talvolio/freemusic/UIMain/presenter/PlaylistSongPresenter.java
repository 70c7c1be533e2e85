/*
 * Loads one playlist that can exist on the device side, the app side, or both. Device songs come
 * from LocalMusicProvider by the system id, then online songs come from PlaylistSongDao by the app
 * id, and the two are shown as one list in that order.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;

import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.data.database.dao.PlaylistSongDao;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSongPresenter extends SongClickPresenter {

    private IPlaylistSongsView playlistSongsView;
    private long systemPlaylistId;
    private long playlistId;
    public PlaylistSongPresenter(IPlaylistSongsView playlistSongsView, Context context, long playlistId, long systemPlisPlaylistId) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
        this.playlistId = playlistId;
        this.systemPlaylistId = systemPlisPlaylistId;
    }

    public void loadSongs(){
        List<Song> songs = new ArrayList<>();
        // -1 marks a missing side; if both ids are -1 the view gets an empty list.
        if (systemPlaylistId != -1) {
            songs.addAll(LocalMusicProvider.getInstance().getSongsByPlaylistId(context.getApplicationContext(), systemPlaylistId));
        }
        if (playlistId != -1){
            songs.addAll(PlaylistSongDao.getInstance(context.getApplicationContext()).getListOnlineSongFromPlayList(context.getApplicationContext(),playlistId));
        }

        playlistSongsView.setSong(songs);
    }

}
