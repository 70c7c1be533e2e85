/*
 * Playlist list callbacks: open the create dialog, open a Playlist's songs, set the list, and
 * toggle progress.
 */
package com.talvolio.freemusic.UIMain.view;

import com.talvolio.freemusic.data.model.Playlist;

import java.util.List;

public interface IPlaylistsView {
    void showDialogCreateNewPlaylist();

    void showPlaylistSong(Playlist playlist);

    void setPlaylists(List<Playlist> playlists);

    void showProgress();

    void hideProgress();
}
