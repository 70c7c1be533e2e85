/*
 * Lists the songs of the favorite playlist, showing title, duration, artwork and playback state on
 * each row. Tapping a row hands a copy of the list and the tapped song to the presenter, then
 * redraws so the now-playing highlight can move. The more button offers queueing, play next and
 * removal from favorites. Binding branches on song.isOnline(): online songs show uploader,
 * favorite and play counts and artwork from a URL, while local songs show the artist and album
 * art. The current song is found by comparing ids with AudioManager and gets a selected background
 * and an animated equalizer icon.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FavoritePlaylistSongAdapter extends RecyclerView.Adapter<FavoritePlaylistSongAdapter.SongViewHolder> {

    private List<Song> songList;
    /**
     * The default of 100 is replaced in the constructor by the item_song_normal_image dimension.
     * It is the square size Glide loads artwork at.
     */
    private int width = 100;
    /**
     * Static, so both color lists are built once from the first constructor's context and shared
     * by every instance.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;
    private MainActivity context;
    private FavoritePlaylistSongPresenter playlistSongPresenter;

    public FavoritePlaylistSongAdapter(List<Song> songList, MainActivity context, FavoritePlaylistSongPresenter songPresenter) {
        this.songList = songList;
        this.context = context;
        playlistSongPresenter = songPresenter;
        // Initializes lazily, only when either list is still missing.
        if (colorStateNotPlaying == null || colorStatePlaying == null)
            initializeColorStateLists(context);
        width = context.getResources().getDimensionPixelSize(R.dimen.item_song_normal_image);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_playlist, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        final Song song = songList.get(position);
        holder.titleTextView.setText(song.getTitle());
        holder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives its own ArrayList, so it cannot change songList through
                // it, and later changes to songList do not reach it.
                List<Song> tempSong = new ArrayList<>();
                tempSong.addAll(songList);
                playlistSongPresenter.onSongClick(tempSong, song);
                notifyDataSetChanged();
            }
        });
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionMenu(v, position, song);
            }
        });
        // The online and state views are reset to defaults first because holders are recycled. The
        // online branch below shows them again.
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.onlineFavoriteImage.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.stateOfflineImageView.setVisibility(View.GONE);
        holder.onlineLinearLayout.setVisibility(View.GONE);
        holder.userNameTextView.setText("");

        // Duration is in milliseconds. For 185000 ms: 185 s, so minutes = 3 and second = 5. The
        // digit-by-digit concatenation pads each part to two digits, giving "03:05".
        int tempDuration = song.getDuration() / 1000;
        int second = tempDuration % 60;
        int minutes = tempDuration / 60;
        String stringTime = "" + minutes / 10 + minutes % 10 + ":" + second / 10 + second % 10;
        holder.durationTextView.setText(stringTime);

        // The current song is matched by id rather than by object, so a Song instance equal in id
        // to the playing one is highlighted.
        boolean isCurrentPlaying = AudioManager.getInstance().getCurrentSongId() == song.getId();


        if (song.isOnline()) {
            // The cast relies on every song that reports isOnline() being an OnlineSong.
            final OnlineSong onlineSong = (OnlineSong) song;

            holder.onlineLinearLayout.setVisibility(View.VISIBLE);
            holder.userNameTextView.setText(onlineSong.getUsername() + "");
            holder.onlineFavoriteCountTextView.setText(StringUtils.countConvertToString(onlineSong.getFavoriteCount()));
            holder.onlinePlayCountTextView.setText(StringUtils.countConvertToString(onlineSong.getPlaybackCount()));
            //load image
            Glide.with(context)
                    .load(onlineSong.getArtworkUrl())
                    .placeholder(R.drawable.icon_music_64dp)
                    .override(width, width)
                    .into(holder.imageView);
            // The playing online row swaps its favorite and play count blocks for the now-playing
            // block and shows a running equalizer animation tinted with colorStatePlaying.
            if (isCurrentPlaying) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
                holder.onlineFavoriteLayout.setVisibility(View.GONE);
                holder.onlinePlaycountLayout.setVisibility(View.GONE);
                holder.onlineNowPlayingLayout.setVisibility(View.VISIBLE);

                // The drawable resource must be an AnimationDrawable for this cast; start() begins
                // cycling its frames.
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                holder.stateOnlineImageView.setImageDrawable(animationDrawable);
                holder.stateOnlineImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();


            } else {
                // Non-playing rows are striped by parity, as odd versus normal background.
                if (position % 2 == 1) {
                    holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));

                } else {
                    holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));

                }
                holder.onlineFavoriteLayout.setVisibility(View.VISIBLE);
                holder.onlinePlaycountLayout.setVisibility(View.VISIBLE);
                holder.onlineNowPlayingLayout.setVisibility(View.GONE);

            }

        } else {
            holder.userNameTextView.setText(song.getArtist());
            //load image
            Glide.with(context)
                    .load(song.getAlbumArt())
                    .placeholder(R.drawable.icon_music_64dp)
                    .override(width, width)
                    .into(holder.imageView);

            // Local songs show the animated equalizer in the offline state icon, and they have no
            // now-playing layout to toggle.
            if (isCurrentPlaying) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
                holder.stateOfflineImageView.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                holder.stateOfflineImageView.setImageDrawable(animationDrawable);
                holder.stateOfflineImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            } else {
                if (position % 2 == 1) {
                    holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
                } else {
                    holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
                }
                holder.stateOfflineImageView.setVisibility(View.GONE);
            }
        }

    }


    public static class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView descriptionTextView;
        AppCompatImageButton menubutton;
        ImageView onlineFavoriteImage;
        TextView userNameTextView;
        private CardView songCardView;
        TextView durationTextView;
        LinearLayout onlineLinearLayout;

        LinearLayout onlinePlaycountLayout;
        LinearLayout onlineFavoriteLayout;
        LinearLayout onlineNowPlayingLayout;
        TextView onlinePlayCountTextView, onlineFavoriteCountTextView;
        ImageView stateOnlineImageView;
        ImageView stateOfflineImageView;

        public SongViewHolder(View itemView) {
            super(itemView);
            songCardView = itemView.findViewById(R.id.songLayout);
            imageView = itemView.findViewById(R.id.icon_music);
            onlineFavoriteImage = itemView.findViewById(R.id.favouriteIcon);
            titleTextView = itemView.findViewById(R.id.songTitle);
            descriptionTextView = itemView.findViewById(R.id.description);
            menubutton = itemView.findViewById(R.id.button);

            onlineLinearLayout = itemView.findViewById(R.id.onlineContent);
            onlinePlaycountLayout = itemView.findViewById(R.id.playCountLayout);
            onlineFavoriteLayout = itemView.findViewById(R.id.favoriteLayout);
            onlineNowPlayingLayout = itemView.findViewById(R.id.nowPlaying);
            onlinePlayCountTextView = itemView.findViewById(R.id.playCountText);
            onlineFavoriteCountTextView = itemView.findViewById(R.id.favoriteText);
            userNameTextView = itemView.findViewById(R.id.uploadUser);
            durationTextView = itemView.findViewById(R.id.songDuration);
            stateOnlineImageView = itemView.findViewById(R.id.iconStateOnline);
            stateOfflineImageView = itemView.findViewById(R.id.iconStateOffline);
        }

    }

    /**
     * Inflates playlist_song_menu anchored at the tapped button. Each action works on the song
     * captured at bind time.
     */
    public void openOptionMenu(final View v, final int position, final Song song) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.playlist_song_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context, "Added to queue: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        AudioManager.getInstance().addToQueue(song);
                        break;
                    case R.id.menu_playnext:
                        // addPlayNext reports success, and only on success is the confirmation
                        // toast shown; otherwise a generic error message appears.
                        if (AudioManager.getInstance().addPlayNext(song)) {
                            Toast.makeText(context, "Playnext: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        } else {
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        }
                        break;
                    case R.id.menu_remove_from_playlist:
                        // Only a successful removal refreshes the activity's favorites, shows a
                        // toast and reloads the list through the presenter; a failure shows
                        // nothing.
                        if (PlaylistUtils.removeFromFavorite(context,song)) {
                            context.updateFavorite();
                            Toast.makeText(context, "Delete success", Toast.LENGTH_SHORT).show();
                            playlistSongPresenter.loadSongs();
                        }

                        break;
                }
                // Returning true marks the click as handled for every menu item.
                return true;
            }
        });
        popup.show();
    }


    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * colorStatePlaying comes from thirdBackground and tints the equalizer icon of the playing
     * row.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(
                context.getResources().getColor(R.color.media_item_icon_not_playing));
        colorStatePlaying = ColorStateList.valueOf(
                context.getResources().getColor(R.color.thirdBackground));
    }

    /**
     * Clears the context and presenter. Binding, Glide loads and the click listeners all use them,
     * so call this only after the list stops binding rows.
     */
    public void release() {
        context = null;
        playlistSongPresenter = null;
    }

}
