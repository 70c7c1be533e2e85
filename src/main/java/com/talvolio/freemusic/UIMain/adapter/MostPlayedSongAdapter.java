/*
 * Shows songs with title, duration and artwork, adding the uploader and counts for online songs or
 * the artist for local ones. The row whose id matches AudioManager's current song gets the
 * selected background and an animated equalizer icon; other rows alternate two colours. Tapping a
 * row gives a copy of the list and the tapped song to MostPlayedSongPresenter, then redraws every
 * row. The menu button opens a popup to add the song to a playlist, to the queue, or to play it
 * next. The two tint lists are static, so all instances share them.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.talvolio.freemusic.UIMain.presenter.MostPlayedSongPresenter;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MostPlayedSongAdapter extends RecyclerView.Adapter<MostPlayedSongAdapter.SongViewHolder> {

    /**
     * Held by reference, not copied; count, binding and ids all read this list, so callers that
     * change it must notify the adapter.
     */
    private List<Song> songList;
    private MainActivity context;
    private MostPlayedSongPresenter mostPlayedSongPresenter;

    /**
     * Built once from the context of the first adapter created and reused by every later instance.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;

    public MostPlayedSongAdapter(List<Song> songList, MainActivity context, MostPlayedSongPresenter mostPlayedSongPresenter) {
        this.songList = songList;
        this.context = context;
        this.mostPlayedSongPresenter = mostPlayedSongPresenter;
        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }

        // Song ids serve as row ids, so each song in the list should have a different id.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int i) {
        return songList.get(i).getId();
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_song_playlist, viewGroup, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, final int position) {
        final Song song = songList.get(position);
        holder.titleTextView.setText(song.getTitle());
        holder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets its own copy, so changes to it do not touch this adapter's
                // list; the full redraw then re-checks which row is now playing.
                List<Song> songListNew = new ArrayList<>();
                songListNew.addAll(songList);
                mostPlayedSongPresenter.onSongClick(songListNew, song);
                notifyDataSetChanged();
            }
        });
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View viewRaw = v;
                // The position passed on is the one captured when this row was last bound.
                openOptionMenu(viewRaw, position, song);
            }
        });
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.onlineFavoriteImage.setColorFilter(MyThemeStore.textColorPrimary(context));

        //initialize default values
        holder.stateOfflineImageView.setVisibility(View.GONE);
        holder.onlineLinearLayout.setVisibility(View.GONE);
        holder.userNameTextView.setText("");

        // Milliseconds to mm:ss with at least two digits each. Example: 245000 ms is 245 s, minute
        // 4 and second 5, shown as "04:05".
        int gSecond = (song.getDuration() / 1000) % 60;
        int minute = (song.getDuration() / 1000) / 60;
        String duration = "" + (minute / 10) + (minute % 10) + ":"
                + (gSecond / 10) + (gSecond % 10);
        holder.durationTextView.setText(duration);
        boolean isActive;
        // Active means this song's id equals the id AudioManager reports as current.
        if (AudioManager.getInstance().getCurrentSongId() == song.getId()) {
            isActive = true;
        } else {
            isActive = false;
        }

        if (song.isOnline()) {
            // The cast relies on isOnline being true only for OnlineSong objects.
            OnlineSong songOnline = (OnlineSong) song;
            holder.onlineLinearLayout.setVisibility(View.VISIBLE);
            holder.userNameTextView.setText(songOnline.getUsername() + "");
            holder.onlineFavoriteCountTextView.setText(StringUtils.countConvertToString(songOnline.getFavoriteCount()));
            holder.onlinePlayCountTextView.setText(StringUtils.countConvertToString(songOnline.getPlaybackCount()));
            Glide.with(context).load(songOnline.getArtworkUrl())
                    .placeholder(R.drawable.icon_music_64dp)
                    .into(holder.imageView);
            // On the playing online row the equalizer replaces the favourite and play-count views.
            if (isActive) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
                holder.onlineFavoriteLayout.setVisibility(View.GONE);
                holder.onlinePlaycountLayout.setVisibility(View.GONE);
                holder.onlineNowPlayingLayout.setVisibility(View.VISIBLE);

                // The equalizer drawable is tinted with colorStatePlaying and started so it
                // animates on the now-playing row.
                AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(drawable, colorStatePlaying);
                holder.stateOnlineImageView.setImageDrawable(drawable);
                holder.stateOnlineImageView.setVisibility(View.VISIBLE);
                drawable.start();
            } else {
                // Same odd and even striping as the offline branch below.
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
            // Local songs show the artist in the view that holds the uploader name for online
            // songs.
            holder.userNameTextView.setText(song.getArtist());
            Glide.with(context).load(song.getAlbumArt())
                    .placeholder(R.drawable.icon_music_64dp)
                    .into(holder.imageView);

            if (isActive) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
                holder.stateOfflineImageView.setVisibility(View.VISIBLE);
                AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(drawable, colorStatePlaying);
                holder.stateOfflineImageView.setImageDrawable(drawable);
                holder.stateOfflineImageView.setVisibility(View.VISIBLE);
                drawable.start();
            } else {
                if (position % 2 == 1) {
                    holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
                } else {
                    holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
                }

                // Hides an equalizer left over from a recycled row that was playing.
                holder.stateOfflineImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The popup is anchored to the pressed button; each menu choice returns true, which marks the
     * click as handled.
     */
    public void openOptionMenu(View v, final int position, final Song song) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(R.menu.most_played_song_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_add_playlist:
                        mostPlayedSongPresenter.addToPlaylist(song);
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context, "Added to queue: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        AudioManager.getInstance().addToQueue(song);
                        break;
                    case R.id.menu_playnext:
                        // addPlayNext reports success as a boolean; the toast names the song on
                        // success, and a generic error message is shown otherwise.
                        if (AudioManager.getInstance().addPlayNext(song)) {
                            Toast.makeText(context, "Playnext: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        } else {
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        }
                        break;
                    default:
                        break;
                }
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
     * Looks up each child view once, so binding only sets values.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {

        private CardView songCardView;
        ImageView imageView;
        ImageView onlineFavoriteImage;
        TextView titleTextView;
        TextView descriptionTextView;
        AppCompatImageButton menubutton;
        LinearLayout onlineLinearLayout;
        LinearLayout onlinePlaycountLayout;
        LinearLayout onlineFavoriteLayout;
        LinearLayout onlineNowPlayingLayout;
        TextView onlinePlayCountTextView;
        TextView onlineFavoriteCountTextView;
        TextView userNameTextView;
        TextView durationTextView;
        ImageView stateOnlineImageView;
        ImageView stateOfflineImageView;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            songCardView = (CardView) itemView.findViewById(R.id.songLayout);
            imageView = (ImageView) itemView.findViewById(R.id.icon_music);
            onlineFavoriteImage = (ImageView) itemView.findViewById(R.id.favouriteIcon);
            titleTextView = (TextView) itemView.findViewById(R.id.songTitle);
            descriptionTextView = (TextView) itemView.findViewById(R.id.description);
            menubutton = (AppCompatImageButton) itemView.findViewById(R.id.button);
            onlineLinearLayout = (LinearLayout) itemView.findViewById(R.id.onlineContent);
            onlinePlaycountLayout = (LinearLayout) itemView.findViewById(R.id.playCountLayout);
            onlineFavoriteLayout = (LinearLayout) itemView.findViewById(R.id.favoriteLayout);
            onlineNowPlayingLayout = (LinearLayout) itemView.findViewById(R.id.nowPlaying);
            onlinePlayCountTextView = (TextView) itemView.findViewById(R.id.playCountText);
            onlineFavoriteCountTextView = (TextView) itemView.findViewById(R.id.favoriteText);
            userNameTextView = (TextView) itemView.findViewById(R.id.uploadUser);
            durationTextView = (TextView) itemView.findViewById(R.id.songDuration);
            stateOnlineImageView = (ImageView) itemView.findViewById(R.id.iconStateOnline);
            stateOfflineImageView = (ImageView) itemView.findViewById(R.id.iconStateOffline);
        }
    }

    /**
     * Drops the activity and presenter; the static tint lists are kept for later adapters.
     */
    public void release() {
        context = null;
        mostPlayedSongPresenter = null;
    }

    /**
     * Each tint is one colour for every state, read from colour resources of the given context.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.media_item_icon_not_playing));
        colorStatePlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.thirdBackground));
    }
}
