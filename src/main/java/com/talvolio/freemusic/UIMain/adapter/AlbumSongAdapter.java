/*
 * Lists offline songs as rows with title, artist, duration and cover, and highlights the song the
 * player reports as current. A row tap goes to the SongClickPresenter, and the whole list is then
 * redrawn so the highlight follows playback. A popup menu sends per-song actions to the presenter,
 * the shared AudioManager, an edit screen, a ringtone path, or a delete confirmation that posts a
 * SongDeleteEvent. deleteSong removes a song from the media store, from storage and from the
 * in-memory list. For SectionIndexer, every song is its own section.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.activity.SongEditActivity;
import com.talvolio.freemusic.UIMain.even.SongDeleteEvent;
import com.talvolio.freemusic.UIMain.presenter.SongClickPresenter;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumSongAdapter extends RecyclerView.Adapter<AlbumSongAdapter.SongViewHolder>
        implements SectionIndexer {
    /**
     * These are shared by all instances and are filled once, from the first adapter's context, by
     * initializeColorStateLists; later contexts do not change them.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;
    /**
     * Side length in pixels of the square cover request. The constructor replaces 100 with the
     * item_song_normal_image dimension.
     */
    private int width = 100;

    /**
     * This is the caller's list object, kept by reference, and updateNewData and deleteSong change
     * it in place.
     */
    private List<OfflineSong> offlineSongList;
    private SongClickPresenter songClickPresenter;
    private MainActivity context;
    public AlbumSongAdapter(MainActivity context, List<OfflineSong> offlineSongList, SongClickPresenter songClickPresenter) {
        this.offlineSongList = offlineSongList;
        this.songClickPresenter = songClickPresenter;
        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }
        this.context = context;
        this.width = (int) context.getResources().getDimensionPixelSize(R.dimen
                .item_song_normal_image);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_normal,
                parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        final OfflineSong offlineSong = offlineSongList.get(position);
        holder.titleTextView.setText(offlineSong.getTitle());
        holder.descriptionTextView.setText(offlineSong.getArtist());

        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        // Duration is in milliseconds and is split into two-digit minutes and seconds. For
        // example, 245000 gives s 245, then m 4 and s 5, shown as 04:05. Minutes above 99 keep
        // every digit because m / 10 prints in full, so 125 minutes shows as 125.
        int s = offlineSong.getDuration() / 1000;
        int m = s / 60;
        s = s % 60;
        String time = "";
        time += m / 10 + "";
        time += m % 10 + "";
        time += ":";
        time += s / 10 + "";
        time += s % 10 + "";
        holder.songDuration.setText(time);

        // Songs without album art get the plain track icon. With art, the placeholder shows until
        // Glide finishes a square load of width pixels without the disk cache.
        if (!StringUtils.isEmpty(offlineSong.getAlbumArt())) {
            Glide.with(context)
                    .load(offlineSong.getAlbumArt())
                    .placeholder(R.drawable.icon_music_64dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                    .override(width, width)
                    .into(holder.iconImageView);
        } else {
            holder.iconImageView.setImageResource(R.drawable.icon_track);
        }
        holder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                songClickPresenter.onOfflineSongClick(offlineSongList, offlineSong);
                // Rebinds every row so the highlight and the state icon move to the newly chosen
                // song.
                notifyDataSetChanged();
            }
        });
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenu(view, position, offlineSong);
            }
        });

        // Both branches below set the background and the state icon's visibility, because a
        // recycled holder would otherwise keep the look of the row it showed before.
        boolean isCurrentSong = AudioManager.getInstance().getCurrentSongId() == offlineSong.getId();
        if (isCurrentSong) {
            boolean isPlaying = MusicPlayerRemote.isPlaying();
            holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
            if (isPlaying) {
                // The cast requires this resource to be an animation list, and starting it
                // animates the equalizer while the player reports playing.
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);

                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                holder.stateImageView.setImageDrawable(animationDrawable);
                holder.stateImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();

            } else {
                // A paused current song shows a still equalizer frame tinted with the not-playing
                // color.
                holder.stateImageView.setVisibility(View.VISIBLE);
                Drawable animationDrawable = ContextCompat.getDrawable(context, R.drawable.ic_equalizer1_white_36dp);
                DrawableCompat.setTintList(animationDrawable, colorStateNotPlaying);
                holder.stateImageView.setImageDrawable(animationDrawable);
            }
        } else {
            // Other rows alternate by position: odd positions such as 1 and 3 get the odd color,
            // even positions the normal color.
            if (position % 2 == 1) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));

            } else {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }

            holder.stateImageView.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return offlineSongList.size();
    }

    /**
     * clear runs before addAll, so passing the adapter's own list leaves it empty.
     */
    public void updateNewData(List<OfflineSong> songList) {
        offlineSongList.clear();
        offlineSongList.addAll(songList);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        // Every title is its own section, so section i lines up with row i, and the two mappings
        // below rely on that.
        String[] s = new String[offlineSongList.size()];
        for (int i = 0; i < offlineSongList.size(); i++) {
            s[i] = offlineSongList.get(i).getTitle();
        }
        return s;
    }

    @Override
    public int getPositionForSection(int i) {
        // Clamps i into the row range; with 5 songs, 7 gives 4 and -2 gives 0. On an empty list
        // any non-negative i gives -1.
        if (i < 0) {
            return 0;
        }

        if (i >= offlineSongList.size()) {
            return offlineSongList.size() - 1;
        }
        return i;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Uses the same clamping as getPositionForSection, since sections and rows map one to one.
        if (i < 0) {
            return 0;
        }

        if (i >= offlineSongList.size()) {
            return offlineSongList.size() - 1;
        }
        return i;
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.songLayout)
        CardView songCardView;

        @BindView(R.id.iconSong)
        ImageView iconImageView;

        @BindView(R.id.iconState)
        ImageView stateImageView;

        @BindView(R.id.buttonMore)
        AppCompatImageView menubutton;

        @BindView(R.id.title)
        TextView titleTextView;

        @BindView(R.id.description)
        TextView descriptionTextView;

        @BindView(R.id.songDuration)
        TextView songDuration;

        @BindView(R.id.checkbox)
        AppCompatCheckBox checkBox;

        public SongViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields above through
            // AlbumSongAdapter$SongViewHolder_ViewBinding. The returned Unbinder is not kept, so
            // nothing here clears the fields.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * position is the value captured at bind time, so it can be stale after the list changes; the
     * actions, add-to-playlist included, use the song the menu was opened for instead.
     */
    public void openOptionMenu(View view, final int position, final Song offlineSong) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.normal_song_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_play:
                        // Play hands the whole list to the presenter with this song as the start,
                        // the same path as a row tap, then redraws to move the highlight.
                        Toast.makeText(context, "Playing song: " +offlineSong.getTitle(), Toast.LENGTH_LONG).show();
                        songClickPresenter.onOfflineSongClick(offlineSongList, offlineSong);
                        notifyDataSetChanged();
                        break;
                    case R.id.menu_playnext:
                        // addPlayNext reports success as a boolean, and on false the user gets an
                        // error message instead of the confirmation.
                        if (AudioManager.getInstance().addPlayNext(offlineSong)) {
                            Toast.makeText(context, "Playnext: " +offlineSong.getTitle(), Toast.LENGTH_LONG).show();
                        } else {
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        }
                        break;
                    case R.id.menu_addtoqueue:
                        // Here the confirmation shows before the queue call, whatever that call
                        // does.
                        Toast.makeText(context, "Added to queue: " +offlineSong.getTitle(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(offlineSong);
                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareSong(context, offlineSong);
                        break;
                    case R.id.menu_delete:
                        // Deletion happens only after the user confirms the dialog.
                        showDialogDeleteSong(offlineSong);
                        break;
                    case R.id.menu_edit:
                        Intent intent = new Intent(context, SongEditActivity.class);
                        intent.putExtra("extra_id", offlineSong.getId());
                        // REQUEST_EDIT_SONG lets the activity recognise the result coming back
                        // from the edit screen.
                        context.startActivityForResult(intent, MainActivity.REQUEST_EDIT_SONG);
                        break;
                    case R.id.menu_add_playlist:
                        songClickPresenter.addToPlaylist(offlineSong);
                        break;
                    case R.id.menu_set_ringstone:
                        // From Android M on, setting a ringtone needs the write-settings
                        // permission, which the user grants on a system screen. Without it, the
                        // user is sent to that screen for this package, and this tap does not set
                        // the ringtone.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(context)) {
                                // The cast holds when the song comes from this adapter's list, as
                                // it does from onBindViewHolder. Any other Song type passed to
                                // this public method would throw here.
                                AudioManager.getInstance().setAsRingtoneAction(context, (OfflineSong) offlineSong);
                            } else {
                                Intent intent2 = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent2.setData(Uri.parse("package:" + context.getPackageName()));
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // If no activity can open that screen, the exception is swallowed
                                // and the tap has no further effect.
                                try {
                                    context.startActivity(intent2);
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            // Before M there is no runtime check for writing settings, so the
                            // ringtone is set directly.
                            AudioManager.getInstance().setAsRingtoneAction(context, (OfflineSong) offlineSong);
                        }
                        break;
                    default:
                        // Unknown menu ids fall through to this notice, and they still return true
                        // as handled.
                        Toast.makeText(context, "We will update this function soon" , Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Confirming deletes the song through LocalMusicProvider and posts a SongDeleteEvent with its
     * id. This method neither changes offlineSongList nor notifies the adapter.
     */
    private void showDialogDeleteSong(final Song offlineSong) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Confirm delete!")
                .setMessage("Are you sure you want to permanently delete the selected song?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        LocalMusicProvider.getInstance().deleteSong(offlineSong);
                        EventBus.getDefault().post(new SongDeleteEvent(offlineSong.getId()));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).create();

        dialog.show();
    }

    /**
     * Removes one song by media store id from the MediaStore table, from storage and from
     * offlineSongList, then returns the list size. File paths are read before the row delete,
     * because that delete removes the rows holding them.
     */
    public int deleteSong(int idToDelete) {
        StringBuilder enumeratedSongIds = new StringBuilder();
        String[] projection = new String[]{
                BaseColumns._ID,
                MediaStore.Audio.AudioColumns.DATA
        };
        // For id 42 the selection reads _id IN (42).
        enumeratedSongIds.append(BaseColumns._ID + " IN (");
        enumeratedSongIds.append(idToDelete);
        enumeratedSongIds.append(")");
        try {
            //Read the file paths of the matching rows before removing them
            Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, enumeratedSongIds.toString(), null, null);
            // A null cursor skips both the row delete and the file deletion, but the method still
            // notifies, shows the toast and removes the song from the list.
            if (c != null) {
                try {
                //After retrieving those values we can delete the items from the db
                context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, enumeratedSongIds.toString(), null);
                //We iterate over the cursor to delete the files
                c.moveToFirst();
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop does not run.
                while (!c.isAfterLast()) {
                    //get the file path
                    String filePath = c.getString(1);
                    //delete from storage
                    try {
                        // Column 1 is DATA from the projection, the file path. A file that fails
                        // to delete is logged, and a SecurityException is skipped. Every path
                        // advances the cursor so the loop moves on and one bad file does not stop
                        // the rest.
                        File songFile = new File(filePath);
                        if (!songFile.delete()) {
                            Log.e("MusicUtils", "Failed to delete file " + filePath);
                        }
                        c.moveToNext();
                    } catch (SecurityException ex) {
                        c.moveToNext();
                    } catch (NullPointerException e) {
                        Log.e("MusicUtils", "Failed to find file " + filePath);
                        c.moveToNext();
                    }
                }
                } finally {
                    // The close sits in finally so the cursor is released even if the row delete
                    // throws.
                    c.close();
                }
            }
            // Notifying the media root URI lets observers of any media content reload.
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            Toast.makeText(context, "Song deleted", Toast.LENGTH_SHORT).show();
        } catch (SecurityException ex) {
            // When permission is refused, the list is left as it was and its current size is
            // returned.
            Log.e("MusicUtils", "Failed to delete song " + idToDelete, ex);
            return offlineSongList.size();
        }

        // Removes every entry with this id, duplicates included.
        for (int i = 0; i < offlineSongList.size(); i++) {
            if (offlineSongList.get(i).getId() == idToDelete) {
                offlineSongList.remove(i);
                // Steps back after a removal so the element that shifted into slot i is checked,
                // including at i equal to 0.
                i--;
            }
        }
        return offlineSongList.size();
    }

    /**
     * Binds and click handlers dereference both fields, so call this only once the list is no
     * longer shown or tapped.
     */
    public void release() {
        songClickPresenter = null;
        context = null;
    }

    /**
     * Each list holds a single color, so the tint is the same in every view state.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.orange_sound_cloud));
        colorStatePlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.thirdBackground));
    }
}
