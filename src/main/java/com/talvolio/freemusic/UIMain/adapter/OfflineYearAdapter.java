/*
 * Shows a list of year strings as rows and turns each row into actions on the local songs from
 * that year. onBindViewHolder sets each row's text and alternating background, sends a tap on the
 * row to YearsPresenter.onYearClick, and opens a popup from the row's menu button. openOptionMenu
 * looks the songs up only when a menu item is picked and stores them in the shared songs field. It
 * then plays, queues or shares them, or hands them to the presenter for a playlist. releaseData
 * drops the context and presenter, so the adapter is not meant to bind rows or handle menu picks
 * after it.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.YearsPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class OfflineYearAdapter extends RecyclerView.Adapter<OfflineYearAdapter.YearViewHolder> {
    /**
     * The caller's list object itself is kept, not a copy, so changes to it show only after a
     * notify call.
     */
    private List<String> years;
    private Context context;
    private YearsPresenter yearsPresenter;

    /**
     * Package-visible and rebuilt on every menu pick, so it holds only the songs from the most
     * recent pick.
     */
    List<Song> songs;

    public OfflineYearAdapter(List<String> years, Context context, YearsPresenter yearsPresenter) {
        this.years = years;
        this.context = context;
        this.yearsPresenter = yearsPresenter;
    }

    @Override

    public YearViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_year, viewGroup, false);
        return new YearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YearViewHolder filterSongViewHolder, final int i) {
        // The position is fixed when the row is bound, and the menu listener reuses it later, so
        // it assumes the list has not shifted since binding.
        final String year = years.get(i);
        filterSongViewHolder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        filterSongViewHolder.titleTextView.setText(year);

        filterSongViewHolder.yearCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearsPresenter.onYearClick(year);
            }
        });


        filterSongViewHolder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenu(view,i);
            }
        });


        // set background color
        if (i %2 == 1) { // odd item
            // Positions 1, 3, 5 get the odd color and 0, 2, 4 the normal one, giving striped rows.
            filterSongViewHolder.yearCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        } else {
            filterSongViewHolder.yearCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }


    }

    /**
     * Reuses the artist menu resource; any item id not handled below falls to the default toast.
     */
    public void openOptionMenu(View view, final int i){
        PopupMenu menu = new PopupMenu(view.getContext(),view);

        menu.getMenuInflater().inflate(R.menu.artist_menu,menu.getMenu());
        final String year = years.get(i);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                songs = new ArrayList<>();
                // The year string must parse as an int, such as "1999", or parseInt throws
                // NumberFormatException inside the click handler. The lookup runs on each pick, so
                // it reflects the provider at that moment.
                songs.addAll(LocalMusicProvider.getInstance().getSongsByYear(Integer.parseInt(year)));
                switch (menuItem.getItemId()){
                    case R.id.menu_play:

                        // Only the play item checks for an empty result; for a year with no songs
                        // it shows a toast instead of reading songs.get(0).
                        if (songs.size() == 0){
                            Toast.makeText(context,"Year: " +year + " doesn't contains song", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context,"Playing year: " + year, Toast.LENGTH_LONG).show();
                            // Starts with the year's first song and passes the whole list as the
                            // songs to play from.
                            MusicPlayerRemote.playSong(songs.get(0),songs);
                        }

                        break;
                    case R.id.menu_playnext:
                        Toast.makeText(context,"Playnext year: " + year, Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addPlayNext(songs);
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context,"Add to queue year: " + year, Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(songs);
                        break;
                    case R.id.menu_add_playlist:
                        yearsPresenter.addToPlaylist(songs);
                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareMutiOfflineSong(context, songs,year);
                        break;
                    default:
                        Toast.makeText(context,"We will update this function soon", Toast.LENGTH_LONG).show();
                        break;

                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    /**
     * Clears only the two references; the years list is kept.
     */
    public void releaseData(){
        context = null;
        yearsPresenter = null;

    }


    /**
     * Finds the three views once per inflated row so onBindViewHolder can reuse them when the
     * holder is recycled.
     */
    public static class YearViewHolder extends RecyclerView.ViewHolder {
        FrameLayout yearCardView;
        TextView titleTextView;
        AppCompatImageView menubutton;

        public YearViewHolder(final View itemView) {
            super(itemView);
            yearCardView = itemView.findViewById(R.id.yearCardView);
            titleTextView = itemView.findViewById(R.id.title);
            menubutton = itemView.findViewById(R.id.buttonMore);

        }
    }
}
