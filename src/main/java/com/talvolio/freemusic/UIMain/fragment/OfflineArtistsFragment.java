/*
 * Lists local artists in a vertical list and can drill into one artist's songs. It does this by
 * nesting an OfflineSongsFragment inside its own layout and adding that step to the child back
 * stack. Setup order follows the albums tab: bind the views, create the presenter and adapter,
 * register on the EventBus, then load. While a nested songs list is open, tabContentIndex is 1 and
 * the back, multi-select and check-all calls are passed on to it. onBackPressed returns to the
 * artist list, and onDestroyView unregisters and releases everything.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.ArtistAdapter;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.presenter.OfflineArtistsPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.view.IOfflineArtistsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineArtistsFragment extends TabFragment implements IOfflineArtistsView, Constants.MutilSelectAction {
    @BindView(R.id.artistsLayout)
    protected FrameLayout mainLayout;
    @BindView(R.id.artistRecycleView)
    protected RecyclerView artistsRecycleView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.refresh)
    protected FixSwipeMaterialRefreshLayout materialRefreshLayout;
    private OfflineArtistsPresenter offlineArtistsPresenter;
    private ArtistAdapter artistAdapter;
    /**
     * Non-null only while an artist's song list is nested in this tab; the multi-select methods
     * use it to decide where to send their calls.
     */
    OfflineSongsFragment songsFragment;
    private Unbinder unbinder;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("musicdebug","onresumear");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_artists, container, false);
        unbinder = ButterKnife.bind(this, root);
        initialTheme();
        return root;
    }

    private void initialTheme() {
        artistsRecycleView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
        offlineArtistsPresenter.loadArtists();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent scanMediaEnded) {
        hideProgress();
        notifyArtistsChange();
        materialRefreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent scanningEvent) {
        // A pull-refresh shows its own indicator, so the full-screen wheel is shown only for scans
        // the user did not start.
        if (!materialRefreshLayout.isRefreshing()) {
            showProgress();
        }
    }

    private void initialConfiguration() {
        offlineArtistsPresenter = new OfflineArtistsPresenter(getContext(), this);
        // The adapter reads the provider's artist list directly, so notifyArtistsChange needs only
        // notifyDataSetChanged.
        artistAdapter = new ArtistAdapter(LocalMusicProvider.getInstance().getArtists(), getContext(), offlineArtistsPresenter);
        artistsRecycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        artistsRecycleView.setLayoutManager(linearLayoutManager);
        artistsRecycleView.setAdapter(artistAdapter);

    }

    private void initialListener() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                offlineArtistsPresenter.refreshData();
            }

        });
    }


    @Override
    public void showProgress() {
        materialRefreshLayout.setLoading(true);
        progressWheel.setVisibility(View.VISIBLE);
        artistsRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        materialRefreshLayout.setLoading(false);
        progressWheel.setVisibility(View.GONE);
        artistsRecycleView.setVisibility(View.VISIBLE);
    }


    @Override
    public void notifyArtistsChange() {
        artistAdapter.notifyDataSetChanged();
        materialRefreshLayout.finishRefresh();
    }

    @Override
    public void showArtistSongs(String name) {
        // Marks the tab as showing its second level with the artist's name as title;
        // resetMutilSelect forwards only while this index is 1.
        tabContentIndex = 1;
        title = name;
        songsFragment = new OfflineSongsFragment();
        // mode 1: songs of one artist
        songsFragment.setMode(1);
        songsFragment.setQuery(name);
        getOfflineFragment().loadSecondState(name);
        // The refresh layout is hidden so the nested songs list, placed in the same container, is
        // not covered by the artist list.
        materialRefreshLayout.setVisibility(View.INVISIBLE);
        // Adding the step to the child back stack lets onBackPressed pop back to the artist list.
        getChildFragmentManager().beginTransaction().replace(R.id.artistsLayout, songsFragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    private void releaseData() {
        offlineArtistsPresenter = null;
        artistAdapter.releaseData();
        artistAdapter = null;
        songsFragment = null;
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select in the nested song list and restores the normal toolbar,
        // without leaving the list. Only a second back restores the artist list and hands on to
        // the parent handling.
        if(songsFragment != null && songsFragment.getSongAdapter() != null && songsFragment.getSongAdapter().isMutilSelect()){
            ((MainActivity) getActivity()).toolbarNormalMode();
            songsFragment.resetMutilSelect();
        } else {
            materialRefreshLayout.setVisibility(View.VISIBLE);
            songsFragment = null;
            super.onBackPressed();
        }
    }

    @Override
    public void resetMutilSelect() {
        if(tabContentIndex == 1 && songsFragment != null){
            songsFragment.resetMutilSelect();
        }
    }


    @Override
    public boolean multiSelectAction(int index) {
        if(songsFragment != null){
            return songsFragment.multiSelectAction(index);
        }
        // With no nested song list there is nothing to act on, and true is returned unchanged.
        return true;
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        if(songsFragment != null){
            songsFragment.setCheckAll(isCheckAll);
        }
    }
}
