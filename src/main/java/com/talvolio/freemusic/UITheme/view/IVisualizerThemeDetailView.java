/*
 * Visualizer theme detail contract: show one theme and put the screen into one of four states (not
 * downloaded, downloaded, purchased, or downloaded while purchasing).
 */
package com.talvolio.freemusic.UITheme.view;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

public interface IVisualizerThemeDetailView {
    void setVisualizerTheme(VisualizerTheme visualizerTheme);
    void setUndownloadMode(VisualizerTheme theme);
    void setDownloadedMode(VisualizerTheme theme);
    void setPurchasedMode(VisualizerTheme theme);
    void setDownloadedPurchasingMode(VisualizerTheme theme);
    void showProgress();
    void hideProgress();
    void showNetworkError();
}
