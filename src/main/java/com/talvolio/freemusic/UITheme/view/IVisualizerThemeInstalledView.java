/*
 * Installed visualizer theme screen contract: receive the theme list, toggle progress and refresh
 * categories.
 */
package com.talvolio.freemusic.UITheme.view;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.List;

public interface IVisualizerThemeInstalledView {
    void setThemes(List<VisualizerTheme> themes);
    void showProgress();
    void hideProgress();
    void notifiCatagoriesChange();
}
