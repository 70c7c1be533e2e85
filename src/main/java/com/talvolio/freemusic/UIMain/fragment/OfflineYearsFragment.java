/*
 * Lists the years found by LocalMusicProvider through a presenter-backed adapter, with
 * pull-to-refresh and a progress wheel that follows media scans. Scan events from the bus toggle
 * the progress and redraw the list. showYearSongs swaps an OfflineSongsFragment for one year into
 * yearsLayout on the child back stack. While that child exists, back presses and multi-select
 * actions are passed on to it.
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
import com.talvolio.freemusic.UIMain.adapter.OfflineYearAdapter;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.presenter.YearsPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.view.IYearsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineYearsFragment extends TabFragment
        implements IYearsView, Constants.MutilSelectAction {
    private OfflineYearAdapter yearAdapter;
    private YearsPresenter yearsPresenter;
    private Unbinder unbinder;

    @BindView(R.id.yearRecycleView)
    protected RecyclerView yearRecycleView;
    @BindView(R.id.refresh)
    protected FixSwipeMaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.yearsLayout)
    protected FrameLayout mainLayout;

    /**
     * The year's song list; it is non-null only while that second state is shown.
     */
    OfflineSongsFragment songsFragment;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tracetag","onresumear");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_years, container, false);
        // Kept so that releaseData can clear the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    private void initialTheme(){
        yearRecycleView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));

    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initialConfiguration();
        initialListener();

        // Registration follows initialConfiguration, so bus handlers always find the adapter.
        EventBus.getDefault().register(this);
        yearsPresenter.loadArtists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent songLoadedEvent){
        // When a scan ends, hides the wheel, redraws the years and stops any refresh spinner.
        hideProgress();
        notifyYearsChange();
        materialRefreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent songLoadingEvent){
        // A pull-to-refresh already shows its own spinner, so the full progress wheel appears only
        // for scans not started by a pull.
        if(!materialRefreshLayout.isRefreshing()){
            showProgress();
        }
    }

    private void initialConfiguration() {
        yearsPresenter = new YearsPresenter(getContext(), this);
        // The adapter takes the provider's year list at creation; later changes appear only
        // through notifyYearsChange.
        yearAdapter = new OfflineYearAdapter(LocalMusicProvider.getInstance().getYears(),getContext(), yearsPresenter);

        yearRecycleView.setHasFixedSize(true);
        LinearLayoutManager lln = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        yearRecycleView.setLayoutManager(lln);
        yearRecycleView.setAdapter(yearAdapter);
    }

    private void initialListener() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                yearsPresenter.refreshData();
            }
        });
    }

    @Override
    public void showProgress() {
        materialRefreshLayout.setLoading(true);
        // Shows the wheel in place of the list; hideProgress below restores the list.
        progressWheel.setVisibility(View.VISIBLE);
        yearRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        materialRefreshLayout.setLoading(false);
        progressWheel.setVisibility(View.GONE);
        yearRecycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyYearsChange() {
        yearAdapter.notifyDataSetChanged();
        // Also ends a pending pull-to-refresh when the presenter reports new data.
        materialRefreshLayout.finishRefresh();
    }

    @Override
    public void showYearSongs(String year) {
        // Index 1 marks the second state, which resetMutilSelect checks before forwarding.
        tabContentIndex = 1;
        this.title = year;
        songsFragment = new OfflineSongsFragment();
        // Mode 6 and the year as query are set before the child is attached.
        songsFragment.setMode(6);
        songsFragment.setQuery(title);
        getOfflineFragment().loadSecondState(title);
        // The refresh layout is hidden so only the child shows in yearsLayout; onBackPressed makes
        // it visible again.
        materialRefreshLayout.setVisibility(View.INVISIBLE);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.yearsLayout, songsFragment).addToBackStack(null).commit();
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before releaseData nulls the adapter, so no handler runs against a
        // null adapter.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    private void releaseData() {
        yearsPresenter = null;
        yearAdapter.releaseData();
        yearAdapter = null;
        songsFragment = null;

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // When the child is in multi-select, a back press only leaves that mode and restores the
        // toolbar; the next back press restores the year list and hands off to TabFragment.
        if (songsFragment != null
                && songsFragment.getSongAdapter() != null && songsFragment.getSongAdapter().isMutilSelect()) {
            ((MainActivity)getActivity()).toolbarNormalMode();
            songsFragment.resetMutilSelect();
        } else {
            materialRefreshLayout.setVisibility(View.VISIBLE);
            songsFragment = null;
            super.onBackPressed();
        }
    }

    @Override
    public void resetMutilSelect() {
        // Forwards only in the year-songs state; otherwise nothing happens.
        if(tabContentIndex == 1 && songsFragment != null){
            songsFragment.resetMutilSelect();
        }
    }
    @Override
    public boolean multiSelectAction(int action) {
        if(songsFragment != null){
            return songsFragment.multiSelectAction(action);
        }
        // With no child shown, reports true and does nothing else.
        return true;
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        if(songsFragment != null){
            songsFragment.setCheckAll(isCheckAll);
        }
    }

}
