/*
 * Builds the Favourites song list from two sources. First come the songs of the device playlist
 * whose name equals the localized favourites string. Then come the online songs saved in the app's
 * own playlist of the same name. The combined list goes to the view in one setSong call, and the
 * constructor must set context before loadSongs runs.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.database.dao.PlaylistSongDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflinePlaylist;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class FavoritePlaylistSongPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;

    public FavoritePlaylistSongPresenter(IPlaylistSongsView playlistSongsView, Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
    }

    public void loadSongs() {
        List<Song> songList = new ArrayList<>();
        //Lay bai hat tu offline
        String name = context.getString(R.string.favourites);
        // The value -1 means no device playlist matched. Playlists with null names are skipped,
        // and if two playlists share the name, the first one wins.
        long id = -1;
        for (OfflinePlaylist offlinePlaylist : LocalMusicProvider.getInstance().getPlaylists()) {
            if (offlinePlaylist.getName() != null && offlinePlaylist.getName().equals(name)) {
                id = offlinePlaylist.getId();
                break;
            }
        }
        if (id != -1) {
            songList.addAll(LocalMusicProvider.getInstance().getSongsByPlaylistId(context.getApplicationContext(), id));
        }
        // Online songs are added after the device songs, so device songs come first in the view.
        // If neither source is found, the view gets an empty list.
        Playlist playlist = PlaylistDao.getInstance(context).getPlaylistByName(name);
        if (playlist != null) {
            songList.addAll(PlaylistSongDao.getInstance(context.getApplicationContext()).
                    getListOnlineSongFromPlayList(context.getApplicationContext(), playlist.getId()));
        }

        playlistSongsView.setSong(songList);
    }
}
