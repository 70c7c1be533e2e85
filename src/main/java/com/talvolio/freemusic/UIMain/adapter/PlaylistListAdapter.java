/*
 * Lists every playlist in a picker dialog so that one song or a list of songs can be added to the
 * chosen playlist. When the adapter is built, it loads the app's database playlists and links each
 * one to a device playlist with the same name. Device playlists with no match are added to the end
 * as new Playlist objects. A tap adds the songs through PlaylistUtils, closes the dialog and
 * releases the adapter's references.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflinePlaylist;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PlaylistListAdapter extends RecyclerView.Adapter<PlaylistListAdapter.PlaylistViewHolder> {

    private List<Playlist> playlistList = new ArrayList<>();

    private Context context;
    /**
     * song being null selects list mode. The song-list constructor leaves it null, and the
     * single-song constructor leaves songs as an empty list.
     */
    List<Song> songs = new ArrayList<>();
    Song song=null;
    AlertDialog createPlaylistDialog;

    public PlaylistListAdapter(AlertDialog createPlaylistDialog, Context context, Song song) {
        this.createPlaylistDialog=createPlaylistDialog;
        this.context = context;
        this.song = song;
        initPlaylist();
    }

    public PlaylistListAdapter(AlertDialog createPlaylistDialog, Context context, List<Song> songs) {
        this.context = context;
        this.createPlaylistDialog=createPlaylistDialog;
        this.songs = songs;
        initPlaylist();
    }

    // Links app playlists to system playlists of the same name and appends the unmatched system ones
    private void initPlaylist(){
        // The DAO's list replaces the field's initial empty list, so the entries shown are the
        // DAO's own objects.
        playlistList =PlaylistDao.getInstance(context).getList();
        // Device playlists are copied into a separate list so matched entries can be removed
        // without changing the provider's list.
        List<OfflinePlaylist> systemPlaylistList = new ArrayList<>();
        systemPlaylistList.addAll(LocalMusicProvider.getInstance().getPlaylists());
        for (int i=0;i<playlistList.size();i++) {
            Playlist appPlaylist = playlistList.get(i);
            Log.d("PlaylistListAdapter","check playlist:" + appPlaylist.getName());
            for (int j=0;j<systemPlaylistList.size();j++){
                Log.d("PlaylistListAdapter","check system playlist:" + systemPlaylistList.get(j).getName());

                // Names must match exactly, including case. The first match wins, and removing it
                // means each device playlist is linked to at most one app playlist. For example,
                // app "Rock" with device "Rock" (id 12) and "Jazz" (id 4) gives Rock systemId 12,
                // and Jazz is added with systemId 4.
                if (systemPlaylistList.get(j).getName().equals(appPlaylist.getName())){
                    appPlaylist.setSystemId(systemPlaylistList.get(j).getId());
                    Log.d("PlaylistListAdapter","found playlist:" + appPlaylist.getName() + systemPlaylistList.get(j).getId());
                    // The loop breaks right after the removal, so it never continues over indices
                    // that the removal has shifted.
                    systemPlaylistList.remove(j);
                    break;
                }
            }
        }

        for (OfflinePlaylist offlinePlaylist : systemPlaylistList){
            Playlist playlistFromLocal = new Playlist(offlinePlaylist.getName());
            playlistFromLocal.setSystemId(offlinePlaylist.getId());
            playlistList.add(playlistFromLocal);
        }
    }
    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_list, parent, false);
        return new PlaylistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, int position) {
        final Playlist playlist = playlistList.get(position);
        holder.playlistNameTextView.setText(playlist.getName());
        holder.playlistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (song == null){
                    PlaylistUtils.addSongsToPlaylist(context, songs,playlist);
                }else{
                    PlaylistUtils.addSongToPlaylist(context, song,playlist);
                }


                // The dialog is closed first and releaseData runs after it. From then on, context
                // and the dialog are null and the adapter cannot bind rows again.
                createPlaylistDialog.cancel();
                releaseData();
            }
        });

        // Row colors alternate: even positions (0, 2, …) use the normal color and odd positions
        // use the odd-row color.
        if(position%2 == 1){
            holder.playlistLayout.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        }else {
            holder.playlistLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }

        Glide.with(context)
                .load(playlist.getImageUrl())
                .placeholder(R.drawable.icon_playlist_128dp)
                .into(holder.playlistIcon);
    }

    @Override
    public int getItemCount() {
        return playlistList.size();
    }

    public void updatePlaylist(List<Playlist> lists){
        this.playlistList.clear();
        this.playlistList.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Clears songs in place, which also empties the list passed to the song-list constructor.
     */
    public void releaseData(){
        playlistList.clear();
        context=null;
        songs.clear();
        createPlaylistDialog=null;
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout playlistLayout;
        TextView playlistNameTextView;
        AppCompatImageView playlistIcon;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            playlistLayout = itemView.findViewById(R.id.playlistLayout);
            playlistNameTextView = itemView.findViewById(R.id.playlistName);
            playlistIcon = itemView.findViewById(R.id.playlistIcon);
        }
    }
}
