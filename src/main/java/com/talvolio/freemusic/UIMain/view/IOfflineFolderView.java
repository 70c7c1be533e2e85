/*
 * Folder list callbacks: take the Folder list, toggle progress, and open a folder path's songs.
 */
package com.talvolio.freemusic.UIMain.view;

import com.talvolio.freemusic.data.model.offline.Folder;

import java.util.List;

public interface IOfflineFolderView {
    void setFolders(List<Folder> folders);

    void showProgress();

    void hideProgress();

    void showFolderSongs(String folderPath);
}
