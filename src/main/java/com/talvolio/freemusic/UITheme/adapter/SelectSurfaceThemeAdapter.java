/*
 * Lists the surface themes held in MainThemeData and marks the applied one with an overlay. The
 * constructor reads the current surface theme id. Each bind loads the theme's thumbnail at the
 * given size and compares the theme's id with that cached value. A click parses the theme's JSON
 * config and installs it through SkyNoteBackgroundView. It stores the theme id in AppPreferents
 * under "surfaceTheme". Then notifyDataSetChanged2 re-reads the id, tells the activity that the
 * surface changed, and rebinds all rows.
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

import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.model.theme.SurfaceTheme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSurfaceThemeAdapter extends RecyclerView.Adapter<SelectSurfaceThemeAdapter.VisualizerMainViewHolder> {

    private SkinSelectActivity activity;
    /**
     * Refers to the list shared through MainThemeData rather than a copy. getItemCount and binding
     * read whatever that list holds at the time.
     */
    private List<SurfaceTheme> surfaceThemes = MainThemeData.surfaceThemes;
    private LayoutInflater inflater;
    private int currentThemeId;

    public SelectSurfaceThemeAdapter(SkinSelectActivity activity, int width, int height) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        currentThemeId = MainThemeData.getCurrentSurfaceThemeId(activity);

        this.width = width;
        this.height = height;
    }

    /**
     * These run before the constructor body, so the constructor's width and height replace the 100
     * defaults.
     */
    private int width = 100;
    private int height = 100;

    @Override
    public VisualizerMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisualizerMainViewHolder(inflater.inflate(R.layout.item_surface_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(VisualizerMainViewHolder holder, int position) {
        final SurfaceTheme surfaceTheme = surfaceThemes.get(position);
        holder.titleTextView.init(activity);

        // Every surface theme has a thumbnail. The icon is always made visible, and Glide replaces
        // any image left from a recycled row.
        holder.iconImageView.setVisibility(View.VISIBLE);
        Glide.with(activity).
                load(surfaceTheme.getImageThumbId()).
                skipMemoryCache(false).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                override(width, height)
                .into(holder.iconImageView);
        holder.titleTextView.setText(surfaceTheme.getName());
        holder.visualizerThemeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(activity));
        holder.visualizerThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is parsed first. If it is not valid JSON, nothing is installed and
                // the id is not saved, and the exception is only printed.
                try {
                    JSONObject obj = new JSONObject(surfaceTheme.getConfig());
                    SkyNoteBackgroundView.installConfig(1, activity, obj);
                    AppPreferents.getInstance(activity).setInt("surfaceTheme", surfaceTheme.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse failure. The rows are then rebound with the
                // unchanged current id.
                notifyDataSetChanged2();
            }
        });

        // The applied theme shows the overlay and has no click listener, so reselecting it does
        // nothing. Other rows hide the overlay, which clears any overlay left on a recycled
        // holder.
        if (currentThemeId == surfaceTheme.getId()) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
            holder.visualizerThemeLayout.setOnClickListener(null);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The id is re-read before the rebind so the overlay moves to the newly saved theme. The
     * activity is told before the rows refresh.
     */
    private void notifyDataSetChanged2() {
        currentThemeId = MainThemeData.getCurrentSurfaceThemeId(activity);
        activity.surfaceChange();
        notifyDataSetChanged();
    }

    /**
     * Clears the activity reference only. The shared theme list is still used by getItemCount.
     */
    public void releaseData() {
        activity = null;
    }

    @Override
    public int getItemCount() {
        return surfaceThemes.size();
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
