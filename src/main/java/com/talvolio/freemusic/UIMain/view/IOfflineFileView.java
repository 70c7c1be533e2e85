/*
 * File browser callbacks: open songs under a folder path and toggle progress.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IOfflineFileView {
    void showSongsForFolder(String path);

    void showProgress();

    void hideProgress();
}
