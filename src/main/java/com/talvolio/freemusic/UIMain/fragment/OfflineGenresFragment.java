/*
 * Shows the locally stored music genres in a tab, and opens a song list for a chosen genre inside
 * the same tab. After the views are bound, onViewCreated builds the presenter and adapter, hooks
 * pull-to-refresh to the presenter, registers for media-scan events and asks the presenter to
 * load. Scan events then toggle the progress wheel and redraw the list. Picking a genre swaps in a
 * child OfflineSongsFragment on the back stack, and back presses, multi-select actions and
 * check-all calls go to that child while it exists. onDestroyView unregisters from the event bus
 * before dropping the presenter, adapter and view bindings.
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
import com.talvolio.freemusic.UIMain.adapter.OfflineGenreAdapter;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.presenter.GenresPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.view.IGenresView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineGenresFragment extends TabFragment implements IGenresView , Constants.MutilSelectAction{

    @BindView(R.id.genresLayout)
    protected FrameLayout mainLayout;
    @BindView(R.id.genreRecycleView)
    protected RecyclerView genreRecycleView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.refresh)
    protected FixSwipeMaterialRefreshLayout materialRefreshLayout;
    private OfflineGenreAdapter genreAdapter;
    private GenresPresenter genresPresenter;
    /**
     * Non-null only while a genre's song list is shown. The forwarding methods below test it
     * before delegating.
     */
    OfflineSongsFragment songsFragment;
    private Unbinder unbinder;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("devlog","onresumear");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genres, container, false);
        // The unbinder is kept so releaseData can clear the bound views later. initialTheme relies
        // on this binding having already run.
        unbinder = ButterKnife.bind(this,view);
        initialTheme();
        return view;
    }

    private void initialTheme(){
        genreRecycleView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialConfiguration must come first, because it creates genresPresenter, which both the
        // refresh listener and loadArtists call.
        initialConfiguration();
        initialListener();
        // Registering after configuration means scan events only arrive once the adapter and views
        // exist.
        EventBus.getDefault().register(this);

        genresPresenter.loadArtists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent songLoadedEvent) {
        hideProgress();
        notifyGenresChange();
        materialRefreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent songLoadedEvent) {
        // During a pull-to-refresh the refresh layout already shows activity, so the full-screen
        // wheel is shown only for scans that a pull did not start.
        if(!materialRefreshLayout.isRefreshing())
            showProgress();
    }

    private void initialConfiguration() {
        genresPresenter = new GenresPresenter(getContext(), this);
        // The adapter gets the provider's genre list directly, and notifyGenresChange later
        // redraws without handing it a new list.
        genreAdapter = new OfflineGenreAdapter(LocalMusicProvider.getInstance().getGenres(), getContext(), genresPresenter);
        genreRecycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        genreRecycleView.setLayoutManager(linearLayoutManager);
        genreRecycleView.setAdapter(genreAdapter);

    }

    private void initialListener() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                genresPresenter.refreshData();
            }
        });
    }

    @Override
    public void showProgress() {
        materialRefreshLayout.setLoading(true);
        progressWheel.setVisibility(View.VISIBLE);
        genreRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        materialRefreshLayout.setLoading(false);
        progressWheel.setVisibility(View.GONE);
        genreRecycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyGenresChange() {
        genreAdapter.notifyDataSetChanged();
        materialRefreshLayout.finishRefresh();

    }

    @Override
    public void showGenreSongs(String title) {
        // A tabContentIndex of 1 marks that the tab is showing songs. resetMutilSelect checks it
        // before delegating.
        tabContentIndex = 1;
        this.title = title;
        songsFragment = new OfflineSongsFragment();
        songsFragment.setMode(7);
        songsFragment.setQuery(title);
        getOfflineFragment().loadSecondState(this.title);
        // The refresh layout is hidden so it does not show over the child fragment. onBackPressed
        // makes it visible again.
        materialRefreshLayout.setVisibility(View.INVISIBLE);
        // Adding the transaction to the back stack lets a back press remove the song list and
        // bring the genre list back.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.genresLayout,songsFragment).addToBackStack(null).commit();

    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps scan events from reaching this fragment after releaseData
        // nulls the adapter and the bound views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    private void releaseData(){
        genresPresenter = null;
        genreAdapter.releaseData();
        genreAdapter = null ;
        songsFragment = null;
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // While the child song list is in multi-select mode, back only leaves that mode and
        // restores the normal toolbar. Otherwise the song list is dropped and the base class
        // handles back.
        if(songsFragment != null && songsFragment.getSongAdapter() != null && songsFragment.getSongAdapter().isMutilSelect()){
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
        if(tabContentIndex == 1 && songsFragment != null)
            songsFragment.resetMutilSelect();
    }

    @Override
    public boolean multiSelectAction(int i) {
        if(songsFragment != null)
            return songsFragment.multiSelectAction(i);
        // With no song list shown, this returns true without doing anything.
        return true;
    }

    @Override
    public void setCheckAll(boolean b) {
        if(songsFragment != null)
            songsFragment.setCheckAll(b);
    }
}
