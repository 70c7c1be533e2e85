/*
 * Backs the visualizer theme detail screen. loadImage reads the VisualizerTheme serialized under
 * the "visualizerTheme" extra of the activity's intent and hands it to the view, and startDownload
 * switches a FabButton into its progress state.
 */
package com.talvolio.freemusic.UITheme.presenter;

import android.app.Activity;

import com.talvolio.freemusic.UITheme.view.IVisualizerThemeDetailView;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import mbanje.kurt.fabbutton.FabButton;

public class VisualizerThemeDetailPresenter {

    private boolean downloaded;
    private Activity activity;
    private IVisualizerThemeDetailView visualizerThemeDetailView;

    public VisualizerThemeDetailPresenter(Activity activity, IVisualizerThemeDetailView visualizerThemeDetailView) {
        this.activity = activity;
        this.visualizerThemeDetailView = visualizerThemeDetailView;
    }

    public void loadImage() {
        // The cast yields null when the extra is absent, and the view then receives null.
        VisualizerTheme visualizerTheme = (VisualizerTheme) activity.getIntent().getSerializableExtra("visualizerTheme");
        visualizerThemeDetailView.setVisualizerTheme(visualizerTheme);
    }

    public void reloadState() {
    }

    public void startDownload(FabButton fab) {
        fab.resetIcon();
        fab.showProgress(true);
    }

}
