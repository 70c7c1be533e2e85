/*
 * Genre list callbacks: refresh the list, toggle progress, and open songs for a named genre.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IGenresView {
    void notifyGenresChange();

    void showProgress();

    void hideProgress();

    void showGenreSongs(String genreName);
}
