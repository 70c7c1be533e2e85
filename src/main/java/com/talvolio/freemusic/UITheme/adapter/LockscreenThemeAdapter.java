/*
 * Shows a list of downloadable lockscreen themes as cards, each with a preview image, a name, a
 * download count and either a cost label or a downloaded marker. The adapter keeps its own list,
 * which updateData replaces. recheckDownloadedTheme rechecks each theme's downloaded flag with
 * LockScreenManager, and both methods then redraw every row. A tap on a card hands the whole list
 * and the tapped position to the presenter. releaseData drops the context and presenter, so it
 * belongs at the end of the adapter's use.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.presenter.LockScreenThemeOnlinePresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LockscreenThemeAdapter extends RecyclerView.Adapter<LockscreenThemeAdapter.LockscreenThemeViewHolder> {

    private Context context;
    private LockScreenThemeOnlinePresenter lockScreenThemeOnlinePresenter;
    /**
     * The list object belongs to the adapter: updateData copies the caller's items into it, so the
     * caller's list itself is never held here.
     */
    private List<LockscreenTheme> lockscreenThemes;

    public LockscreenThemeAdapter(Context context, LockScreenThemeOnlinePresenter lockScreenThemeOnlinePresenter) {
        lockscreenThemes = new ArrayList<>();
        this.context = context;
        this.lockScreenThemeOnlinePresenter = lockScreenThemeOnlinePresenter;
    }

    @Override
    public LockscreenThemeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets the right layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_lockscreen_theme, parent, false);
        return new LockscreenThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LockscreenThemeViewHolder holder, final int position) {
        final LockscreenTheme theme = lockscreenThemes.get(position);
        // The first matching flag wins, checked in the order free, ads, rate, share. A theme with
        // none of them falls through to the price label: a price of 0.99 with prefix "USD" reads
        // "0.99 USD".
        if (theme.isFree()) {
            holder.feeTextView.setText("Free");
            holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.material_green));
        } else if (theme.isWatchAds()) {
            holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.blue_primary_dark));
            holder.feeTextView.setText("Ads");
        } else if (theme.isRate()) {
            holder.feeTextView.setText("Rate");
            holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.material_yellow));
        } else if (theme.isShareApp()) {
            holder.feeTextView.setText("Share");
            holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_sound_cloud));
        } else {
            holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.blue_primary_dark));
            holder.feeTextView.setText(theme.getPrice() + " " + theme.getPricePrefix());
        }
        // The memory cache is skipped, so each bind loads the preview again, and the placeholder
        // shows until the load finishes. The thumbnail URL is first passed through
        // BlackHoleAPI.onServer.
        Glide.with(context).load(BlackHoleAPI.onServer(theme.getPreviewImageThumbUrl())).skipMemoryCache(true).placeholder(R.drawable.icon_music_64dp).into(holder.iconImageView);
        // Colors are read from MyThemeStore on every bind, so rows follow the current app theme
        // whenever they are redrawn.
        holder.lockScreenThemeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
        holder.titleTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        holder.downloadTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        holder.downloadIcon.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.titleTextView.setText(theme.getName());
        holder.lockScreenThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at this bind. updateData and
                // recheckDownloadedTheme both call notifyDataSetChanged, which rebinds rows after
                // the list changes.
                lockScreenThemeOnlinePresenter.onClick(lockscreenThemes, position);
            }
        });
        // Appending an empty string turns the count into text before it is passed to setText.
        holder.downloadTextView.setText(theme.getDownloadCount() + "");

        // Both branches set all three views because holders are recycled and would otherwise keep
        // a previous row's state. The fee label goes INVISIBLE so it keeps its space, while the
        // marker and background go GONE.
        if (theme.isDownloaded()) {
            holder.iconDownloadedImageView.setVisibility(View.VISIBLE);
            holder.downloadedBackground.setVisibility(View.VISIBLE);
            holder.feeTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconDownloadedImageView.setVisibility(View.GONE);
            holder.downloadedBackground.setVisibility(View.GONE);
            holder.feeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lockscreenThemes.size();
    }

    public void recheckDownloadedTheme() {
        for (LockscreenTheme lockscreenTheme : lockscreenThemes) {
            // Each theme's flag comes from asking the LockScreenManager singleton whether it holds
            // that id. The notifyDataSetChanged call afterwards redraws the downloaded markers.
            lockscreenTheme.setDownloaded(LockScreenManager.getInstance().haveId(lockscreenTheme.getId()));
        }
        notifyDataSetChanged();
    }

    public void updateData(List<LockscreenTheme> updatedList) {
        lockscreenThemes.clear();
        lockscreenThemes.addAll(updatedList);
        notifyDataSetChanged();
    }

    public void releaseData() {
        // After this call, binding a row or tapping a card would have no context or presenter to
        // use, so call it only when the list is being torn down.
        context = null;
        lockscreenThemes.clear();
        lockScreenThemeOnlinePresenter = null;
    }

    public static class LockscreenThemeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lockScreenThemeLayout)
        protected CardView lockScreenThemeLayout;

        @BindView(R.id.lockScreenThemeIcon)
        protected AppCompatImageView iconImageView;

        @BindView(R.id.iconDownloaded)
        protected AppCompatImageView iconDownloadedImageView;

        @BindView(R.id.lockScreenThemeTitle)
        protected TextView titleTextView;

        @BindView(R.id.lockScreenThemeFee)
        protected TextView feeTextView;

        @BindView(R.id.downloadIcon)
        protected ImageView downloadIcon;


        @BindView(R.id.downloadTextview)
        protected TextView downloadTextView;


        @BindView(R.id.downloadedBackground)
        protected LinearLayout downloadedBackground;

        public LockscreenThemeViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching binding class; every field must be
            // bound before onBindViewHolder uses it.
            ButterKnife.bind(this, itemView);
        }
    }
}
