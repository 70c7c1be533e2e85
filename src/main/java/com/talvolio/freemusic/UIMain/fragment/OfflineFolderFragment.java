/*
 * Shows the device's music folders in a list that can be pulled to refresh, and opens a folder's
 * songs inside the same tab. After the view is inflated and bound, `onViewCreated` builds the
 * presenter, adapter and refresh listener, subscribes to scan events and asks the presenter for
 * folders. The presenter answers through `showProgress`, `hideProgress`, `setFolders` and
 * `showFolderSongs`. Song-loading events show the progress wheel, and song-loaded events load the
 * folders again. While a folder is open, back presses, multi-select resets and toolbar actions go
 * to the child songs fragment held in `songsFragment`.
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.FolderAdapter;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.presenter.OfflineFolderPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.view.IOfflineFolderView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.offline.Folder;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineFolderFragment extends TabFragment implements IOfflineFolderView, Constants.MutilSelectAction {

    @BindView(R.id.refresh)
    protected FixSwipeMaterialRefreshLayout materialRefreshLayout;

    @BindView(R.id.foldersLayout)
    protected FrameLayout mainLayout;

    @BindView(R.id.folderRecycleView)
    protected RecyclerView folderRecycleView;

    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    @BindView(R.id.addFolderButton)
    protected LinearLayout addFolderButton;


    /**
     * This is the same list instance that is handed to the adapter. `setFolders` refills it in
     * place and never replaces it.
     */
    private List<Folder> folderList = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private OfflineFolderPresenter folderPresenter;
    /**
     * Non-null only while a folder's songs are shown. `onBackPressed`, `resetMutilSelect` and
     * `multiSelectAction` use this to decide whether to delegate to it.
     */
    OfflineSongsFragment songsFragment;

    private Unbinder unbinder;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view =  layoutInflater.inflate(R.layout.fragment_offline_folder, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }

    private void initialTheme() {
        int color = MyThemeStore.listBackgroundColor(getContext());
        folderRecycleView.setBackgroundColor(color);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here, so `initialConfiguration` must run before the refresh
        // listener can fire and before `loadFolder` is called. The adapter also needs the
        // presenter, so it is built after it.
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
        folderPresenter.loadFolder();
    }

    private void initialConfiguration() {
        folderPresenter = new OfflineFolderPresenter(this , getContext());
        folderAdapter = new FolderAdapter(folderList, getContext(), folderPresenter);
        folderRecycleView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        folderRecycleView.setLayoutManager(layoutManager);
        folderRecycleView.setAdapter(folderAdapter);
    }

    private void initialListener() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                folderPresenter.refreshData();
            }
        });
    }

    @Override
    public void showProgress() {
        // Progress and list are mutually exclusive: the wheel is shown and the list hidden, and
        // `hideProgress` does the reverse.
        materialRefreshLayout.setLoading(true);
        progressWheel.setVisibility(View.VISIBLE);
        folderRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        materialRefreshLayout.setLoading(false);
        progressWheel.setVisibility(View.GONE);
        folderRecycleView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent lastedEvent) {
        folderPresenter.loadFolder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent lastedEvent) {
       // When the user already started a pull-to-refresh, its spinner is the indicator, so the
       // full-screen wheel is only shown for scans that started elsewhere.
       if (!materialRefreshLayout.isRefreshing()) showProgress();
    }


    @Override
    public void setFolders(List<Folder> folders) {
        // Ends any pull-to-refresh spinner whether the load came from a refresh or from a scan
        // event.
        materialRefreshLayout.finishRefresh();
        folderList.clear();
        folderList.addAll(folders);
        folderAdapter.notifyDataSetChanged();

    }

    @Override
    public void showFolderSongs(String folderPath) {
        tabContentIndex = 1;
        // Uses the last path segment as the title. For example, "/storage/emulated/0/Music" gives
        // "Music", a path with no "/" gives the whole string (-1 + 1 = 0), and a trailing "/"
        // gives an empty title.
        title = folderPath.substring(folderPath.lastIndexOf("/")+1, folderPath.length());
        songsFragment = new OfflineSongsFragment();
        songsFragment.setMode(3);
        songsFragment.setQuery(folderPath);
        getOfflineFragment().loadSecondState(title);
        // The songs fragment replaces the content of `mainLayout`, and the refresh layout is
        // hidden so pulling cannot reload folders while songs are shown. `onBackPressed` makes it
        // visible again.
        materialRefreshLayout.setVisibility(View.INVISIBLE);
        // Added to the back stack so that the back press delegated to `TabFragment` can return to
        // the folder list.
        getChildFragmentManager().beginTransaction().replace(mainLayout.getId(), songsFragment).addToBackStack(null).commit();
    }


    @Override
    public void onDestroyView() {
        // Unsubscribes before the views are unbound in `releaseData`. Otherwise a late scan event
        // would call `materialRefreshLayout` after it was set to null.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    public void releaseData(){
        folderPresenter = null;
        // The adapter is told to release its data before its reference is dropped. Calling this
        // twice would fail here because the adapter is already null.
        folderAdapter.releaseData();
        folderAdapter = null;
        folderList.clear();
        songsFragment = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onBackPressed() {
        // A back press first leaves multi-select mode in the open songs list. Only a back press
        // outside multi-select closes the folder's songs.
        if (songsFragment != null && songsFragment.getSongAdapter()!= null && songsFragment.getSongAdapter().isMutilSelect()) {
            ((MainActivity)getActivity()).toolbarNormalMode();
            songsFragment.resetMutilSelect();
        }else {
            materialRefreshLayout.setVisibility(View.VISIBLE);
            songsFragment = null;
            super.onBackPressed();
        }
    }

    @Override
    public void resetMutilSelect() {
        if (tabContentIndex == 1 && songsFragment != null) songsFragment.resetMutilSelect();
    }

    @Override
    public boolean multiSelectAction(int action) {
        if (songsFragment != null)
            return songsFragment.multiSelectAction(action);
        // With no folder open there is nothing to act on, and the action is reported as handled.
        return true;
    }


}
