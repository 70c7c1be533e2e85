/*
 * Visualizer theme list contract: receive themes, refresh categories, toggle progress and report
 * network or server errors.
 */
package com.talvolio.freemusic.UITheme.view;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.List;

public interface IVisualizerThemeView {
    void setThemes(List<VisualizerTheme> themes);
    void notifiCatagoriesChange();
    void showNetworkError();
    void showServerError();
    void showProgress();
    void hideProgress();
}
