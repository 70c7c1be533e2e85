/*
 * Base for presenters that hand a tapped song to MusicPlayerRemote with the whole list as the play
 * queue, and that add songs to playlists. Subclasses set the package-private context field, which
 * addToPlaylist relies on.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;

import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;

import java.util.ArrayList;
import java.util.List;

public abstract class SongClickPresenter {

    String playlistName;
    Context context;

    public void onSongClick(List<Song> songs, Song clickSong){
        MusicPlayerRemote.playSong(clickSong,songs);
    }

    /**
     * Offline songs are copied into a List<Song> because playSong takes that type; the addAll
     * works because OfflineSong is a Song.
     */
    public void onOfflineSongClick(List<OfflineSong> songs, Song clickSong) {
        ArrayList<Song> songs1 = new ArrayList<>();
        songs1.addAll(songs);
        MusicPlayerRemote.playSong(clickSong,songs1);
    }

    public void addToPlaylist(Song song){
        PlaylistUtils.addToPlaylist(song,context);
    };

}
