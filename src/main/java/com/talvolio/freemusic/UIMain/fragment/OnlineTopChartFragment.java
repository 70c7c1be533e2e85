package com.talvolio.freemusic.UIMain.fragment;

/**
 * Top chart tab: the online song list in mode 4 (OnlineFragment.TOP_SONG), whose presenter pages
 * the "top" chart of all music.
 */
public class OnlineTopChartFragment extends OnlineSongFragment {

    public OnlineTopChartFragment() {
        mode = OnlineFragment.TOP_SONG;
    }
}
