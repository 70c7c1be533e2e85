package com.talvolio.freemusic.UIMain.fragment;

/**
 * Trending tab: the online song list in mode 2 (OnlineFragment.TRENDING_SONG), whose presenter
 * pages the "trending" chart of all music.
 */
public class OnlineTrendingFragment extends OnlineSongFragment {

    public OnlineTrendingFragment() {
        mode = OnlineFragment.TRENDING_SONG;
    }
}
