/*
 * Declares the queries a local music source answers: all songs, songs by album id, artist or
 * folder, a name search with no return value, and album art for a song.
 */
package com.talvolio.freemusic.music.provider;

import com.talvolio.freemusic.data.model.offline.OfflineSong;

import java.util.ArrayList;
import java.util.List;

public interface ILocalMusicProvider {
    List<OfflineSong> getAllSong();

    ArrayList<OfflineSong> getSongsByAlbum(long albumId);
    ArrayList<OfflineSong> getSongsByArtist(String artItem);
    ArrayList<OfflineSong> getSongsByFolder(String artItem);

    void searchSongs(String name);

    String getAlbumArtOfSong(OfflineSong song);
}
