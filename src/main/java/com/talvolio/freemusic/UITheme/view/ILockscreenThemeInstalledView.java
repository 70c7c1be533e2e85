/*
 * Installed lock-screen theme screen contract, built on IView: receive the theme list, toggle
 * progress and refresh categories.
 */
package com.talvolio.freemusic.UITheme.view;

import com.talvolio.freemusic.IView;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;

import java.util.List;

public interface ILockscreenThemeInstalledView extends IView {
    void setThemes(List<LockscreenTheme> themes);
    void showProgress();
    void hideProgress();
    void notifiCatagoriesChange();
}
