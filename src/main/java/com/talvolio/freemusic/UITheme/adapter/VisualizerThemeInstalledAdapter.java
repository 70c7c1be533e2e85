/*
 * Shows visualizer themes in a RecyclerView, one card per theme with a thumbnail, a title in the
 * current theme colors and an overlay on the theme whose id matches the preset manager's current
 * preset id. updateData replaces the whole list with a copy of the given themes and redraws every
 * row. A tap on a thumbnail hands the presenter the adapter's list and the tapped position.
 * releaseData drops the context, the list and the presenter, after which rows should no longer be
 * bound or tapped.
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

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.presenter.VisualizerThemeOnclickPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class VisualizerThemeInstalledAdapter extends RecyclerView.Adapter<VisualizerThemeInstalledAdapter.VisualizerThemeViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until the first updateData.
     */
    private List<VisualizerTheme> visualizerThemes = new ArrayList<>();
    private VisualizerThemeOnclickPresenter visualizerThemePresenter;


    public VisualizerThemeInstalledAdapter(Context context, VisualizerThemeOnclickPresenter visualizerThemePresenter) {
        this.context = context;
        this.visualizerThemePresenter = visualizerThemePresenter;
    }

    @Override
    public VisualizerThemeInstalledAdapter.VisualizerThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_visualizer_theme_installed, parent, false);
        return new VisualizerThemeInstalledAdapter.VisualizerThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VisualizerThemeInstalledAdapter.VisualizerThemeViewHolder holder, final int position) {

        // A negative id below picks the drawable-resource thumbnail with both memory and disk
        // caching off. Any other id loads the thumbnail URL, skipping only the memory cache.
        final VisualizerTheme theme = visualizerThemes.get(position);

        //check whether the visualizer is online visualizer or not
        if (theme.getId() < 0)
            Glide.with(context)
                    .load(theme.getImageThumbId())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.icon_music_64dp)
                    .into(holder.iconImageView);
        else
            Glide.with(context)
                    .load(theme.getImageThumbUrl())
                    .skipMemoryCache(true)

                    .placeholder(R.drawable.icon_music_64dp)
                    .into(holder.iconImageView);


        // Every row gets the selected-item background whether or not it is selected. Selection is
        // shown only by the overlay set further down.
        holder.visualizerThemeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
        holder.titleTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        holder.titleTextView.setText(theme.getName());


        holder.iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the adapter's own list together with the position captured when this row
                // was bound.
                visualizerThemePresenter.onClick(visualizerThemes, position);

            }
        });
        // The overlay appears only on the theme whose id equals the manager's current id; with
        // current id 3, only the theme with id 3 is marked. The mark is refreshed only when rows
        // are rebound.
        if (MyVisualizationPresetManager.getInstance().getCurrentPresetId() == theme.getId()) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return visualizerThemes.size();
    }

    /**
     * Clearing first makes repeated calls replace the rows rather than append to them. Only the
     * elements are copied in, so later changes to the caller's list do not reach the adapter.
     */
    public void updateData(List<VisualizerTheme> themes) {
        visualizerThemes.clear();
        visualizerThemes.addAll(themes);
        notifyDataSetChanged();
    }

    /**
     * Binding needs the context and taps need the presenter, so this must come only after the list
     * will no longer be bound or tapped.
     */
    public void releaseData() {
        this.context = null;
        visualizerThemes.clear();
        this.visualizerThemePresenter = null;

    }


    /**
     * The fields are protected so that ButterKnife.bind, through the binding class in this
     * package, can assign them.
     */
    public static class VisualizerThemeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.visualizerThemeLayout)
        protected CardView visualizerThemeLayout;

        @BindView(R.id.visualizerThemeIcon)
        protected AppCompatImageView iconImageView;

        @BindView(R.id.visualizerThemeTitle)
        protected TextView titleTextView;

        @BindView(R.id.selected_overlay)
        protected RelativeLayout selectedLayout;


        public VisualizerThemeViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
