/*
 * Shows a paged, pull-to-refresh list of online songs for one tab mode and acts as the view that
 * OnlineSongsPresenter reports back to. onCreateView binds the views. onViewCreated then builds
 * the presenter from the inherited mode and the current query, wires the adapter, and asks for the
 * first page. The presenter answers through showProgress, setSong, addSong, hideLoadMore and
 * showNetworkError. The adapter's multi-select state is tied to MainActivity's toolbar, so leaving
 * it also puts the toolbar back to normal mode. onDestroyView cancels this mode's Volley requests
 * and releases the presenter, adapter and bindings.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.OnlineSongAdapter;
import com.talvolio.freemusic.UIMain.presenter.OnlineSongsPresenter;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.view.IOnlineSongsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class OnlineSongFragment extends OnlineTabFragment implements IOnlineSongsView {

    @BindView(R.id.mainLayout)
    protected FrameLayout mainLayout;
    @BindView(R.id.songsRecycleView)
    protected RecyclerView songsRecycleView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.noNetworkLayout)
    protected RelativeLayout noNetworkLayout;
    @BindView(R.id.refreshAndLoadMore)
    protected MaterialRefreshLayout materialRefreshLayout;
    protected OnlineSongsPresenter onlineSongsPresenter;
    protected OnlineSongAdapter songAdapter;
    /**
     * Copied into the presenter only once, in initialConfiguration, so setQuery must be called
     * before onViewCreated to have any effect; empty by default.
     */
    protected String query = "";

    private Unbinder unbinder;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_online_songs, container, false);
        // The @BindView fields must be filled before initialTheme touches the list and progress
        // wheel; the Unbinder is kept so releaseData can clear them again.
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }

    private void initialTheme() {
        songsRecycleView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        progressWheel.setBarColor(MyThemeStore.textColorSecondary(getContext()));
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the presenter and adapter must exist before the listener can call them
        // and before loadSongs(true) fires view callbacks; true marks the first load, while the
        // load-more listener passes false.
        initialConfiguration();
        initialListener();
        onlineSongsPresenter.loadSongs(true);
    }

    private void initialListener() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh during multi-select drops the selection first, so the reloaded list
                // carries no stale checks and the toolbar leaves its selection mode.
                if (songAdapter.isMutilSelect()) {
                    songAdapter.setMutilSelect(false);
                    songAdapter.notifyDataSetChanged();
                    ((MainActivity) getActivity()).toolbarNormalMode();
                }
                onlineSongsPresenter.reLoadSongs();
                // Any load-more spinner is stopped and load-more stays off until setSong turns it
                // back on after fresh data arrives.
                materialRefreshLayout.finishRefreshLoadMore();
                materialRefreshLayout.setLoadMore(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                onlineSongsPresenter.loadSongs(false);
            }
        });
    }

    private void initialConfiguration() {
        // mode comes from OnlineTabFragment (default 1) or setMode, so setMode must also precede
        // onViewCreated; the same value picks the request tag cancelled in onDestroyView.
        onlineSongsPresenter = new OnlineSongsPresenter(this, getActivity(), mode);
        onlineSongsPresenter.setQuery(query);
        songAdapter = new OnlineSongAdapter((MainActivity) getActivity(), onlineSongsPresenter);
        songsRecycleView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songsRecycleView.setLayoutManager(mLayoutManager);
        songsRecycleView.setAdapter(songAdapter);
    }

    public void onDestroyView() {
        // cancel the pending requests of this tab's mode
        switch (mode) {
            // Mode-to-tag mapping: 1 queue, 2 trending, 3 search, 4 top chart; any other mode
            // cancels nothing.
            case 1:
                VolleyHelper.getInstance().getRequestQueue().cancelAll(VolleyHelper.QUEUE_REQUEST_TAG);
                break;
            case 2:
                VolleyHelper.getInstance().getRequestQueue().cancelAll(VolleyHelper.TRENDING_REQUEST_TAG);
                break;
            case 3:
                VolleyHelper.getInstance().getRequestQueue().cancelAll(VolleyHelper.SEARCH_REQUEST_TAG);
                break;
            case 4:
                VolleyHelper.getInstance().getRequestQueue().cancelAll(VolleyHelper.TOP_CHART_REQUEST_TAG);
                break;
        }

        super.onDestroyView();
        // releaseData nulls songAdapter, and the presenter callbacks check for that null, so
        // responses arriving after the view is gone are dropped.
        releaseData();
    }

    private void releaseData() {
        onlineSongsPresenter.releaseData();
        songAdapter.releaseData();
        songAdapter = null;
        // Unbinding nulls every bound view field, so any view access after this point sees null.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress swap which of the list and the progress wheel is visible;
        // the no-network layout is hidden in both.
        materialRefreshLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        materialRefreshLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError(boolean isLoadMore) {
        // A null adapter means the view was already destroyed, so the late callback is ignored.
        if (songAdapter == null) return;
        // A failed page load keeps the current list and only shows a toast; a failed first load or
        // refresh instead empties the list, disables load-more and replaces the progress wheel
        // with the no-network layout.
        if (isLoadMore) {
            materialRefreshLayout.finishRefreshLoadMore();
            MyToast.showShortTimeMessage("Network error", getContext());
        } else {
            materialRefreshLayout.setVisibility(View.VISIBLE);
            materialRefreshLayout.finishRefresh();
            materialRefreshLayout.setLoadMore(false);
            songAdapter.updateNewData(new ArrayList<>());
            songAdapter.notifyDataSetChanged();
            progressWheel.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSong(List<OnlineSong> listSong) {
        if (songAdapter == null) return;
        hideProgress();
        // Load-more is enabled only once a full list has arrived; hideLoadMore or a first-load
        // network error turns it off again.
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.finishRefresh();
        songAdapter.updateNewData(listSong);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void addSong(List<OnlineSong> listSong) {
        if (songAdapter == null) return;
        // Appends the next page rather than replacing the list, and stops the spinner started by
        // onRefreshLoadMore.
        materialRefreshLayout.finishRefreshLoadMore();
        songAdapter.addMoreData(listSong);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoadMore() {
        materialRefreshLayout.finishRefreshLoadMore();
        materialRefreshLayout.setLoadMore(false);
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select; only when nothing is being selected does the base class
        // handle it, either exiting or popping the child back stack.
        if (songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).toolbarNormalMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void resetMutilSelect() {
        // Unlike the back-press path, this leaves the toolbar alone; the multiSelectAction
        // branches call toolbarNormalMode themselves.
        super.resetMutilSelect();
        if (songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
        }
    }

    public OnlineSongAdapter getSongAdapter() {
        return songAdapter;
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        songAdapter.setCheckAll(isCheckAll);
    }


    @Override
    public boolean multiSelectAction(int menuId) {
        List<Song> listSeletedSongs = songAdapter.getListSeletedSongs();
        // With no selected songs nothing happens and false is returned; every other path returns
        // true, including the unsupported-menu toast.
        if (listSeletedSongs == null || listSeletedSongs.size() == 0) return false;
        switch (menuId) {
            case R.id.menu_add_playlist:
                // At most 5000 songs are added to a playlist at once: 5000 is accepted, while 5001
                // only shows a toast and keeps both the selection and the toolbar mode so the user
                // can trim it.
                if (listSeletedSongs.size() > 5000) {
                    Toast.makeText(getContext(), "Too much songs, add bellow 5000 songs", Toast.LENGTH_LONG).show();
                } else {
                    PlaylistUtils.addToPlaylist(listSeletedSongs, getContext());
                    resetMutilSelect();
                    ((MainActivity) getActivity()).toolbarNormalMode();
                }
                break;
            case R.id.menu_addtoqueue:
                AudioManager.getInstance().addToQueue(listSeletedSongs);
                Toast.makeText(getContext(), "Add to queue: " + listSeletedSongs.size() + " selected songs", Toast.LENGTH_LONG).show();
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                break;
            case R.id.menu_play:
                Toast.makeText(getContext(), "Playing: " + listSeletedSongs.size() + " selected songs", Toast.LENGTH_LONG).show();
                // Playback starts at the first selected song, with the whole selection as the play
                // list.
                MusicPlayerRemote.playSong(listSeletedSongs.get(0), listSeletedSongs);
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                break;
            case R.id.menu_playnext:
                Toast.makeText(getContext(), "Playnext: " + listSeletedSongs.size() + " selected songs", Toast.LENGTH_LONG).show();
                AudioManager.getInstance().addPlayNext(listSeletedSongs);
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                break;
            default:
                Toast.makeText(getContext(), "Not support yet", Toast.LENGTH_LONG).show();
                break;
        }
        return true;
    }
}
