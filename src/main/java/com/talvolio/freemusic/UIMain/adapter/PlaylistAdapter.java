/*
 * Shows playlists as cards in a RecyclerView and handles what the user does with each card.
 * Tapping a card asks the presenter to open that playlist's songs, passing the artwork view and a
 * transition name built from the row position. The overflow menu collects the playlist's songs
 * from the device playlist store and the app database, then plays them, queues them, adds them to
 * another playlist, renames the playlist or deletes it. An id or system id of -1 means the
 * playlist has no record in that store. Delete and rename write to both stores and then ask the
 * presenter to reload.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.PlaylistPresenter;
import com.talvolio.freemusic.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.database.dao.PlaylistSongDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter holds the caller's list by reference, so updatePlaylist and releaseData change that
 * same list object.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>{

    private List<Playlist> playlistList;

    private Activity activity;

    private PlaylistPresenter playlistPresenter;

    public PlaylistAdapter(List<Playlist> playlistList, Activity activity, PlaylistPresenter playlistPresenter) {
        this.playlistList = playlistList;
        this.activity = activity;
        this.playlistPresenter = playlistPresenter;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        return new PlaylistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {
        // The position captured here is used later by the click listeners, so it is the row index
        // at bind time; for example, row 3 gets the transition name "transition_playlist_image3".
        final Playlist playlist = playlistList.get(position);

        holder.playlistNameTextView.setText(playlist.getName());
        holder.playlistCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playlistPresenter.showPlaylistSong(playlist,holder.playlistArt,"transition_playlist_image" + position);
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenu(view, position,playlist);
            }
        });

        // Glide first shows the placeholder icon, then a 40% size thumbnail, then the full image
        // from the playlist's URL.
        Glide.with(activity)
                .load(playlist.getImageUrl())
                .thumbnail(0.4f)
                .placeholder(R.drawable.icon_playlist_128dp)
                .into(holder.playlistArt);
    }

    @Override
    public int getItemCount() {
        return playlistList.size();
    }


    public void openOptionMenu(View view, final int position, final Playlist playlist) {
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.getMenuInflater().inflate(R.menu.playlist_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled even when there is no playlist, so the
                // menu takes no further action.
                if (playlist == null) return true;

                // The songs are gathered before the switch on every menu click, including delete
                // and edit. Device songs come first and database songs follow. For example,
                // systemId 5 with id -1 gives only the device playlist's songs, and a playlist
                // with both ids gets both sets joined.
                List<Song> tmpSongList = new ArrayList<>();

                if (playlist.getSystemId() != -1) {
                    tmpSongList.addAll(LocalMusicProvider.getInstance().getSongsByPlaylistId(activity.getApplicationContext(), playlist.getSystemId()));
                }
                if (playlist.getId() != -1) {
                    tmpSongList.addAll(PlaylistSongDao.getInstance(activity.getApplicationContext()).getListOnlineSongFromPlayList(activity.getApplicationContext(), playlist.getId()));
                }

                switch (item.getItemId()) {
                    case R.id.menu_play:
                        if (tmpSongList == null || tmpSongList.size() == 0) {
                            Toast.makeText(activity, "Playlist: " + playlist.getName() + " doesn't contains song", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Playing playlist: " + playlist.getName(), Toast.LENGTH_SHORT).show();
                            // Playback starts at the first song and uses the whole combined list
                            // as the queue.
                            MusicPlayerRemote.playSong(tmpSongList.get(0),tmpSongList);
                        }
                        break;
                    case R.id.menu_playnext:
                        Toast.makeText(activity, "Playnext playlist: " + playlist.getName(), Toast.LENGTH_SHORT).show();
                        // The combined list goes to the shared AudioManager to be played right
                        // after the current song.
                        AudioManager.getInstance().addPlayNext(tmpSongList);
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(activity, "Added to queue playlist: " + playlist.getName(), Toast.LENGTH_SHORT).show();
                        AudioManager.getInstance().addToQueue(tmpSongList);
                        break;
                    case R.id.delete:
                        // Deletion acts on the playlist bound to this card.
                        showDialogDeletePlaylist(playlist);
                        break;
                    case R.id.edit:
                        showDialogEditPlaylist(playlist);
                        break;
                    case R.id.menu_add_playlist:
                        playlistPresenter.addToPlaylist(tmpSongList);
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * The public overload resolves a row index against the adapter's current list and then uses
     * the same confirmation flow as the menu.
     */
    public void showDialogDeletePlaylist(final int position){
        showDialogDeletePlaylist(playlistList.get(position));
    }

    private void showDialogDeletePlaylist(final Playlist playlist){
        new AlertDialog.Builder(activity)
                .setTitle("Warning")
                .setMessage("Are you sure want to delete this playlist")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Both flags start true, so a store the playlist is not linked to counts
                        // as a success.
                        boolean ok1=true, ok2=true;
                        if(playlist.getId() != -1){
                            ok1 = PlaylistDao.getInstance(activity.getApplicationContext()).delete(activity.getApplicationContext(),playlist.getId());
                        }
                        // The device playlist is deleted only after the database delete has
                        // succeeded. For example, if deleting id 7 returns false, ok1 is false,
                        // the device playlist is left alone and "Can't delete" is shown.
                        if((ok1) && playlist.getSystemId() != -1){
                            ok2 = LocalMusicProvider.getInstance().deletePlaylist(playlist.getSystemId());
                        }
                        if ((!ok1) || (!ok2)){
                            Answers.getInstance().logCustom(new CustomEvent("Cant Delete playlist"));
                            Toast.makeText(activity, "Can't delete", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show();
                        }
                        // The list is reloaded whether or not the delete worked, so the cards show
                        // what is actually stored.
                        playlistPresenter.loadPlaylist();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * Renames the app database record and the system playlist, so the two still match by name.
     */
    public void showDialogEditPlaylist(final Playlist playlist){

        // An empty container is given to the builder, and the dialog layout is inflated into it
        // only after create(), using the dialog's own inflater.
        FrameLayout frameView = new FrameLayout(activity);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(frameView).setTitle("Edit playlist: " + playlist.getName())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // replaced below so the dialog stays open on empty input
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .create();

        View representView = alertDialog.getLayoutInflater().inflate(R.layout.dialog_edit_playlist, frameView);

        final TextView contentTextView =
                representView.findViewById(R.id.content);
        final EditText editText =
                representView.findViewById(R.id.playlistNameEditText);

        contentTextView.setText("Edit");
        editText.setText(playlist.getName());
        // The dialog must be shown before getButton, because AlertDialog creates its buttons only
        // when it is shown.
        alertDialog.show();

        // This listener replaces the builder's default one. As a result, the dialog is not
        // dismissed automatically and closes only through the cancel() call below.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected. A name made of spaces passes.
                if(editText.getText().toString().equals("")){
                    Toast.makeText(activity, "Please enter playlist name", Toast.LENGTH_LONG).show();
                }else{
                    String oldName = playlist.getName();
                    // The new name is written to the bound Playlist object before the database
                    // update, so that object keeps the new name even if the update returns false.
                    playlist.setName(editText.getText().toString());
                    //update in Database
                    PlaylistDao playlistDao = PlaylistDao.getInstance(activity.getApplicationContext());
                    boolean ok = playlistDao.update(playlist);
                    // The device playlist is renamed and the provider rescanned whenever a system
                    // id exists, regardless of the database result.
                    if (playlist.getSystemId() != -1) {
                        SystemPlaylistUtils.renamePlaylist(activity, playlist.getSystemId(), playlist.getName());
                        LocalMusicProvider.getInstance().reScanPlaylist();
                    }
                    playlistPresenter.loadPlaylist();
                    // A confirmation is shown only when the database update succeeded, and no
                    // message is shown on failure.
                    if (ok){
                        Toast.makeText(activity, "Playlist " + oldName + " has rename to: " + playlist.getName(), Toast.LENGTH_LONG).show();
                    }

                    alertDialog.cancel();
                }
            }
        });
    }

    /**
     * The list is cleared before it is refilled, so passing the adapter's own list object would
     * leave it empty.
     */
    public void updatePlaylist(List<Playlist> lists){
        this.playlistList.clear();
        this.playlistList.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * After this call the activity and presenter are null, so binding or opening menus would fail.
     * It must only be called when the adapter is no longer used.
     */
    public void releaseData(){
        playlistList.clear();
        activity=null;
        playlistPresenter=null;
    }

    /**
     * Caches the card, name, menu button and artwork views once per inflated row so binding does
     * not search the layout again.
     */
    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        CardView playlistCard;
        TextView playlistNameTextView;
        AppCompatImageButton menuButton;
        AppCompatImageView playlistArt;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            playlistCard = itemView.findViewById(R.id.card);
            playlistNameTextView = itemView.findViewById(R.id.playlistName);
            menuButton = itemView.findViewById(R.id.button);
            playlistArt = itemView.findViewById(R.id.playlistArt);
        }
    }
}
