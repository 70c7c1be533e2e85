/*
 * Loads the song list for one screen of the local library. The provider query is chosen by a mode
 * fixed at construction and a query string set separately. While the provider's state is not 2, it
 * shows progress. ReloadSong is the shared background rescan that the album, artist, folder and
 * genre presenters also start.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.freemusic.UIMain.view.IOfflineSongsView;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

public class OfflineSongPresenter extends SongClickPresenter {
    private IOfflineSongsView offlineSongsView;
    /**
     * Chooses the provider call in loadSongs: 0 all songs, 1 by artist, 2 by album, 3 by folder, 5
     * recently added, 6 by year, 7 by genre.
     */
    private int mode;
    /**
     * Used by modes 1, 2, 3, 6 and 7, so setQuery must run before loadSongs for those modes. For
     * modes 2 and 6 the query must parse as an int, or parseInt throws NumberFormatException.
     */
    private String query;

    public OfflineSongPresenter(IOfflineSongsView offlineSongsView, Context context, int mode) {
        this.offlineSongsView = offlineSongsView;
        this.context = context;
        this.mode = mode;
    }

    public void loadSongs() {
        if (LocalMusicProvider.getInstance().getState() == 2) {
            // Progress is hidden before the switch. A mode with no case, such as 4, leaves the
            // view's current list as it was.
            offlineSongsView.hideProgress();
            switch (mode) {
                case 0:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getAllSong());
                    break;
                case 1:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByArtist(query));
                    break;
                case 2:
                    // Example: the query "12" loads album id 12. A null or non-numeric query
                    // throws NumberFormatException.
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByAlbum(Integer.parseInt(query)));
                    break;
                case 3:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByFolder(query));
                    break;
                case 7:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByGenre(query));
                    break;
                case 6:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByYear(Integer.parseInt(query)));
                    break;
                case 5:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getRencentAddedSong());
                    break;
            }
        } else {
            offlineSongsView.showProgress();
        }
    }

    public void reloadSongs() {
        // Runs on the shared thread pool, so several rescans started from different presenters can
        // overlap.
        new ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * A static nested class, so it holds no reference to a presenter or view and can be started
     * from any presenter.
     */
    public static class ReloadSong extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The rescan runs off the main thread. onPostExecute does nothing, so this task
            // refreshes no view when it finishes.
            LocalMusicProvider.getInstance().reScan();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
