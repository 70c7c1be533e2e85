/*
 * Builds the playlist screen by merging the app's own playlists from PlaylistDao with the device
 * playlists from LocalMusicProvider, matched by name. Until the provider reports state 2 it only
 * shows progress and returns, so loadPlaylist has to be called again after loading ends.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.talvolio.freemusic.UIMain.view.IPlaylistsView;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.offline.OfflinePlaylist;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPresenter extends AddToPlaylistActionHelper {


    private IPlaylistsView playlistsView;

    public PlaylistPresenter(Context context, IPlaylistsView playlistsView) {
        super(context);
        this.playlistsView = playlistsView;
    }

    public void loadPlaylist(){
        // state 2: local music provider has finished loading
        if (LocalMusicProvider.getInstance().getState() != 2){
            playlistsView.showProgress();
            return;
        }else {
            playlistsView.hideProgress();
        }

        List<Playlist> rawPlaylists = PlaylistDao.getInstance(context.getApplicationContext()).getList();

        // A separate list, so removing matched entries below leaves the provider's list untouched.
        List<OfflinePlaylist> playlists = new ArrayList<>();
        playlists.addAll(LocalMusicProvider.getInstance().getPlaylists());

        // Each app playlist takes the id of the first device playlist with the same name, and that
        // entry is removed so it matches only once. Example: app "Rock" against device "Rock" and
        // "Jazz" gives "Rock" the device id and leaves "Jazz" for the next loop.
        for (int i = 0;i < rawPlaylists.size();i++){
            Playlist p1 = rawPlaylists.get(i);
            for (int j = 0;j < playlists.size();j++){
                if (playlists.get(j).getName().equals(p1.getName())){
                    p1.setSystemId(playlists.get(j).getId());
                    playlists.remove(j);
                    break;
                }
            }
        }

        // Device playlists with no app counterpart are appended as new Playlist objects that carry
        // only the system id.
        for (OfflinePlaylist playlist : playlists){
            Playlist p1 = new Playlist(playlist.getName());
            p1.setSystemId(playlist.getId());
            rawPlaylists.add(p1);
        }

        playlistsView.setPlaylists(rawPlaylists);
    }

    public void releaseData() {
        this.playlistsView = null;
        this.context = null;
    }

    public void showPlaylistSong(Playlist playlist, AppCompatImageView cover, String transitionName) {
        playlistsView.showPlaylistSong(playlist);
    }
}
