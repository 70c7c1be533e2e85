/*
 * Shows the lockscreen themes already on the device as cards with a thumbnail and a name. It marks
 * the one whose id matches the stored "lockscreenTheme" preference. Thumbnails come from a
 * drawable resource for themes with negative ids and from an image path otherwise. The list is a
 * private copy swapped in by updateData. Tapping a thumbnail passes the context, the list and the
 * position to the installed-theme presenter, and releaseData drops the context and presenter at
 * teardown.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.presenter.LockscreenThemeInstalledPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class LockscreenThemeInstalledAdapter extends RecyclerView.Adapter<LockscreenThemeInstalledAdapter.LockscreenThemeViewHolder> {

    private Context context;
    private LockscreenThemeInstalledPresenter lockscreenThemeInstalledPresenter;
    private List<LockscreenTheme> lockscreenThemes;

    public LockscreenThemeInstalledAdapter(Context context, LockscreenThemeInstalledPresenter lockscreenThemeInstalledPresenter) {
        lockscreenThemes = new ArrayList<>();
        this.context = context;
        this.lockscreenThemeInstalledPresenter = lockscreenThemeInstalledPresenter;
    }

    @Override
    public LockscreenThemeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_lockscreen_theme_installed, parent, false);
        return new LockscreenThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LockscreenThemeViewHolder holder, final int position) {
        final LockscreenTheme theme = lockscreenThemes.get(position);
        // A negative id marks a theme whose thumbnail is a drawable resource; Integer.valueOf
        // makes Glide load the value as a resource id. Other themes load from a path. Neither
        // result is written to the disk cache.
        if (theme.getId() < 0) {
            Glide.with(context).load(Integer.valueOf(theme.getImageThumbId())).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_music_64dp).into(holder.iconImageView);
        } else {
            Glide.with(context).load(theme.getImageThumbPath()).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_music_64dp).into(holder.iconImageView);
        }
        holder.lockscreenThemeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
        holder.titleTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        holder.titleTextView.setText(theme.getName());
        // Only the icon listens for taps, not the whole card.
        holder.iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockscreenThemeInstalledPresenter.onClick(context, lockscreenThemes, position);
            }
        });
        // -1 is passed as the fallback when no theme has been stored. Example: a stored value of 3
        // shows the overlay only on the row whose theme id is 3. The else branch hides the overlay
        // on recycled rows.
        if (AppPreferents.getInstance(context).getInt("lockscreenTheme", -1) == theme.getId()) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lockscreenThemes.size();
    }

    public void updateData(List<LockscreenTheme> updatedList) {
        lockscreenThemes.clear();
        // Copies into the adapter's own list and redraws every row, which also refreshes the
        // selected overlay after the preference changes.
        lockscreenThemes.addAll(updatedList);
        notifyDataSetChanged();
    }

    public void releaseData() {
        // Binding or tapping after this would find no context or presenter, so call it only at
        // teardown.
        context = null;
        lockscreenThemes.clear();
        lockscreenThemeInstalledPresenter = null;
    }

    public static class LockscreenThemeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lockscreenThemeLayout)
        protected CardView lockscreenThemeLayout;

        @BindView(R.id.lockscreenThemeIcon)
        protected AppCompatImageView iconImageView;


        @BindView(R.id.lockscreenThemeTitle)
        protected TextView titleTextView;

        @BindView(R.id.selected_overlay)
        protected RelativeLayout selectedLayout;

        public LockscreenThemeViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields through the matching binding class before any bind
            // uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
