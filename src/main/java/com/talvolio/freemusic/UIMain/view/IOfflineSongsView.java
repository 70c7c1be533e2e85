/*
 * Offline song list callbacks, plus integer codes that label which kind of song list is shown.
 */
package com.talvolio.freemusic.UIMain.view;

import com.talvolio.freemusic.data.model.offline.OfflineSong;

import java.util.List;

public interface IOfflineSongsView {
    /**
     * The codes run from 0 to 7, and no constant takes the value 4.
     */
    int ALL_SONG = 0;
    int ARTIST_SONG = 1;
    int ALBUM_SONG = 2;
    int FOLDER_SONG = 3;
    int RECENT_ADDED_SONG = 5;
    int YEAR_SONG = 6;
    int GENRE_SONG = 7;

    void setSong(List<OfflineSong> songs);

    void notifySongChange();

    void showProgress();

    void hideProgress();
}
