/*
 * Shows online visualizer themes in a RecyclerView with their thumbnail, name, download count and
 * the way each one is unlocked. The adapter keeps its own list, which updateData replaces.
 * recheckDownloadedTheme re-marks each entry as downloaded by asking MyVisualizationPresetManager
 * whether it has the theme's id. A card click passes the whole list and the row position to a
 * VisualizerThemeOnlinePresenter, which handles the rest. releaseData drops the context, inflater,
 * presenter and list contents.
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

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.presenter.VisualizerThemeOnlinePresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VisualizerThemeAdapter extends RecyclerView.Adapter<VisualizerThemeAdapter.VisualizerThemeViewHolder> {

    private Context context;
    private VisualizerThemeOnlinePresenter visualizerThemePresenter;
    /**
     * Owned by the adapter and changed only through clear and addAll, so callers' lists are never
     * held directly.
     */
    private List<VisualizerTheme> visualizerThemes = new ArrayList();
    private LayoutInflater inflater;


    public VisualizerThemeAdapter(Context context, VisualizerThemeOnlinePresenter visualizerThemePresenter) {
        this.context = context;
        this.visualizerThemePresenter = visualizerThemePresenter;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public VisualizerThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisualizerThemeViewHolder(inflater.inflate(R.layout.item_visualizer_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(VisualizerThemeViewHolder holder, final int position) {
        final VisualizerTheme visualizerTheme = visualizerThemes.get(position);
        // The fee label is chosen by the first flag that holds, in this order: free, ads, rate,
        // share, premium, then a positive price. For example, a theme that is both free and
        // premium shows "Free". A non-free theme with no flags and price 2 shows the price
        // followed by its prefix, and price 0 falls to the last label.
        if (visualizerTheme.isFree()) {
            holder.feeTextView.setText("Free");
            holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.material_green));
        } else {
            if (visualizerTheme.isWatchAds()) {
                holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.blue_primary_dark));
                holder.feeTextView.setText("Ads");
            } else {
                if (visualizerTheme.isRate()) {
                    holder.feeTextView.setText("Rate");
                    holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.material_yellow));
                } else {
                    if (visualizerTheme.isShareApp()) {
                        holder.feeTextView.setText("Share");
                        holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.thirdBackground));
                    } else {
                        if (visualizerTheme.isPremium()) {
                            holder.feeTextView.setText("Premium");
                            holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.md_pink_500));
                        } else {
                            if (visualizerTheme.getPrice() > 0) {
                                holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.blue_primary_dark));
                                holder.feeTextView.setText(visualizerTheme.getPrice() + " " + visualizerTheme.getPricePrefix());
                            } else {
                                holder.feeTextView.setText("Unknow");
                                holder.feeTextView.setTextColor(ContextCompat.getColor(context, R.color.black_800));
                            }
                        }
                    }
                }
            }
        }

        // Thumbnails come from a URL and bypass the memory cache. The placeholder shows while
        // loading or when nothing loads.
        Glide.with(context).
                load(visualizerTheme.getImageThumbUrl()).
                skipMemoryCache(true).
                placeholder(R.drawable.icon_music_64dp)
                .into(holder.iconImageView);
        holder.visualizerThemeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
        holder.titleTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        holder.downloadTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        holder.downloadIcon.setColorFilter(MyThemeStore.textColorPrimary(context));
        holder.titleTextView.setText(visualizerTheme.getName());
        // The listener keeps the position from this bind. The presenter receives the list itself
        // and looks up the theme at that index.
        holder.visualizerThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visualizerThemePresenter.onClick(visualizerThemes, position);
            }
        });
        // Appending an empty string turns the numeric count into text.
        holder.downloadTextView.setText(visualizerTheme.getDownloadCount() + "");

        // For downloaded themes the fee label is made invisible rather than gone, so it keeps its
        // space in the layout. Both branches set all three views, so recycled rows never keep
        // stale visibility.
        if (visualizerTheme.isDownloaded()) {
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
        return visualizerThemes.size();
    }

    /**
     * Updates the downloaded flag on every theme from the preset manager, then rebinds all rows so
     * the badges and fee labels match.
     */
    public void recheckDownloadedTheme() {
        for (VisualizerTheme theme : visualizerThemes) {
            theme.setDownloaded(MyVisualizationPresetManager.getInstance().haveId(theme.getId()));
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the adapter's own list, replacing the previous ones, and redraws
     * everything.
     */
    public void updateData(List<VisualizerTheme> visualizerTheme) {
        visualizerThemes.clear();
        visualizerThemes.addAll(visualizerTheme);
        notifyDataSetChanged();
    }

    /**
     * After this call getItemCount returns 0. Binding again would find the context and inflater
     * null.
     */
    public void releaseData() {
        context = null;
        inflater = null;
        visualizerThemes.clear();
        visualizerThemePresenter = null;
    }

    public static class VisualizerThemeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.visualizerThemeLayout)
        protected CardView visualizerThemeLayout;

        @BindView(R.id.visualizerThemeIcon)
        protected AppCompatImageView iconImageView;

        @BindView(R.id.iconDownloaded)
        protected AppCompatImageView iconDownloadedImageView;

        @BindView(R.id.visualizerThemeTitle)
        protected TextView titleTextView;
        @BindView(R.id.visualizerThemeFee)
        protected TextView feeTextView;
        @BindView(R.id.downloadIcon)
        protected ImageView downloadIcon;
        @BindView(R.id.downloadTextview)
        protected TextView downloadTextView;

        @BindView(R.id.downloadedBackground)
        protected LinearLayout downloadedBackground;

        public VisualizerThemeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }
}
