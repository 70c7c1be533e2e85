/*
 * Shows albums as a grid of cards and turns taps into album actions. onBindViewHolder fills each
 * card with the album name, song count and cover art, which Glide loads at the adapter's width and
 * height. A tap on the card goes to the presenter, and the overflow button opens a popup menu.
 * Each menu choice reloads the album's songs from the local provider and hands them to the player,
 * the queue, sharing, cover editing or the playlist code. releaseData drops the activity,
 * presenter and song references, and the adapter must not bind or show menus after that.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.presenter.OfflineAlbumPresenter;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Album;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>{
    private List<Album> albumList;
    private MainActivity context;
    private OfflineAlbumPresenter albumPresenter;
    /**
     * The constructor replaces these 400 pixel defaults with its own values, and setsize changes
     * them for later binds.
     */
    private int width = 400, height = 400;
    /**
     * Holds the songs loaded by the latest menu choice and is replaced on every choice.
     */
    List<Song> songs;
    public AlbumAdapter(List<Album> albumList, MainActivity context, OfflineAlbumPresenter presenter, int w, int h) {
        this.albumList = albumList;
        this.context = context;
        this.albumPresenter = presenter;
        this.width = w;
        this.height = h;
    }

    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_grid, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        final Album album = albumList.get(position);
        holder.albumNameTextView.setText(album.getName());
        holder.songNumberTextView.setText(album.getSongNumber() + " songs");
        // Covers are requested at width by height with no disk cache, so a bind fetches the image
        // again unless Glide's memory cache still holds it. A failed load shows the generic music
        // icon.
        Glide.with(context).load(album.getArlUrl())
                .override(width,height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.icon_music_160dp).into(holder.albumImage);
        // The listener captures this bind's album, so a tap reports the album the card was last
        // bound to.
        holder.albumLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumPresenter.onAlbumClick(album);
            }
        });
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time rather than at bind time. Taps are ignored while
                // the holder has no adapter position, such as after its item is removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                openOptionMenu(view, pos);
            }
        });
    }
    public void openOptionMenu(View view, final int position) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        final Album album = albumList.get(position);
        popupMenu.getMenuInflater().inflate(R.menu.album_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Songs are fetched again for every menu choice, including choices like edit that
                // never use them.
                songs = new ArrayList<>();
                songs.addAll(LocalMusicProvider.getInstance().getSongsByAlbum(album.getId()));
                switch (menuItem.getItemId()) {
                    case R.id.menu_play:

                        // Only play checks for an empty album; play next, queue, share and
                        // playlist receive the list even when it is empty.
                        if(songs.size() == 0)
                        {
                            Toast.makeText(context, "Album: " +album.getName() + " doesn't contains song", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context, "Playing album: " +album.getName(), Toast.LENGTH_LONG).show();
                            // Starts playback at the first song and passes the whole album as the
                            // queue.
                            MusicPlayerRemote.playSong(songs.get(0), songs);
                        }
                        break;
                    case R.id.menu_playnext:
                        Toast.makeText(context, "Playnext album: " +album.getName(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addPlayNext(songs);
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context, "Add to queue album: " +album.getName(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(songs);
                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareMutiOfflineSong(context, songs, album.getName());
                        break;
                    case R.id.menu_edit:
                        // Edit hands the album to the activity so a new cover image can be picked.
                        context.startPickImage(album);
                        break;
                    case R.id.menu_add_playlist:
                        albumPresenter.addToPlaylist(songs);
                        break;
                    default:
                        Toast.makeText(context, "not yet", Toast.LENGTH_LONG).show();
                }
                // Returning true marks every item as handled, including unknown ones.
                return true;
            }
        });
        popupMenu.show();
    }
    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * No refresh is triggered, so the new size applies only to cards bound afterwards.
     */
    public void setsize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder{
        TextView albumNameTextView;
        TextView songNumberTextView;
        ImageView albumImage;
        AppCompatImageButton menubutton;
        CardView albumLinear;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.albumLinear = itemView.findViewById(R.id.albumCardView);
            albumNameTextView = itemView.findViewById(R.id.albumName);
            songNumberTextView = itemView.findViewById(R.id.songNumber);
            albumImage = itemView.findViewById(R.id.albumImage);
            menubutton = itemView.findViewById(R.id.button);
        }
    }

    /**
     * Binds and menu actions dereference the fields nulled here, so call this only once the
     * adapter is no longer shown.
     */
    public void releaseData() {
        context = null;
        albumPresenter = null;
        songs = null;
    }
}
