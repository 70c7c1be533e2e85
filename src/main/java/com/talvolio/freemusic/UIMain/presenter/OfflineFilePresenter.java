/*
 * Presenter for browsing raw files. A folder tap opens that folder's songs. A file tap uses
 * MusicFileUtils to turn files into songs and starts playback with a queue. It extends no class
 * and keeps its own context, and releaseData clears both the context and the view.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.widget.Toast;

import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.view.IOfflineFileView;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineFile;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineFilePresenter {
    private Context context;
    private IOfflineFileView offlineFileView;
    String playlistName;

    public OfflineFilePresenter(IOfflineFileView offlineFileView, Context context) {
        this.offlineFileView = offlineFileView;
        this.context = context;
    }

    public void onFolderClick(OfflineFile file) {
        offlineFileView.showSongsForFolder(file.getUrl());
    }

    public void onFileClick(OfflineFile file, List<OfflineFile> fileList) {
        // The tapped file is read first. If it gives no song, a toast appears and nothing plays.
        OfflineSong offlineSong = MusicFileUtils.getSongForFile(new File(file.getUrl()), context);
        if (offlineSong == null) {
            Toast.makeText(context, "Cant play this song", Toast.LENGTH_LONG).show();
            return;
        }

        List<Song> songs = new ArrayList<>();
        // Small folders are queued whole, large ones only queue the clicked song
        if (fileList.size() < 50) {
            // Every file in the list is read again, including the tapped one, and files that give
            // no song are skipped. For example, 10 files with 2 unreadable ones make a queue of 8.
            for (int i = 0; i < fileList.size(); i++) {
                OfflineSong tempSong = MusicFileUtils.getSongForFile(new File(fileList.get(i).getUrl()), context);
                if (tempSong != null)
                    songs.add(tempSong);
            }
        } else {
            songs.add(offlineSong);
        }
        // The tapped song is passed separately from the queue. For folders of 50 or more files,
        // the queue holds only that song.
        MusicPlayerRemote.playSong(offlineSong, songs);
    }

    public void addToPlaylist(Song song) {
        PlaylistUtils.addToPlaylist(song, context);
    }

    public void refreshData(String query) {
    }

    /**
     * After this call the context and view are null, so onFolderClick would throw a
     * NullPointerException. Call it only at the end of the view's life.
     */
    public void releaseData() {
        context = null;
        offlineFileView = null;

    }
}
