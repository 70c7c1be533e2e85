/*
 * Main screen callbacks: open or close the drawer, or load one of five views.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IMainView {

    void showNavigationDrawer();

    void closeNavigationDrawer();

    void loadSettingView();

    void loadOfflineView();

    void loadAboutView();

    void loadThemesView();

    void loadAESettingView();
}
