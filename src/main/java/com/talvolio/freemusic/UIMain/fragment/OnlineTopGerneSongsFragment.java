package com.talvolio.freemusic.UIMain.fragment;

/**
 * Songs of one genre, pushed by OnlineTopGenreFragment as its second level: the online song list
 * in mode 1 (OnlineFragment.GENRES_SONG), whose query is the genre's url code set before the view
 * is created.
 */
public class OnlineTopGerneSongsFragment extends OnlineSongFragment {

    public OnlineTopGerneSongsFragment() {
        mode = OnlineFragment.GENRES_SONG;
    }
}
