/*
 * Shows the main themes as cards in a RecyclerView and marks the one that is currently applied.
 * The constructor reads the current theme id once from MainThemeData. onBindViewHolder fills each
 * card and shows the selected overlay on the card whose id matches. A click passes the theme to a
 * MainThemeOnclickPresenter. notifyDataSetChanged2 then re-reads the current id and rebinds every
 * row, so the overlay follows whatever theme is current afterwards. The list given to the
 * constructor is stored as the same reference.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.presenter.MainThemeOnclickPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

import java.util.List;

public class SelectMainThemeAdapter extends RecyclerView.Adapter<SelectMainThemeAdapter.VisualizerMainViewHolder> {

    private SkinSelectActivity activity;
    private List<MainTheme> mainThemes;
    private LayoutInflater inflater;
    private MainThemeOnclickPresenter mainThemeOnclickPresenter;
    /**
     * Id of the applied theme, compared with each item's id during binding. It is refreshed only
     * in the constructor and after a click.
     */
    private int currentThemeId;

    public SelectMainThemeAdapter(SkinSelectActivity activity, List<MainTheme> mainThemes, int width, int height) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        currentThemeId = MainThemeData.getCurrentThemeId(activity);
        this.mainThemes = mainThemes;
        this.mainThemeOnclickPresenter = new MainThemeOnclickPresenter();
        this.width = width;
        this.height = height;
    }

    /**
     * Field initializers run before the constructor body. So these 100 defaults are replaced by
     * the constructor's width and height even though they are declared below it.
     */
    private int width = 100;
    private int height = 100;

    @Override
    public VisualizerMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisualizerMainViewHolder(inflater.inflate(R.layout.item_main_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(VisualizerMainViewHolder holder, int position) {
        final MainTheme mainTheme = mainThemes.get(position);
        holder.titleTextView.init(activity);
        // Only default themes load a thumbnail here; for other themes the icon is cleared and
        // hidden so a recycled holder does not keep the previous image.
        if (mainTheme.isDefault()) {
            holder.iconImageView.setVisibility(View.VISIBLE);
            Glide.with(activity).
                    load(mainTheme.getImageThumbId()).
                    skipMemoryCache(false).
                    diskCacheStrategy(DiskCacheStrategy.NONE).
                    override(width, height)
                    .into(holder.iconImageView);
        } else {
            Glide.clear(holder.iconImageView);
            holder.iconImageView.setImageDrawable(null);
            holder.iconImageView.setVisibility(View.GONE);
        }
        holder.titleTextView.setText(mainTheme.getName());
        holder.visualizerThemeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(activity));
        // The listener keeps this row's theme. It is set again on every bind, so a recycled holder
        // whose listener was removed gets one back.
        holder.visualizerThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainThemeOnclickPresenter.onClick(activity, mainTheme);
                notifyDataSetChanged2();
            }
        });

        // The applied theme's card shows the overlay and loses its listener, so tapping it does
        // nothing. The else branch is needed because a recycled holder may still show the overlay
        // from an earlier row.
        if (currentThemeId == mainTheme.getId()) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
            holder.visualizerThemeLayout.setOnClickListener(null);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The id must be re-read before notifyDataSetChanged so the rebind compares against the new
     * value. For example, if the presenter made theme 3 current, only the row with id 3 shows the
     * overlay.
     */
    private void notifyDataSetChanged2() {
        currentThemeId = MainThemeData.getCurrentThemeId(activity);
        notifyDataSetChanged();
    }

    /**
     * Clears only the activity reference. The theme list and presenter stay referenced.
     */
    public void releaseData() {
        activity = null;
    }

    @Override
    public int getItemCount() {
        return mainThemes.size();
    }

    public static class VisualizerMainViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainThemeLayout)
        protected CardView visualizerThemeLayout;

        @BindView(R.id.mainThemeIcon)
        protected AppCompatImageView iconImageView;

        @BindView(R.id.mainThemeTitle)
        protected ATEPrimaryTextView titleTextView;
        @BindView(R.id.selected_overlay)
        protected RelativeLayout selectedLayout;

        public VisualizerMainViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
