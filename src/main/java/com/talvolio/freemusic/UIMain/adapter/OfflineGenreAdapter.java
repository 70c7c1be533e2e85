/*
 * Shows a list of local music genre names, where each row has a tap action and an overflow menu.
 * Taps go to GenresPresenter.onGenreClick. Menu choices load the genre's songs from
 * LocalMusicProvider and hand them to the player, the audio queue, the presenter's playlist action
 * or the share helper. releaseData drops the context and the presenter once the screen no longer
 * needs the adapter.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.GenresPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class OfflineGenreAdapter extends RecyclerView.Adapter<OfflineGenreAdapter.GenreViewHolder> {
    /**
     * The caller's list is stored as given, and getItemCount and binding read it directly.
     */
    private List<String> genres;
    private Context context;
    private GenresPresenter genresPresenter;
    /**
     * Songs of the genre chosen in the most recent menu click. The list is reloaded on every click
     * and read by the chosen action.
     */
    List<Song> songs;

    public OfflineGenreAdapter(List<String> genres, Context context, GenresPresenter genresPresenter) {
        this.genres = genres;
        this.context = context;
        this.genresPresenter = genresPresenter;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_genre, parent, false);
        return new GenreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, final int position) {


        final String genre = genres.get(position);

        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.titleTextView.setText(genre);

        holder.genreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genresPresenter.onGenreClick(genre);
            }
        });

        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time selects the genre when the menu opens.
                openOptionMenu(v, position);
            }
        });
        // Alternating backgrounds: odd positions (1, 3, 5) use the odd color and even ones use the
        // normal color. Both branches set a color because rows are recycled.
        if (position % 2 == 1) {
            holder.genreCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        } else {
            holder.genreCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }
    }

    public void openOptionMenu(View v, final int position) {
        //open PopupMenu
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        // Uses the artist menu resource. Any item id not handled below ends in the default toast.
        inflater.inflate(R.menu.artist_menu, popup.getMenu());
        final String genre = genres.get(position);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The list is rebuilt on every menu click, so each action works on a fresh query
                // for this genre and not on songs from an earlier click.
                songs = new ArrayList<Song>();
                songs.addAll(LocalMusicProvider.getInstance().getSongsByGenre(genre));
                switch (item.getItemId()) {
                    case R.id.menu_play:
                        // Only the play action checks for an empty genre. With songs, the first
                        // one starts and the full list becomes the play queue.
                        if (songs.size() == 0) {
                            Toast.makeText(context, "Genre: " + genre + " doesn't contains song", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            Toast.makeText(context, "Playing genre: " + genre, Toast.LENGTH_LONG).show();
                            MusicPlayerRemote.playSong(songs.get(0), songs);
                        }
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context, "Add to queue genre: " + genre, Toast.LENGTH_LONG).show();
                        // The queue, play-next, playlist and share actions pass the list as
                        // loaded, even when it is empty.
                        AudioManager.getInstance().addToQueue(songs);
                        break;
                    case R.id.menu_playnext:
                        Toast.makeText(context, "Playnext genre: " + genre, Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addPlayNext(songs);
                        break;
                    case R.id.menu_add_playlist:
                        genresPresenter.addToPlaylist(songs);
                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareMutiOfflineSong(context, songs, genre);

                        break;
                    default:
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                }
                // Returning true marks the click as handled for every item, including the default
                // case.
                return true;
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder {
        FrameLayout genreCardView;
        TextView titleTextView;
        AppCompatImageView menubutton;

        public GenreViewHolder(View itemView) {
            super(itemView);
            genreCardView = (FrameLayout) itemView.findViewById(R.id.genreCardView);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
            menubutton = (AppCompatImageView) itemView.findViewById(R.id.buttonMore);
        }
    }

    /**
     * After this call, binding a row or using its menu would use a null context and presenter.
     * Call it only once the list is no longer shown.
     */
    public void releaseData() {
        context = null;
        genresPresenter = null;
    }
}
