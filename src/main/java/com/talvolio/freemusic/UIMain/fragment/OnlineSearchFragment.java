/*
 * Search-results variant of OnlineSongFragment that runs in mode 3. The query and title are
 * restored from the saved search key when the view is built; searchSong pushes a new query to the
 * presenter, reloads songs, updates the parent title and saves the key again. It subscribes to
 * EventBus while its view exists to refresh the list when the song changes.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineSearchFragment extends OnlineSongFragment {

    public OnlineSearchFragment() {
        // Set again in onCreateView just before the superclass builds the view.
        mode = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the last saved search key so a recreated view shows the same query and title.
        query = AppPreferents.getInstance(getContext()).getSearchKey();
        title = query;
        mode = 3;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSelected() {
        // Skipped when the fragment is not attached under a parent fragment.
        if (getParentFragment() == null){
            return;
        }
        getOnlineFragment().loadFirstState(title);
    }

    public void searchSong(String query){
        // A null query is ignored; an empty string is passed on like any other query.
        if (query == null){
            return;
        }
        this.query = query;
        onlineSongsPresenter.setQuery(query);
        onlineSongsPresenter.loadSongs(true);
        title = query;
        getOnlineFragment().loadFirstState(title);
        // Saved so the next onCreateView restores this query.
        AppPreferents.getInstance(getContext()).setSearchKey(title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSongChanged(SongChangeEvent songChangeEvent){
        // The adapter may not exist yet; the handler runs on the posting thread.
        if (songAdapter != null){
            songAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSongStateChanged(SongStateChangedEvent songStateChangedEvent){
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the superclass tears the view down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
