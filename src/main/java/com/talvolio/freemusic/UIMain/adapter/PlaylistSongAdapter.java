/*
 * Binds a playlist's songs into RecyclerView rows and turns taps on a row or its menu button into
 * playback and playlist actions. Each row shows title, mm:ss duration and artwork. Online songs
 * also show uploader, play count and favourite count, while local songs show the artist. The song
 * whose id matches AudioManager's current song gets the selected background and a tinted, running
 * equalizer animation, and other rows alternate two backgrounds. Row taps go to the presenter, and
 * menu choices call AudioManager or PlaylistUtils. The two tint lists are static, so every adapter
 * instance shares them.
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
import com.talvolio.freemusic.UIMain.presenter.PlaylistSongPresenter;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSongAdapter extends RecyclerView.Adapter<PlaylistSongAdapter.SongViewHolder> {
    /**
     * Filled together by initializeColorStateLists the first time an adapter is built while either
     * is still null, using that adapter's context resources.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;
    /**
     * Held as passed in, not copied; getItemCount and onBindViewHolder both read this same list.
     */
    private List<Song> songList;
    private MainActivity context;
    private Playlist playlist;
    private PlaylistSongPresenter playlistSongPresenter;

    /**
     * Looks up every child view of item_song_playlist once, so each bind only sets values on views
     * it already holds.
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

        public SongViewHolder(View view) {
            super(view);
            songCardView = (CardView) view.findViewById(R.id.songLayout);
            imageView = (ImageView) view.findViewById(R.id.icon_music);
            onlineFavoriteImage = (ImageView) view.findViewById(R.id.favouriteIcon);
            titleTextView = (TextView) view.findViewById(R.id.songTitle);
            descriptionTextView = (TextView) view.findViewById(R.id.description);
            menubutton = (AppCompatImageButton) view.findViewById(R.id.button);

            onlineLinearLayout = (LinearLayout) view.findViewById(R.id.onlineContent);
            onlinePlaycountLayout = (LinearLayout) view.findViewById(R.id.playCountLayout);
            onlineFavoriteLayout = (LinearLayout) view.findViewById(R.id.favoriteLayout);
            onlineNowPlayingLayout = (LinearLayout) view.findViewById(R.id.nowPlaying);
            onlinePlayCountTextView = (TextView) view.findViewById(R.id.playCountText);
            onlineFavoriteCountTextView = (TextView) view.findViewById(R.id.favoriteText);
            userNameTextView = (TextView) view.findViewById(R.id.uploadUser);
            durationTextView = (TextView) view.findViewById(R.id.songDuration);

            stateOnlineImageView = (ImageView) view.findViewById(R.id.iconStateOnline);
            stateOfflineImageView = (ImageView) view.findViewById(R.id.iconStateOffline);
        }
    }

    /**
     * The activity is kept as the context because the favourites branch of the menu calls its
     * updateFavorite method.
     */
    public PlaylistSongAdapter(List<Song> list, MainActivity context, Playlist playlist, PlaylistSongPresenter playlistSongPresenter) {
        this.songList = list;
        this.context = context;
        this.playlist = playlist;
        this.playlistSongPresenter = playlistSongPresenter;
        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }
    }

    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song_playlist, viewGroup, false);
        return new SongViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SongViewHolder songViewHolder, int position) {
        Song song = songList.get(position);

        songViewHolder.titleTextView.setText(song.getTitle());

        // The presenter gets a fresh copy of the list, so nothing it does to that copy changes
        // songList. notifyDataSetChanged then rebinds all rows, so each rebound row re-reads the
        // current song id for its highlight.
        songViewHolder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Song> copySongs = new ArrayList<>();
                copySongs.addAll(songList);
                playlistSongPresenter.onSongClick(copySongs, song);
                notifyDataSetChanged();
            }
        });

        // The listener holds the position and song as they were at this bind.
        songViewHolder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenu(view, position, song);
            }
        });

        songViewHolder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        songViewHolder.onlineFavoriteImage.setColorFilter(MyThemeStore.textColorPrimary(context));

        // Holders are recycled, so fields set for a previous song are reset here first. Without
        // this, a local song could inherit an online row's layout or user name.
        songViewHolder.stateOfflineImageView.setVisibility(View.GONE);
        songViewHolder.onlineLinearLayout.setVisibility(View.GONE);
        songViewHolder.userNameTextView.setText("");

        // Duration arrives in milliseconds and is shown as zero-padded mm:ss. For example, 245000
        // ms gives 245 s, then minute 4 and second 5, so the text is "04:05".
        int songDuration = song.getDuration() / 1000;
        int second = songDuration % 60;
        int minute = songDuration / 60;
        String songDurationInterval = "" + (minute / 10) + (minute % 10) + ":" + (second / 10) + (second % 10);
        songViewHolder.durationTextView.setText(songDurationInterval);

        boolean isSelected = AudioManager.getInstance().getCurrentSongId()==song.getId();

        if (song.isOnline()) {
            // The cast depends on isOnline being true only for OnlineSong instances; any other
            // Song reporting online would throw ClassCastException here.
            OnlineSong onlineSong = (OnlineSong) song;
            songViewHolder.onlineLinearLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the username into a String, so a null username is shown
            // as the text "null".
            songViewHolder.userNameTextView.setText(onlineSong.getUsername() + "");
            songViewHolder.onlineFavoriteCountTextView.setText(StringUtils.countConvertToString(onlineSong.getFavoriteCount()));
            songViewHolder.onlinePlayCountTextView.setText(StringUtils.countConvertToString(onlineSong.getPlaybackCount()));
            Glide.with(context).load(onlineSong.getArtworkUrl()).placeholder(R.drawable.icon_music_64dp).into(songViewHolder.imageView);

            // The playing online row swaps the favourite and play count blocks for the now-playing
            // block, which holds the equalizer icon.
            if (isSelected){
                songViewHolder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
                songViewHolder.onlineFavoriteLayout.setVisibility(View.GONE);
                songViewHolder.onlinePlaycountLayout.setVisibility(View.GONE);
                songViewHolder.onlineNowPlayingLayout.setVisibility(View.VISIBLE);
                // The cast requires ic_equalizer_white_36dp to be an animation-list drawable. The
                // drawable is tinted with the shared playing tint and started after it is set on
                // the view.
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                songViewHolder.stateOnlineImageView.setImageDrawable(animationDrawable);
                songViewHolder.stateOnlineImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }else{
                // Rows that are not playing alternate backgrounds by position: position 3 gets the
                // odd color and position 4 the normal one.
                if (position % 2 == 1) {
                    songViewHolder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
                } else {
                    songViewHolder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
                }
                songViewHolder.onlineFavoriteLayout.setVisibility(View.VISIBLE);
                songViewHolder.onlinePlaycountLayout.setVisibility(View.VISIBLE);
                songViewHolder.onlineNowPlayingLayout.setVisibility(View.GONE);
            }
        } else {
            // Local songs reuse the uploader field for the artist, and their artwork comes from
            // the album art, with the same placeholder as online songs.
            songViewHolder.userNameTextView.setText(song.getArtist());
            Glide.with(context).load(song.getAlbumArt()).placeholder(R.drawable.icon_music_64dp).into(songViewHolder.imageView);

            // A playing local row shows its equalizer in stateOfflineImageView, while the online
            // layout stays hidden from the reset above.
            if (isSelected){
                songViewHolder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
                songViewHolder.stateOfflineImageView.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                songViewHolder.stateOfflineImageView.setImageDrawable(animationDrawable);
                songViewHolder.stateOfflineImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }else{
                if (position % 2 == 1) {
                    songViewHolder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
                } else {
                    songViewHolder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
                }
                // Hidden again here, repeating the reset done before the branch.
                songViewHolder.stateOfflineImageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Opens a popup anchored on the tapped menu button. Every handled item returns true, so the
     * click counts as consumed whichever option was picked.
     */
    public void openOptionMenu(View view, final int position, final Song song) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.playlist_song_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_playnext:
                        // addPlayNext reports success as a boolean, and each outcome gets its own
                        // message.
                        if (AudioManager.getInstance().addPlayNext(song)) {
                            Toast.makeText(context, "Playnext: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        } else {
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        }
                        break;
                    case R.id.menu_addtoqueue:
                        // The confirmation toast is shown before addToQueue runs, without checking
                        // any result from it.
                        Toast.makeText(context, "Added to queue: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        AudioManager.getInstance().addToQueue(song);
                        break;
                    case R.id.menu_remove_from_playlist:
                        // Nothing is shown when removal returns false. On success the song list is
                        // reloaded through the presenter rather than edited in place.
                        if (PlaylistUtils.removeFromPlaylist(context, playlist, song)) {
                            // The favourites playlist is recognised by comparing its name with the
                            // localized favourites string, so the activity can refresh its
                            // favourite state.
                            if (playlist.getName().equals(context.getString(R.string.favourites))) {
                                context.updateFavorite();
                            }
                            Toast.makeText(context, "Delete success", Toast.LENGTH_SHORT).show();
                            playlistSongPresenter.loadSongs();
                        }
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    public int getItemCount() {
        return this.songList.size();
    }

    /**
     * Drops the references to the activity and presenter. Click and menu handlers read both fields
     * when they run.
     */
    public void release() {
        this.context = null;
        this.playlistSongPresenter = null;
    }

    /**
     * Both colors are read from the given context's resources and wrapped as single-color state
     * lists.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(context.getResources()
                .getColor(R.color.media_item_icon_not_playing));
        colorStatePlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.thirdBackground));
    }
}
