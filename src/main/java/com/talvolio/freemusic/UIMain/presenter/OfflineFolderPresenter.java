/*
 * Presenter for the folder list. When local songs are loaded, it takes the folder list from
 * LocalMusicProvider and gives it to the view; otherwise it shows progress. Unlike the album and
 * artist presenters, it hands data to the view instead of only signalling a change.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talvolio.freemusic.UIMain.view.IOfflineFolderView;
import com.talvolio.freemusic.data.model.offline.Folder;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.List;

public class OfflineFolderPresenter extends AddToPlaylistActionHelper {
    private IOfflineFolderView offlineFolderView;

    public OfflineFolderPresenter(IOfflineFolderView offlineFolderView, Context context) {
        super(context);
        this.offlineFolderView = offlineFolderView;
    }

    public void loadFolder() {
        // These debug logs under the appdatabase tag show which branch ran.
        Log.d("appdatabase","loadFolder");
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            Log.d("appdatabase","loadFolderisSongLoaded");
            List<Folder> list = LocalMusicProvider.getInstance().getFolders();
            offlineFolderView.hideProgress();
            offlineFolderView.setFolders(list);
        }else{
            Log.d("appdatabase","loadFolderisSongLoadedfalse");
            offlineFolderView.showProgress();
        }
    }

    public void refreshData() {
        // The rescan runs on the shared pool. The folder list is fetched again only when
        // loadFolder is called again.
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onFolderClick(Folder folder) {
        offlineFolderView.showFolderSongs(folder.getUrl());
    }
}
