/*
 * Playlist songs callbacks: set and refresh the Song list, and show or hide a no-songs message.
 */
package com.talvolio.freemusic.UIMain.view;

import com.talvolio.freemusic.data.model.Song;

import java.util.List;

public interface IPlaylistSongsView {
    void showNoSongFound();

    void notifySongChange();

    void hideNoSongFound();

    void setSong(List<Song> songs);
}
