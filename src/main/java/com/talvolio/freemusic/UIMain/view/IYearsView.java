/*
 * Year list callbacks: refresh, toggle progress, and open songs for a year string.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IYearsView {

    void notifyYearsChange();

    void showProgress();

    void hideProgress();

    void showYearSongs(String year);
}
