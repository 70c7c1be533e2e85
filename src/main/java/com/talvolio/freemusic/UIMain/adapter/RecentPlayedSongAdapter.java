/*
 * Shows a list of recently played songs in a RecyclerView and routes row taps and popup-menu
 * actions to a RecentPlayedPresenter, the AudioManager singleton and the local music provider.
 * onBindViewHolder resets each recycled row, then fills it differently for online and offline
 * songs, and highlights the row whose id matches AudioManager's current song with an animated
 * equalizer icon. openOptionMenu turns menu picks into share, queue, play-next, edit, ringtone and
 * delete actions. Deletion is confirmed in a dialog that removes the file and posts a
 * SongDeleteEvent, while the two deleteSong overloads only trim the in-memory list and leave
 * notifying the view to the caller.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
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
import com.talvolio.freemusic.UIMain.activity.SongEditActivity;
import com.talvolio.freemusic.UIMain.even.SongDeleteEvent;
import com.talvolio.freemusic.UIMain.presenter.RecentPlayedPresenter;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecentPlayedSongAdapter extends RecyclerView.Adapter<RecentPlayedSongAdapter.SongViewHolder> {
    /**
     * Holds the caller's list reference as given, with no copy, so the deleteSong overloads also
     * remove entries from the caller's list.
     */
    private List<Song> songList;
    /**
     * Kept as an Activity rather than a plain Context because the edit action needs
     * startActivityForResult.
     */
    private Activity context;
    private int playlistId;

    /**
     * Static, so every instance of this adapter shares these tints; they are resolved once, from
     * the context of the first adapter that finds them unset.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;

    private RecentPlayedPresenter recentPlayedPresenter;


    public RecentPlayedSongAdapter(List<Song> list, Activity context, int playlistId, RecentPlayedPresenter recentPlayedPresenter) {
        this.songList = list;
        this.context = context;
        this.playlistId = playlistId;
        this.recentPlayedPresenter = recentPlayedPresenter;

        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }

        // Stable ids let RecyclerView match rows to songs across the notifyDataSetChanged calls
        // made after a play, since getItemId returns the song's own id rather than its position.
        setHasStableIds(true);

    }

    @Override
    public long getItemId(int position) {
        return songList.get(position).getId();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets the right layout params, but not attached,
        // because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_playlist, parent, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        final Song song = songList.get(position);
        holder.titleTextView.setText(song.getTitle());
        holder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets a copy of the list, so later removals from songList through
                // deleteSong do not change the queue it was given.
                List<Song> songs = new ArrayList<>();
                songs.addAll(songList);
                recentPlayedPresenter.onSongClick(songs, song);
                // Rebinds every row so the playing highlight moves to the tapped song.
                notifyDataSetChanged();
            }
        });

        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionMenu(v, position, song);
            }
        });

        // Recycled holders may still show the previous song's state, so every bind sets colors and
        // hides the online and offline extras before deciding what to show again.
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.onlineFavoriteImage.setColorFilter(MyThemeStore.textColorPrimary(context));

        //song offline
        holder.stateOfflineImageView.setVisibility(View.GONE);

        //song online
        holder.onlineLinearLayout.setVisibility(View.GONE);

        holder.userNameTextView.setText("");

        //Set duration
        int totalDuration = song.getDuration() / 1000;
        // Splits the length in seconds into digits for an mm:ss string. For example, 125000 ms
        // gives 125 s, so 5 s remain after whole minutes (digits 0 and 5) and 2 minutes (digits 0
        // and 2), giving "02:05". Past 99 minutes the tens digit grows past 9, so 6000 s shows as
        // "100:00".
        int secondTens = totalDuration % 60 / 10;
        int secondOnes = totalDuration % 60 % 10;

        int minuteTens = (totalDuration / 60) / 10;
        int minuteOnes = (totalDuration / 60) % 10;

        String duration = "" + minuteTens + minuteOnes + ":" + secondTens + secondOnes;

        holder.durationTextView.setText(duration);


        // The only test for the playing highlight is an id match against AudioManager's current
        // song.
        boolean isPlaying = AudioManager.getInstance().getCurrentSongId() == song.getId();

        if (song.isOnline()) {
            // The cast depends on isOnline() being true only for OnlineSong instances.
            OnlineSong onlineSong = (OnlineSong) song;
            holder.onlineLinearLayout.setVisibility(View.VISIBLE);

            holder.userNameTextView.setText("" + onlineSong.getUsername());

            // Favorite and play counts go through StringUtils.countConvertToString before display.
            holder.onlineFavoriteCountTextView.setText(StringUtils.countConvertToString(onlineSong.getFavoriteCount()));
            holder.onlinePlayCountTextView.setText(StringUtils.countConvertToString(onlineSong.getPlaybackCount()));

            Glide.with(context).load(onlineSong.getArtworkUrl()).placeholder(R.drawable.icon_music_64dp).into(holder.imageView);

            if (isPlaying) {
                // While playing, the equalizer takes the place of the favorite and play-count
                // blocks.
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));

                holder.onlineFavoriteLayout.setVisibility(View.GONE);
                holder.onlinePlaycountLayout.setVisibility(View.GONE);
                holder.onlineNowPlayingLayout.setVisibility(View.VISIBLE);

                // The equalizer is an AnimationDrawable; it is tinted with the shared playing
                // color and does not animate until start() is called.
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                holder.stateOnlineImageView.setImageDrawable(animationDrawable);
                holder.stateOnlineImageView.setVisibility(View.VISIBLE);

                animationDrawable.start();
            } else {
                // Rows that are not playing alternate backgrounds: odd positions use the odd color
                // and even positions, including 0, the normal color.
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
            // Offline rows show the artist where online rows show the uploader name, and load the
            // album art instead of the artwork URL.
            holder.userNameTextView.setText(song.getArtist());
            Glide.with(context).load(song.getAlbumArt()).placeholder(R.drawable.icon_music_64dp).into(holder.imageView);
            if (isPlaying) {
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

    /**
     * Online and offline songs get different menu resources, so the set of item ids reaching the
     * listener depends on song.isOnline().
     */
    public void openOptionMenu(View v, int position, Song song) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        if (song.isOnline())
            popup.getMenuInflater().inflate(R.menu.recent_played_song_menu, popup.getMenu());
        else
            popup.getMenuInflater().inflate(R.menu.normal_song_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every branch returns true below, so the click counts as handled whichever item
                // was picked.
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        AudioManager.getInstance();
                        AudioManager.shareSong(context, song);
                        break;
                    case R.id.menu_delete:
                        showDialogDeleteSong(song);
                        break;
                    case R.id.menu_add_playlist:
                        recentPlayedPresenter.addToPlaylist(song);
                        break;
                    case R.id.menu_addtoqueue:
                        // The toast is shown before addToQueue runs, so it appears whatever that
                        // call does.
                        Toast.makeText(context, "Added to queue: "+ song.getTitle(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(song);
                        break;
                    case R.id.menu_edit:
                        Intent intent = new Intent(context, SongEditActivity.class);
                        intent.putExtra("extra_id", song.getId());
                        // REQUEST_EDIT_SONG is what the hosting activity sees in onActivityResult
                        // when the edit screen returns. The song id travels under "extra_id".
                        context.startActivityForResult(intent, MainActivity.REQUEST_EDIT_SONG);
                        break;

                    // Unlike the card tap, this passes the live songList to the presenter rather
                    // than a copy.
                    case R.id.menu_play:
                        Toast.makeText(context, "Playing song: "+ song.getTitle(), Toast.LENGTH_LONG).show();
                        recentPlayedPresenter.onSongClick(songList, song);
                        notifyDataSetChanged();
                        break;

                    case R.id.menu_set_ringstone:
                        // Check if we are allowed to modify system settings
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.System.canWrite(context)) {
                                AudioManager.getInstance();
                                AudioManager.setAsRingtoneAction(context, (OfflineSong) song);
                            } else {

                                Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent2.setData(Uri.parse("package:" + context.getPackageName()));
                                // Added so the settings screen starts in its own task.
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent2);
                                } catch (Exception e) {
                                    // settings screen unavailable; ignore
                                }
                            }
                        } else {
                            AudioManager.getInstance();
                            AudioManager.setAsRingtoneAction(context, (OfflineSong) song);
                        }
                        break;

                    case R.id.menu_playnext:
                        // addPlayNext reports success as a boolean, which picks between the error
                        // message and the confirmation toast.
                        if (!AudioManager.getInstance().addPlayNext(song)) {
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        } else {
                            Toast.makeText(context, "Playnext: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        }
                        break;

                    default:
                        // Any item id not handled above, such as one present only in one of the
                        // two menus, ends here.
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Deletion waits for the user to confirm; cancelling only dismisses the dialog.
     */
    private void showDialogDeleteSong(Song song) {
        new AlertDialog.Builder(context)
                .setMessage("Are you sure you want to permanently delete the selected song?")
                .setTitle("Confirm delete!")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //delete
                        MusicFileUtils.deleteFromDevice(context, song.getId());
                        // The file is removed from the device first, then from
                        // LocalMusicProvider's data.
                        LocalMusicProvider.getInstance().deleteSong(song);

                        // This dialog leaves songList untouched; whoever receives the
                        // SongDeleteEvent is expected to trim the list, for example through
                        // deleteSong(int), and refresh the view.
                        EventBus.getDefault().post(new SongDeleteEvent(song.getId()));


                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * Delete a song from the list and return the remaining number of songs.
     */
    public int deleteSong(int songId) {
        // Removes every entry whose id matches, not just the first, and returns the remaining
        // count. After a removal the next element shifts into index i, so the loop steps i back by
        // one to look at it again, including when the match is at index 0.
        int position;
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId() == songId) {
                position = i;
                songList.remove(position);
                // With ids [5, 5, 7] and songId 5: index 0 matches and is removed, giving [5, 7],
                // and i goes to -1 then back to 0; the new 0 matches again, giving [7]; 7 does not
                // match, so 1 is returned. Nothing here notifies the RecyclerView.
                i = position - 1;
            }
        }
        return songList.size();
    }

    /**
     * Delete the given songs from the list and return the remaining number of songs.
     */
    public int deleteSong(List<Song> songs) {
        // Same shifting-index scheme as the single-id version, tried against each song in the
        // given list. After a removal the inner loop stops and the outer loop looks again at
        // whatever element now sits at i, comparing it against all the given songs.
        int position;
        for (int i = 0; i < songList.size(); i++) {
            // Runs in time proportional to the list size times the number of songs to delete, as
            // each list entry is compared against every given song until one matches.
            for (Song song : songs) {
                if (songList.get(i).getId() == song.getId()) {
                    position = i;
                    songList.remove(position);
                    // With list ids [3, 4, 3] and songs with ids {3}: index 0 is removed, giving
                    // [4, 3]; 4 matches nothing; then 3 is removed, giving [4], so 1 is returned.
                    // Nothing here notifies the RecyclerView.
                    i = position - 1;
                    break;
                }
            }
        }
        return songList.size();

    }


    @Override
    public int getItemCount() {
        // Reads the list size on each call, so removals from deleteSong show up once the caller
        // notifies the adapter.
        return songList.size();
    }

    /**
     * Drops the presenter reference; after this, row taps and the add-to-playlist and play menu
     * items call a null presenter, so they must not fire.
     */
    public void release() {
        recentPlayedPresenter = null;
    }

    /**
     * Looks up each row's child views once per inflated layout, so binding does no findViewById
     * calls.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView descriptionTextView;

        private CardView songCardView;
        AppCompatImageButton menubutton;

        LinearLayout onlineLinearLayout;
        LinearLayout onlinePlaycountLayout;
        LinearLayout onlineFavoriteLayout;
        LinearLayout onlineNowPlayingLayout;

        TextView onlinePlayCountTextView;
        TextView onlineFavoriteCountTextView;
        TextView userNameTextView;
        TextView durationTextView;
        ImageView onlineFavoriteImage;
        ImageView stateOnlineImageView;
        ImageView stateOfflineImageView;

        public SongViewHolder(View view) {
            super(view);

            songCardView = view.findViewById(R.id.songLayout);
            imageView = (ImageView) view.findViewById(R.id.icon_music);
            onlineFavoriteImage = view.findViewById(R.id.favouriteIcon);
            titleTextView = (TextView) view.findViewById(R.id.songTitle);
            descriptionTextView = (TextView) view.findViewById(R.id.description);
            menubutton = view.findViewById(R.id.button);

            onlineLinearLayout = view.findViewById(R.id.onlineContent);
            onlinePlaycountLayout = view.findViewById(R.id.playCountLayout);
            onlineFavoriteLayout = view.findViewById(R.id.favoriteLayout);
            onlineNowPlayingLayout = view.findViewById(R.id.nowPlaying);

            onlinePlayCountTextView = view.findViewById(R.id.playCountText);
            onlineFavoriteCountTextView = view.findViewById(R.id.favoriteText);
            userNameTextView = view.findViewById(R.id.uploadUser);
            durationTextView = view.findViewById(R.id.songDuration);
            stateOnlineImageView = view.findViewById(R.id.iconStateOnline);
            stateOfflineImageView = view.findViewById(R.id.iconStateOffline);
        }
    }

    /**
     * Wraps single resource colors into one-state ColorStateLists so DrawableCompat.setTintList
     * can tint the equalizer drawable with them.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.media_item_icon_not_playing));
        colorStatePlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.thirdBackground));
    }
}
