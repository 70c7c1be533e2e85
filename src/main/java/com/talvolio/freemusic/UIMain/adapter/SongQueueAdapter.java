/*
 * Shows the play queue held by AudioManager as a reorderable RecyclerView list, highlighting the
 * current entry and letting the user tap a row to play it or drag it by its offset label. Rows are
 * bound from the list returned by getCurrentPlayingList, and each row's position is compared with
 * AudioManager's current position to choose its background, offset label and equalizer icon. Drag
 * callbacks from the advrecyclerview library call onMoveItem, which reorders through
 * AudioManager.moveSong, and rebind every row when a drag starts and when it ends. Two static
 * ColorStateLists tint the equalizer icon and are shared by all instances.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.ViewUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.List;

public class SongQueueAdapter extends RecyclerView.Adapter<SongQueueAdapter.SongQueueViewHolder>
        implements DraggableItemAdapter<SongQueueAdapter.SongQueueViewHolder>, SectionIndexer {

    private Context context;
    private List<Song> songs;
    private int width = 100;
    /**
     * Static so the tints are resolved once and shared; the constructor fills them only while
     * either one is still null.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;

    public SongQueueAdapter(Context context) {
        this.context = context;
        // The adapter never reorders this list itself; onMoveItem delegates to
        // AudioManager.moveSong, and count, ids and binding all read from this field.
        songs = AudioManager.getInstance().getCurrentPlayingList();
        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }

        // Stable ids come from getItemId, which returns each song's unique id, so RecyclerView and
        // the drag library can follow rows across moves.
        setHasStableIds(true);
        // This pixel size replaces the initial 100 and is passed to Glide's override, so artwork
        // is decoded as a width-by-width square.
        width = context.getResources().getDimensionPixelSize(R.dimen.item_song_normal_image);
    }

    @Override
    public SongQueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongQueueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(SongQueueViewHolder holder, final int position) {
        final Song song = songs.get(position);
        // The listener captures the position at bind time; the full rebinds in the click handler
        // and at drag start and end refresh it.
        holder.songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current song and its index are set before playback starts;
                // notifyDataSetChanged then rebinds every row, because each row's highlight,
                // offset label and icon depend on the current position.
                AudioManager.getInstance().setCurrentSong(song, position);
                MusicPlayerRemote.playSong(song);

                notifyDataSetChanged();
            }
        });

        holder.title.setText(song.getTitle());

        // Only online songs are cast to OnlineSong, and local songs with no album art show the
        // default music icon.
        if (song.isOnline()) {
            Glide.with(context).
                    load(((OnlineSong) song).getArtworkUrl()).
                    override(width, width).
                    placeholder(R.drawable.icon_music_64dp).
                    into(holder.artWorkImageView);
        } else if (song.getAlbumArt() != null) {
            // Local album art skips Glide's disk cache and is loaded straight from its source each
            // time.
            Glide.with(context).
                    load(song.getAlbumArt()).
                    diskCacheStrategy(DiskCacheStrategy.NONE).
                    override(width, width).
                    placeholder(R.drawable.icon_music_64dp).
                    into(holder.artWorkImageView);
        } else {
            // Clearing first cancels any load still pending for this recycled view, so a late
            // image for an earlier song cannot replace the default icon.
            Glide.clear(holder.artWorkImageView);
            holder.artWorkImageView.setImageResource(R.drawable.icon_music_64dp);
        }

        // The label shows the offset from the current song: with the current song at 3, row 5
        // shows "2", row 1 shows "-2" and row 3 shows "0". The same label is the drag handle.
        holder.status.setText((position - AudioManager.getInstance().getCurrentPosition()) + "");

        if (position == AudioManager.getInstance().getCurrentPosition()) {
            holder.songLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));


            if (MusicPlayerRemote.isPlaying()) {
                // A fresh drawable is fetched on each bind, tinted with the playing colour and
                // started so the equalizer animates; the cast requires the resource to be an
                // animation-list.
                AnimationDrawable animationDrawablePlaying = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animationDrawablePlaying,
                        colorStatePlaying);
                holder.stateImageView.setImageDrawable(animationDrawablePlaying);
                holder.stateImageView.setVisibility(View.VISIBLE);
                animationDrawablePlaying.start();
            } else {
                holder.stateImageView.setVisibility(View.VISIBLE);
                Drawable drawableStill = ContextCompat.getDrawable(context, R.drawable.ic_equalizer1_white_36dp);
                DrawableCompat.setTintList(drawableStill,
                        colorStateNotPlaying);
                holder.stateImageView.setImageDrawable(drawableStill);
            }

        } else {
            // Other rows alternate colours by position parity, e.g. row 4 uses the normal colour
            // and row 5 the odd colour.
            if (position % 2 == 0)
                holder.songLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            else
                holder.songLayout.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));

            // GONE also hides an icon left over from when this recycled row showed the current
            // song.
            holder.stateImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public Object[] getSections() {
        // Each song is its own section, named by its title, so a section index equals a list
        // position; the two methods below only clamp out-of-range values.
        String[] mSections = new String[songs.size()];
        for (int i = 0; i < songs.size(); i++)
            mSections[i] = songs.get(i).getTitle();
        return mSections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With 10 songs, -3 gives 0, 12 gives 9 and 4 gives 4; with an empty queue any
        // non-negative index gives -1.
        if (sectionIndex < 0)
        {
            return 0;
        }
        else if (sectionIndex >= songs.size())
        {
            return songs.size() - 1;
        }
        return sectionIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Clamped the same way as getPositionForSection, because sections and positions map one to
        // one.
        if (position < 0)
        {
            return 0;
        }
        else if (position >= songs.size())
        {
            return songs.size() - 1;
        }
        return position;
    }

    @Override
    public boolean onCheckCanStartDrag(SongQueueViewHolder holder, int position, int x, int y) {
        final View containerView = holder.songLayout;
        // Converts the touch point into songLayout's coordinates by adding its left/top and its
        // translation rounded to the nearest pixel (a translation of 2.6 adds 3). The hit test
        // then allows a drag only when the touch lands on the status label.
        int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return ViewUtils.hitTest(holder.status, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(SongQueueViewHolder holder, int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses getUniqueId, while getPositionCurrentSong matches songs by getId.
        return songs.get(position).getUniqueId();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop position is accepted.
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d("demouserdrag", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
        // A move to the same position returns before AudioManager or RecyclerView see a no-op
        // move.
        if (fromPosition == toPosition) {
            return;
        }

        // AudioManager is reordered before notifying, so any rebind triggered by notifyItemMoved
        // reads the new order.
        AudioManager.getInstance().moveSong(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDragStarted(int position) {
        // notifyItemMoved does not rebind the rows in between, so their offset labels and
        // backgrounds are refreshed here and again when the drag ends.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once per inflated item; the draggable base class holds the drag
     * state that the library sets on each holder.
     */
    public static class SongQueueViewHolder extends AbstractDraggableItemViewHolder {
        private LinearLayout songLayout;
        private ImageView stateImageView;
        private ImageView button;
        private TextView title;
        private TextView status;
        private ImageView artWorkImageView;

        public SongQueueViewHolder(View itemView) {
            super(itemView);
            songLayout = (LinearLayout) itemView.findViewById(R.id.songLayout);
            stateImageView = (ImageView) itemView.findViewById(R.id.iconState);
            button = (ImageView) itemView.findViewById(R.id.button);
            artWorkImageView = (ImageView) itemView.findViewById(R.id.songImage);
            title = (TextView) itemView.findViewById(R.id.title);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }

    /**
     * Resolves the not-playing and playing tints from app colour resources into single-colour
     * state lists.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(context.getResources()
                .getColor(R.color.media_item_icon_not_playing));
        colorStatePlaying = ColorStateList.valueOf(context.getResources()
                .getColor(R.color.thirdBackground));
    }

    /**
     * Scans the queue linearly for the current song's id; both an empty queue and a missing id
     * return 0, which is also the first row's index.
     */
    public int getPositionCurrentSong() {
        long id = AudioManager.getInstance().getCurrentSongId();
        for (int i = 0; i < songs.size(); i++) {
            if (id == songs.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }
}
