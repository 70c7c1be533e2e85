/*
 * Binds a list of offline songs into RecyclerView rows showing title, artist, duration, album art
 * and a playing indicator, and routes taps on them. A normal tap hands the list and song to the
 * presenter for playback. A long press enters multi-select mode, in which taps toggle each song's
 * own selected flag and the running count is reported to MainActivity. The row menu drives queue,
 * play-next, ringtone, edit, share, playlist and delete actions. The list given to the constructor
 * is held by reference and changed in place by updateNewData and deleteSong, while two static tint
 * lists are shared by all instances until release clears them.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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
import com.talvolio.freemusic.UIMain.ulti.DialogUtils;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements SectionIndexer {

  private SongClickPresenter songClickPresenter;
  private MainActivity context;
  private List<OfflineSong> offlineSongList;
  /**
   * Replaced in the constructor by a dimension in pixels and used as both sides of the square size
   * Glide loads album art at.
   */
  private int width = 100;
  /**
   * Static, so every adapter shares these tints; they are built only while either one is null.
   */
  private static ColorStateList colorStatePlaying;
  private static ColorStateList colorStateNotPlaying;
  /**
   * Chooses between checkbox and menu button on each row and changes what a row tap does; set by a
   * long press and by setMutilSelect.
   */
  private boolean mutilSelect = false;
  /**
   * Incremented and decremented as flags toggle and set outright by long press and setCheckAll;
   * when it equals getItemCount, MainActivity is told that everything is selected.
   */
  public int numberSelected;
  private ColorStateList colorTextPrimary;

  public SongAdapter(MainActivity context, List<OfflineSong> offlineSongList,
      SongClickPresenter songClickPresenter) {
    // The reference is stored, not copied, so later clears, adds and removes here also change the
    // caller's list.
    this.offlineSongList = offlineSongList;
    this.songClickPresenter = songClickPresenter;
    // After the first adapter builds these, later adapters reuse them unless release has nulled
    // them.
    if (colorStateNotPlaying == null || colorStatePlaying == null) {
      initializeColorStateLists(context);
    }
    // An instance field, so on a new adapter it is always null and always built here.
    if (colorTextPrimary == null) {
      initializeColorStateList(context);
    }
    this.context = context;
    width = context.getResources().getDimensionPixelSize(R.dimen.item_song_normal_image);
  }

  @Override
  public SongViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    // Passing the parent with false gives the row the parent's layout params without attaching it;
    // RecyclerView attaches it itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_song_normal, parent, false);

    return new SongViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final SongViewHolder holder, final int position) {
    // Holders are recycled, so every view state, listener and visibility is set in both directions
    // on each bind.
    final OfflineSong offlineSong = offlineSongList.get(position);
    holder.titleTextView.setText(offlineSong.getTitle());
    holder.descriptionTextView.setText(offlineSong.getArtist());
    holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
    CompoundButtonCompat.setButtonTintList(holder.checkBox, colorTextPrimary);
    //convert mili second into mins:second
    int seconds = offlineSong.getDuration() / 1000;
    int remainder = seconds % 60;
    int minute = seconds / 60;
    // Pads each part to two digits; for 185000 ms, seconds is 185, minute 3 and remainder 5,
    // giving "03:05". Minutes are not folded into hours, so 75 minutes shows as "75:xx".
    String length =
        "" + (minute < 10 ? "" + minute / 10 + minute % 10 : minute + "") + ":" + (remainder < 10
            ? "" + remainder / 10 + remainder % 10 : remainder + "");
    holder.songDuration.setText(length);

    // With an art path, Glide loads it at width by width with no disk cache and a placeholder;
    // without one, a fixed track icon is shown.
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

    // The listeners are replaced on every bind so they capture this row's song and holder, not the
    // ones from an earlier bind of the same holder.
    holder.songCardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mutilSelect) {
          offlineSong.setSelected(!offlineSong.isSelected());
          if (offlineSong.isSelected()) {
            numberSelected++;
          } else {
            numberSelected--;
          }
          // The second argument is true only when every row is selected.
          context.setMultiSelectedQuantity(numberSelected,
              numberSelected == getItemCount() ? true : false);
          holder.checkBox.setChecked(offlineSong.isSelected());
        } else {
          songClickPresenter
              .onOfflineSongClick(offlineSongList, offlineSong);
          SongAdapter.this.notifyDataSetChanged();
        }
      }
    });

    // The checkbox toggles its own checked state when clicked, so only the song's flag and the
    // count are updated here.
    holder.checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        offlineSong.setSelected(!offlineSong.isSelected());
        if (offlineSong.isSelected()) {
          numberSelected++;
        } else {
          numberSelected--;
        }
        context.setMultiSelectedQuantity(numberSelected,
            numberSelected == getItemCount() ? true : false);
      }
    });

    holder.songCardView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (mutilSelect) {
          return true;
        }
        // Enters multi-select with this song as the only selection, then rebinds every row so
        // checkboxes replace the menu buttons.
        mutilSelect = true;
        numberSelected = 1;
        context.toolbarMultiMode();
        context.setMultiSelectedQuantity(numberSelected,
            numberSelected == getItemCount() ? true : false);
        offlineSong.setSelected(true);
        notifyDataSetChanged();
        // Returning true consumes the press, so the normal click handling does not run as well.
        return true;
      }
    });

    if (mutilSelect) {
      holder.checkBox.setChecked(offlineSong.isSelected());
      holder.checkBox.setVisibility(View.VISIBLE);
      holder.menubutton.setVisibility(View.GONE);
    } else {
      holder.checkBox.setVisibility(View.GONE);
      holder.menubutton.setVisibility(View.VISIBLE);
    }
    holder.menubutton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openOptionMenu(v, position, offlineSong);
      }
    });
    // A row counts as current when its song id equals the id AudioManager reports. It then gets
    // the selected background and an animated equalizer while playing, or a static one when
    // paused.
    long currentSong = AudioManager.getInstance().getCurrentSongId();
    boolean isCurrentPlaying = currentSong == offlineSong.getId();
    if (isCurrentPlaying) {
      boolean isPlaying = MusicPlayerRemote.isPlaying();
      holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
      if (isPlaying) {
        AnimationDrawable icon = (AnimationDrawable) ContextCompat
            .getDrawable(context, R.drawable.ic_equalizer_white_36dp);
        DrawableCompat.setTintList(icon, colorStatePlaying);
        holder.stateImageView.setImageDrawable(icon);
        holder.stateImageView.setVisibility(View.VISIBLE);
        icon.start();
      } else {
        holder.stateImageView.setVisibility(View.VISIBLE);
        Drawable iconPause = ContextCompat
            .getDrawable(context, R.drawable.ic_equalizer1_white_36dp);
        DrawableCompat.setTintList(iconPause, colorStateNotPlaying);
        holder.stateImageView.setImageDrawable(iconPause);
      }
    } else {
      // Rows that are not current alternate backgrounds, with odd positions using the odd color.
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

  // update list new data
  public void updateNewData(List<OfflineSong> listNew) {
    offlineSongList.clear();
    offlineSongList.addAll(listNew);
    this.notifyDataSetChanged();
  }

  /**
   * @see SectionIndexer
   */
  @Override
  public Object[] getSections() {
    // Each title is its own section, so section indexes line up one to one with positions.
    String[] characters = new String[offlineSongList.size()];
    for (int i = 0; i < offlineSongList.size(); i++) {
      characters[i] = offlineSongList.get(i).getTitle();
    }
    return characters;
  }

  @Override
  public int getPositionForSection(int sectionIndex) {
    // Clamps to the list bounds. With 10 songs, 12 gives 9 and -3 gives 0, while an empty list
    // gives -1 for any non-negative index.
    if (sectionIndex < 0) {
      return 0;
    }
    if (sectionIndex >= offlineSongList.size()) {
      return offlineSongList.size() - 1;
    }
    return sectionIndex;
  }

  @Override
  public int getSectionForPosition(int position) {
    // Applies the same clamping as getPositionForSection, so positions and sections map to each
    // other unchanged.
    if (position < 0) {
      return 0;
    }
    if (position >= offlineSongList.size()) {
      return offlineSongList.size() - 1;
    }
    return position;
  }

  public static class SongViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.songDuration)
    TextView songDuration;
    @BindView(R.id.iconSong)
    ImageView iconImageView;
    @BindView(R.id.iconState)
    ImageView stateImageView;
    @BindView(R.id.buttonMore)
    AppCompatImageView menubutton;
    @BindView(R.id.songLayout)
    CardView songCardView;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkBox;

    public SongViewHolder(View itemView) {
      super(itemView);
      // Fills each annotated field from itemView by its resource id.
      ButterKnife.bind(this, itemView);
    }
  }

  private static void initializeColorStateLists(Context context) {

    // The not-playing tint is used on the paused icon and the playing tint on the animated icon.
    colorStateNotPlaying = ColorStateList
        .valueOf(context.getResources().getColor(R.color.orange_sound_cloud));

    colorStatePlaying = ColorStateList
        .valueOf(context.getResources().getColor(R.color.thirdBackground));

  }

  private void initializeColorStateList(Context context) {

    colorTextPrimary = ColorStateList.valueOf(MyThemeStore.textColorPrimary(context));
  }

  /**
   * Menu actions, add-to-playlist included, use the song that was captured at bind time.
   */
  public void openOptionMenu(View v, final int position, final OfflineSong offlineSong) {

    // The popup is anchored to the tapped menu button, and every action uses the song captured
    // when the row was bound.
    PopupMenu menuOption = new PopupMenu(v.getContext(), v);
    MenuInflater menuInflater = menuOption.getMenuInflater();
    menuInflater.inflate(R.menu.normal_song_menu, menuOption.getMenu());
    menuOption.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.menu_addtoqueue:
            Toast
                .makeText(context, "Added to queue: " + offlineSong.getTitle(), Toast.LENGTH_LONG)
                .show();
            AudioManager.getInstance().addToQueue(offlineSong);
            break;
          case R.id.menu_playnext:
            // The boolean from addPlayNext chooses between the success toast and the error
            // message.
            boolean playNext = AudioManager.getInstance().addPlayNext(offlineSong);
            if (playNext) {
              Toast.makeText(context, "Playnext: " + offlineSong.getTitle(), Toast.LENGTH_LONG)
                  .show();
            } else {
              MyToast.showMessage("Sorry, we got some error, please try again", context);
            }
            break;
          case R.id.menu_delete:
            SongAdapter.this.showDialogDeleteSong(offlineSong);
            break;
          case R.id.menu_play:
            Toast.makeText(context, "Playing song: " + offlineSong.getTitle(), Toast.LENGTH_LONG)
                .show();
            // Does the same as a plain row tap: playback through the presenter, then a full rebind
            // so the playing highlight moves.
            songClickPresenter
                .onOfflineSongClick(offlineSongList, offlineSong);
            SongAdapter.this.notifyDataSetChanged();
            break;
          case R.id.menu_set_ringstone:
            // From API 23 on, changing the ringtone needs the write-settings grant. Without it,
            // the settings screen for this package opens instead and the ringtone is left
            // unchanged. Any exception from starting that screen is ignored.
            if (Build.VERSION.SDK_INT >= 23) {
              if (Settings.System.canWrite(context)) {
                AudioManager.getInstance().setAsRingtoneAction(context, offlineSong);
              } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK lets the settings screen be started as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                  context.startActivity(intent);
                } catch (Exception ex) {
                }
              }
            } else {
              AudioManager.getInstance().setAsRingtoneAction(context, offlineSong);
            }
            break;
          case R.id.menu_edit:
            Intent editIntent = new Intent(context, SongEditActivity.class);
            editIntent.putExtra("extra_id", offlineSong.getId());
            // REQUEST_EDIT_SONG is the one the activity must check to receive the edit result.
            context.startActivityForResult(editIntent, MainActivity.REQUEST_EDIT_SONG);
            break;
          case R.id.menu_add_playlist:

            songClickPresenter.addToPlaylist(offlineSong);

            break;
          case R.id.menu_share:
            AudioManager.getInstance().shareSong(context, offlineSong);
            break;
          default:
            Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
            break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
      }
    });

    menuOption.show();
  }

  public boolean isMutilSelect() {
    return mutilSelect;
  }

  public void setMutilSelect(boolean mutilSelect) {
    this.mutilSelect = mutilSelect;
    // Leaving multi-select clears every song's flag, but it neither resets numberSelected nor
    // notifies the adapter.
    if (!mutilSelect) {
      for (Song song : offlineSongList) {
        song.setSelected(false);
      }
    }
  }

  public void setCheckAll(boolean isCheckAll) {
    for (Song song : offlineSongList) {
      song.setSelected(isCheckAll);
    }
    // Rebinds all rows so the checkboxes reflect the new flags, then reports the count through the
    // one-argument overload.
    this.notifyDataSetChanged();
    if (isCheckAll) {
      numberSelected = getItemCount();
      context.setMultiSelectedQuantity(numberSelected);
    } else {
      numberSelected = 0;
      context.setMultiSelectedQuantity(numberSelected);
    }
  }

  //ask for confirmation, then delete the song from the device
  private void showDialogDeleteSong(final Song offlineSong) {
    DialogUtils
        .showNormalDialog(context, "Confirm delete!",
            "Are you sure you want to permanently delete the selected song?",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // On confirm, the file is removed, then the song is removed from the local
                // provider, then a SongDeleteEvent carrying its id is posted. The adapter's own
                // list is not changed here.
                MusicFileUtils.deleteFromDevice(context, offlineSong.getId());
                LocalMusicProvider.getInstance().deleteSong(offlineSong);
                EventBus.getDefault().post(new SongDeleteEvent(offlineSong.getId()));
              }
            });
  }

  public List<Song> getListSeletedSongs() {
    // Builds a new list of the flagged songs in list order; it is empty when nothing is selected.
    List<Song> songWillDels = new ArrayList<>();
    for (Song song : offlineSongList) {
      if (song.isSelected()) {
        songWillDels.add(song);
      }
    }
    return songWillDels;
  }

  /**
   * After removing index i the loop steps back one, so the next element is not skipped, including
   * when the match is at i == 0.
   */
  public int deleteSong(int songId) {
    // Removes every entry with the id, duplicates included, and returns the remaining size without
    // notifying. For ids [4, 4, 7] and songId 4, the first 4 is removed at i 0, i steps back and
    // the second 4 is removed at i 0, leaving [7] and returning 1.
    for (int i = 0; i < offlineSongList.size(); i++) {
      if (offlineSongList.get(i).getId() == songId) {
        offlineSongList.remove(i);
        i--;
      }
    }
    return offlineSongList.size();
  }

  /**
   * Every list item is compared against every song to delete, so the cost is list size times
   * deletion count; the same step back after a removal applies, and the inner loop stops so the
   * element now at i is compared against all the songs again.
   */
  public int deleteSong(List<Song> songWillDels) {
    // For ids [1, 2, 3] and songs with ids 2 and 3, i 1 removes 2, i steps back to 0 and then
    // returns to 1, where 3 is removed, leaving [1] and returning 1.
    for (int i = 0; i < offlineSongList.size(); i++) {
      for (Song song : songWillDels) {
        if (offlineSongList.get(i).getId() == song.getId()) {
          offlineSongList.remove(i);
          i--;
          break;
        }
      }
    }
    return offlineSongList.size();
  }

  public void release() {
    // The static tints are nulled as well, so the next adapter constructed rebuilds them from its
    // own context.
    songClickPresenter = null;
    colorStatePlaying = null;
    colorStateNotPlaying = null;
    colorTextPrimary = null;
  }
}
