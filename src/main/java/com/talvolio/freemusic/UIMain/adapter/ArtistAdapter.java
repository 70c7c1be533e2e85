/*
 * Shows artists in a RecyclerView list, with a name, a song count and a more button on each row. A
 * tap on a row goes to the presenter's onArtistClick. The more button opens a popup menu. Each
 * menu action looks up the artist's songs by name in LocalMusicProvider, then passes them to
 * MusicPlayerRemote, AudioManager or the presenter. The bound listeners use the context and
 * presenter fields, so releaseData belongs after the list no longer binds or receives clicks.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.OfflineArtistsPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Artist;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after a
     * notify call.
     */
    private List<Artist> artistList;
    private Context context;
    private OfflineArtistsPresenter artistsPresenter;
    /**
     * Rebuilt on every popup menu click, so it holds the songs of the artist whose menu was used
     * most recently.
     */
    List<Song> songs;

    public ArtistAdapter(List<Artist> artists, Context context, OfflineArtistsPresenter artistsPresenter) {
        this.artistList = artists;
        this.context = context;
        this.artistsPresenter = artistsPresenter;
    }


    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, final int position) {
        final Artist artist = artistList.get(position);
        holder.artistNameTextView.setText(artist.getName());
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        // The count is joined to a fixed suffix, so an artist with 12 songs shows "12 songs".
        holder.songNumberTextView.setText(artist.getSongNumber() + " songs");

        // The listener captures the Artist object for this binding, so a tap reports the artist
        // shown on the row.
        holder.artistLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artistsPresenter.onArtistClick(artist);
            }
        });
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionMenu(v, position);
            }
        });
        // Rows are striped by parity: position 3 gets the odd color and position 0 the normal one.
        // Both branches set a color so a recycled holder never keeps the stripe of its previous
        // row.
        if (position % 2 == 1) {
            holder.artistLinear.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        } else {
            holder.artistLinear.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));

        }

    }
    /**
     * Inflates artist_menu into a popup anchored at the tapped button and resolves the artist from
     * artistList at the given position.
     */
    public void openOptionMenu(final View v, final int position) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        final Artist artist = artistList.get(position);
        inflater.inflate(R.menu.artist_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A fresh list is filled on each click, so every action works on the provider's
                // songs for this artist name as they are at click time.
                songs = new ArrayList<>();
                songs.addAll(LocalMusicProvider.getInstance().getSongsByArtist(artist.getName()));
                switch (menuItem.getItemId()) {
                    case R.id.menu_play:
                        // With no songs, only a toast is shown. Otherwise playback starts at the
                        // first song, and the whole list is passed along with it.
                        if (songs.size() == 0) {
                            Toast.makeText(context, "Album: " + artist.getName() + " doesn't contains song", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Playing artist: " + artist.getName(), Toast.LENGTH_LONG).show();
                            MusicPlayerRemote.playSong(songs.get(0), songs);
                        }
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context, "Add to queue artist: " + artist.getName(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(songs);
                        break;
                    case R.id.menu_playnext:
                        Toast.makeText(context, "Playnext artist: " + artist.getName(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addPlayNext(songs);
                        break;
                    case R.id.menu_add_playlist:
                        // The presenter decides how the songs reach a playlist; the adapter only
                        // supplies the list.
                        artistsPresenter.addToPlaylist(songs);
                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareMutiOfflineSong(context, songs, artist.getName());
                        break;
                    default:
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                }
                // Returning true marks the click as handled for every item, including the default
                // branch.
                return true;
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }

    /**
     * Drops the references to the context and presenter. The bound click listeners dereference
     * both, so call this only once the list is no longer shown.
     */
    public void releaseData() {
        context = null;
        artistsPresenter = null;
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding does no view searches.
     */
    public static class ArtistViewHolder extends RecyclerView.ViewHolder {
        CardView artistLinear;
        TextView artistNameTextView;
        TextView songNumberTextView;
        AppCompatImageView menubutton;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            artistLinear = itemView.findViewById(R.id.artistCardView);
            artistNameTextView = itemView.findViewById(R.id.artistName);
            songNumberTextView = itemView.findViewById(R.id.songNumber);
            menubutton = itemView.findViewById(R.id.buttonMore);
        }
    }


}
