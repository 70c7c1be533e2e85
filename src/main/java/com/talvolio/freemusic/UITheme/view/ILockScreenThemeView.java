/*
 * Callbacks that a lock-screen theme screen exposes to receive themes, toggle a progress indicator
 * and report network or server errors.
 */
package com.talvolio.freemusic.UITheme.view;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;

import java.util.List;

public interface ILockScreenThemeView {
    void notifiCatagoriesChange();
    void setThemes(List<LockscreenTheme> themes);
    void showNetworkError();
    void showServerError();
    void showProgress();
    void hideProgress();
}
