/*
 * Main-theme picker screen contract: receive MainTheme items, refresh categories, toggle progress
 * and report network errors.
 */
package com.talvolio.freemusic.UITheme.view;

import com.talvolio.freemusic.data.model.theme.MainTheme;

import java.util.List;

public interface IMainThemeView {
    void setMainThemes(List<MainTheme> mainThemes);
    void notifiCatagoriesChange();
    void showProgress();
    void hideProgress();
    void showNetworkError();
}
