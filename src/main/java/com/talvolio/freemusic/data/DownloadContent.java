/*
 * Plain holder pairing a visualizer theme with its download progress; its getters and setters add
 * no checks or rules.
 */
package com.talvolio.freemusic.data;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

public class DownloadContent {

    int progress;
    VisualizerTheme visualizerTheme;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public VisualizerTheme getVisualizerTheme() {
        return visualizerTheme;
    }

    public void setVisualizerTheme(VisualizerTheme visualizerTheme) {
        this.visualizerTheme = visualizerTheme;
    }
}
