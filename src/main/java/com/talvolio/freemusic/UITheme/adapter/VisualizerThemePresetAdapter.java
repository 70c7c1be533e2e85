/*
 * Lists the visualization presets held by the preset manager, one tappable thumbnail per preset,
 * with an overlay on the preset the manager reports as current. A tap first hands the preset to
 * the presenter, then schedules the optional dialog to be cancelled 450 ms later, then redraws all
 * rows so the overlay follows the manager's current id. The list reference is taken from the
 * manager once, in the constructor.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.presenter.VisualizerPresetPresenter;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.VisualizationPreset;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class VisualizerThemePresetAdapter extends RecyclerView.Adapter<VisualizerThemePresetAdapter.VisualizerThemeViewHolder> {
    private Context context;
    private List<VisualizationPreset> visualizationPresets;
    private VisualizerPresetPresenter visualizerPresetPresenter;
    /**
     * May be null; when present it is cancelled shortly after each tap.
     */
    private AlertDialog dialog;


    public VisualizerThemePresetAdapter(Context context, VisualizerPresetPresenter visualizerPresetPresenter, AlertDialog dialog) {
        this.context = context;
        this.visualizerPresetPresenter = visualizerPresetPresenter;
        this.dialog = dialog;

        // Read once here; nothing in the adapter fetches the list again, and both getItemCount and
        // binding use this reference.
        this.visualizationPresets = MyVisualizationPresetManager.getInstance().getVisualizationPresetList();


    }

    @Override
    public VisualizerThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_visualizer_preset, parent, false);
        return new VisualizerThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisualizerThemeViewHolder holder, int position) {

        final VisualizationPreset visualizationPreset = visualizationPresets.get(position);

        // A negative id loads the preset's drawable-resource preview, and any other id loads its
        // preview thumbnail value. Both branches allow the memory cache and turn off disk caching.
        if (visualizationPreset.getId() < 0)
            Glide.with(context)
                    .load(visualizationPreset.getPreviewImageId())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.icon_music_64dp)
                    .into(holder.iconImageView);
        else {
            Glide.with(context)
                    .load(visualizationPreset.getPreview_thumb_image())
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.icon_music_64dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.iconImageView);

        }

        holder.visualizerThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter runs before the redraw below, so the rebind compares against
                // whatever current id the presenter has left in the manager.
                visualizerPresetPresenter.onClick(visualizationPreset);
                if (dialog != null) {
                    // The Handler is created on the thread handling the click, so the cancel runs
                    // on that thread's looper about 450 ms later. The rows redrawn below are
                    // updated before that.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                        }
                    }, 450);
                }
                notifyDataSetChanged();
            }
        });

        // Ids are compared directly, so with a current id of -2 only the preset whose id is -2
        // shows its overlay.
        if (MyVisualizationPresetManager.getInstance().getCurrentPresetId() == visualizationPreset.getId()) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return visualizationPresets.size();
    }


    /**
     * Finds its three views by id once, on creation, so later binds reuse them without searching
     * the row again.
     */
    public static class VisualizerThemeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout visualizerThemeLayout;
        private ImageView iconImageView;
        private RelativeLayout selectedLayout;

        public VisualizerThemeViewHolder(View itemView) {
            super(itemView);
            visualizerThemeLayout = itemView.findViewById(R.id.visualizerPresetLayout);
            selectedLayout = itemView.findViewById(R.id.selected_overlay);
            iconImageView = itemView.findViewById(R.id.visualizerPresetIcon);
        }
    }
}
