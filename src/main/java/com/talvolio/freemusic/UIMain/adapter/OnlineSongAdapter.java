/*
 * Lists online songs with artwork, uploader, like and play counts and duration, and highlights the
 * song that AudioManager reports as current. It also serves as a multi-select list for a
 * MainActivity toolbar. Rows are bound from onlineSongList, which updateNewData replaces and
 * addMoreData extends. A plain tap, or the Play menu item, hands a copy of the whole list and the
 * chosen song to SongClickPresenter and then rebinds all rows. A long press switches into
 * selection mode, where taps toggle each song's selected flag and numberSelected is reported to
 * the activity. SectionIndexer is answered with one section per song.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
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
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.presenter.SongClickPresenter;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OnlineSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {


    private MainActivity context;
    private SongClickPresenter songClickPresenter;
    /**
     * Owned by the adapter: updateNewData and addMoreData copy songs into it, so later changes to
     * the caller's lists do not show here.
     */
    private List<OnlineSong> onlineSongList  = new ArrayList<>();

    /**
     * Static, so shared by every instance. The constructor builds them only when either is null,
     * and releaseData on any instance nulls them for all, leaving the next constructor to rebuild
     * them.
     */
    private static ColorStateList colorStatePlaying;
    private static ColorStateList colorStateNotPlaying;
    /**
     * Per instance and always null at construction, so each new adapter reads the current theme's
     * primary text color.
     */
    private ColorStateList colorTextPrimary;

    private boolean mutilSelect = false;
    /**
     * Kept by hand alongside the songs' selected flags; the tap, long-press and setCheckAll paths
     * each adjust it and report it to the activity.
     */
    public int numberSelected;

    public OnlineSongAdapter(MainActivity context, SongClickPresenter songClickPresenter) {
        this.context = context;
        this.songClickPresenter = songClickPresenter;

        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }

        if (colorTextPrimary == null) {
            initializeColorStateList(context);
        }

    }

     /**
      * Empties the list and drops the activity and presenter, so getItemCount returns 0
      * afterwards.
      */
     public void releaseData(){
        onlineSongList.clear();
        context = null;
        songClickPresenter = null;
        colorStatePlaying = null;
        colorStateNotPlaying = null;
        colorTextPrimary = null;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song_online, viewGroup, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        final SongViewHolder holder = ((SongViewHolder) holder1);

        // Listeners are replaced on each bind, so they always act on the song most recently bound
        // to this holder.
        final OnlineSong song = onlineSongList.get(position);
        holder.titleTextView.setText(song.getTitle());
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.favoriteImage.setColorFilter(MyThemeStore.textColorSecondary(context));
        CompoundButtonCompat.setButtonTintList(holder.checkBox, colorTextPrimary);
        holder.userTextView.setText(song.getUsername());
        holder.likeCountTextView.setText(StringUtils.countConvertToString(song.getFavoriteCount()));
        holder.playCountTextView.setText(StringUtils.countConvertToString(song.getPlaybackCount()));
        holder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode a tap flips the flag and moves the count by one. The second
                // argument tells the activity whether every row is now selected; for example, 3
                // selected of 3 items gives true.
                if (mutilSelect) {
                    song.setSelected(!song.isSelected());
                    if (song.isSelected()) {
                        numberSelected++;
                    } else {
                        numberSelected--;
                    }
                    context.setMultiSelectedQuantity(numberSelected, numberSelected == getItemCount());
                    holder.checkBox.setChecked(song.isSelected());
                } else {
                   // Copied into a List<Song> for the presenter; notifyDataSetChanged then rebinds
                   // every row, so the now-playing check below runs again.
                   List<Song> onlineSongs = new ArrayList<>();
                   onlineSongs.addAll(onlineSongList);
                    songClickPresenter.onSongClick(onlineSongs,song);
                    notifyDataSetChanged();
                }
            }
        });
        holder.songCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mutilSelect) {
                    return true;
                }
                // Entering selection mode makes the pressed song the first one selected, and
                // notifyDataSetChanged rebinds all rows so checkboxes replace the menu buttons.
                mutilSelect = true;
                numberSelected = 1;
                context.toolbarMultiMode();

                context.setMultiSelectedQuantity(numberSelected, numberSelected == getItemCount());
                song.setSelected(true);
                notifyDataSetChanged();
                // Returning true consumes the long press, so no click fires on release.
                return true;
            }
        });
        // Checkbox and menu button swap by mode, and the checkbox state is reapplied from the song
        // on every bind because holders are recycled.
        if (mutilSelect) {
            holder.checkBox.setChecked(song.isSelected());
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.menubutton.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.menubutton.setVisibility(View.VISIBLE);
        }

        // highlight now playing song

        if (AudioManager.getInstance().getCurrentSongId() == song.getId()) {

            MusicPlayerRemote.isPlaying();
            holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
            holder.onlineFavoriteLayout.setVisibility(View.GONE);
            holder.onlinePlaycountLayout.setVisibility(View.GONE);
            holder.onlineNowPlayingLayout.setVisibility(View.VISIBLE);
            // The cast requires this drawable resource to be an animation list. It is tinted with
            // the shared playing color and started so that the row shows a moving indicator.
            AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
            DrawableCompat.setTintList(drawable, colorStatePlaying);
            holder.stateImageView.setImageDrawable(drawable);
            holder.stateImageView.setVisibility(View.VISIBLE);
            drawable.start();



        } else {
            // set background color
            if (position %2 == 1) { // odd item
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            } else {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }
            // Restores the counts and hides the now-playing block, since a recycled holder may
            // have shown the playing state before.
            holder.onlineFavoriteLayout.setVisibility(View.VISIBLE);
            holder.onlinePlaycountLayout.setVisibility(View.VISIBLE);
            holder.onlineNowPlayingLayout.setVisibility(View.GONE);
        }

        // format duration as mm:ss
        int durationInSeconds = song.getDuration() /1000;
        int minutes = ( durationInSeconds /60);
        int seconds = durationInSeconds % 60;
        // Each part is written as two digits. For example, 185000 ms gives 185 s, which is 3 min 5
        // s and shows as "03:05". Minutes of 100 or more show as minutes/10 followed by one digit.
        String time =""+ minutes/10 +minutes%10+":"+seconds/10+ seconds%10;
        holder.durationTextView.setText(time);
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenu(view,position,song);
            }
        });
        // Glide shows the placeholder until the artwork loads and center-crops it into the icon.
        Glide.with(context).load(song.getArtworkUrl())
                .placeholder(R.drawable.icon_music_64dp)
                .centerCrop().into(holder.imageView);

    }

    public boolean isMutilSelect() {
        return mutilSelect;
    }

    /**
     * Turning the mode off clears every song's selected flag; numberSelected and the visible rows
     * are not changed here.
     */
    public void setMutilSelect(boolean mutilSelect) {
        this.mutilSelect = mutilSelect;

        if (!mutilSelect) {
            for (Song song : onlineSongList) {
                song.setSelected(false);
            }
        }
    }

    /**
     * Sets every flag the same way and rebinds all rows. The activity gets the count through its
     * one-argument form; for example, checking all of 12 rows reports 12.
     */
    public void setCheckAll(boolean setcheck) {
        for (Song song : onlineSongList) {
            song.setSelected(setcheck);
        }
        notifyDataSetChanged();
        if (setcheck) {
            numberSelected = getItemCount();
            context.setMultiSelectedQuantity(numberSelected);
        } else {
            numberSelected = 0;
            context.setMultiSelectedQuantity(0);
        }
    }

    /**
     * Walks the list in display order, so selected songs come back in the order they appear.
     */
    public List<Song> getListSeletedSongs() {
        List<Song> songList = new ArrayList<>();
        for (Song song : onlineSongList) {
            if (song.isSelected()) {
                songList.add(song);
            }
        }
        return songList;
    }

    /**
     * Play takes the same path as a row tap; the other items act on the single song this menu was
     * opened for.
     */
    public void openOptionMenu(View view, final int position, final OnlineSong song){
        PopupMenu menu = new PopupMenu(view.getContext(),view);

        menu.getMenuInflater().inflate(R.menu.online_song_menu,menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.menu_play:
                        List<Song> onlineSongs = new ArrayList<>();
                        onlineSongs.addAll(onlineSongList);
                        Toast.makeText(context,"Playing song: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        songClickPresenter.onSongClick(onlineSongs,song);
                        notifyDataSetChanged();
                        break;
                    case R.id.menu_go_to_soundcloud:
                        AudioManager.getInstance().openTrackWithSoundCloud(context,song);
                        break;
                    case R.id.menu_playnext:
                        // Only this item checks a result from AudioManager, and a false return
                        // shows an error message instead of the toast.
                        boolean added = AudioManager.getInstance().addPlayNext(song);
                        if (added){
                            Toast.makeText(context,"Playnext: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        } else {
                            MyToast.showMessage("Sorry, we got some error, please try again",context);
                        }

                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context,"Added to queue: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(song);
                        break;
                    case R.id.menu_add_playlist:
                        // Uses the song the menu was opened for, even if the list changed after
                        // the row was bound.
                        songClickPresenter.addToPlaylist(song);
                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareSong(context, song);
                        break;
                    default:
                        MyToast.showMessage("not yet",context);
                        break;

                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    public int getItemCount() {
        return onlineSongList.size();
    }

    @Override
    public Object[] getSections() {
        // Each song is its own section, so a section index and a position always coincide.
        Song[] songsSection = new Song[onlineSongList.size()];
        for (int i = 0; i < onlineSongList.size(); i++) {
            songsSection[i] = onlineSongList.get(i);
        }
        return songsSection;
    }

    @Override
    public int getPositionForSection(int i) {
        // Clamps into 0 to size-1; with 5 songs, 7 gives 4 and -2 gives 0. With no songs, any
        // non-negative index gives -1.
        if (i < 0) {
            return 0;
        } else if (i >= onlineSongList.size()) {
            return onlineSongList.size() - 1;
        }
        return i;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Uses the same clamping as getPositionForSection, since sections and positions map one to
        // one.
        if (i < 0) {
            return 0;
        } else if (i >= onlineSongList.size()) {
            return onlineSongList.size() - 1;
        }
        return i;
    }

    /**
     * Reads fixed color resources through Resources.getColor, not theme attributes.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(
                context.getResources().getColor(R.color.media_item_icon_not_playing));
        colorStatePlaying = ColorStateList.valueOf(
                context.getResources().getColor(R.color.thirdBackground));
    }

    private void initializeColorStateList(Context context) {
        colorTextPrimary = ColorStateList.valueOf(MyThemeStore.textColorPrimary(context));
    }


    /**
     * Finds the views once per inflated row, and onBindViewHolder reuses them when the holder is
     * recycled.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        private CardView songCardView;
        ImageView imageView;
        ImageView favoriteImage;
        AppCompatImageButton menubutton;
        TextView titleTextView;
        TextView userTextView;
        TextView durationTextView;
        TextView likeCountTextView;
        TextView playCountTextView;
        LinearLayout onlinePlaycountLayout;
        LinearLayout onlineFavoriteLayout;
        LinearLayout onlineNowPlayingLayout;
        ImageView stateImageView;
        AppCompatCheckBox checkBox;

        public SongViewHolder(final View itemView) {
            super(itemView);
            songCardView = itemView.findViewById(R.id.songLayout);
            imageView = itemView.findViewById(R.id.icon_music);
            favoriteImage = itemView.findViewById(R.id.favoriteImage);
            titleTextView = itemView.findViewById(R.id.songTitle);
            userTextView = itemView.findViewById(R.id.uploadUser);
            durationTextView = itemView.findViewById(R.id.songDuration);
            likeCountTextView = itemView.findViewById(R.id.favoriteText);
            playCountTextView = itemView.findViewById(R.id.playCountText);
            menubutton = itemView.findViewById(R.id.button);
            onlinePlaycountLayout = itemView.findViewById(R.id.playCountLayout);
            onlineFavoriteLayout  = itemView.findViewById(R.id.favoriteLayout);
            onlineNowPlayingLayout = itemView.findViewById(R.id.nowPlaying);
            stateImageView = itemView.findViewById(R.id.iconState);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }


    /**
     * Replaces all rows but leaves numberSelected as it was; the new songs carry their own
     * selected flags.
     */
    public void updateNewData(List<OnlineSong> onlineSongs) {
        onlineSongList.clear();
        onlineSongList.addAll(onlineSongs);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the list and then rebinds every row.
     */
    public void addMoreData(List<OnlineSong> onlineSongs){
        onlineSongList.addAll(onlineSongs);
        notifyDataSetChanged();
    }

}
