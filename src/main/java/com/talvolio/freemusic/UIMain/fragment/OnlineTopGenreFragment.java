/*
 * Lists online genres and, when one is chosen, opens that genre's songs inside the same tab as a
 * child fragment. OnlineGenresPresenter is handed to the GenreAdapter and receives this fragment
 * as its view, calling back showGenreSongs. That call switches tabContentIndex to 1, stores the
 * genre name as title, hides the genre list and puts a song fragment queried by the genre's URL
 * code into genresLayout. Back presses and multi-select resets go to that child while it exists;
 * otherwise the base class returns to the genre list.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.GenreAdapter;
import com.talvolio.freemusic.UIMain.presenter.OnlineGenresPresenter;
import com.talvolio.freemusic.UIMain.ulti.NetworkUtils;
import com.talvolio.freemusic.UIMain.view.IOnlineTopGenresView;
import com.talvolio.freemusic.data.model.online.OnlineGenre;

public class OnlineTopGenreFragment extends OnlineTabFragment implements IOnlineTopGenresView {

    @BindView(R.id.genresRecycleView)
    protected RecyclerView genresRecycleView;
    @BindView(R.id.genresLayout)
    protected FrameLayout genresLayout;
    /**
     * Holds the genre song fragment while level 1 is showing; it is an OnlineSongFragment
     * subclass, since it is assigned here.
     */
    OnlineSongFragment songsFragment;
    private Unbinder unbinder;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_online_genres, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
    }

    private void initialListener() {

    }

    private void initialConfiguration() {
        OnlineGenresPresenter onlineGenresPresenter = new OnlineGenresPresenter(this);
        GenreAdapter genreAdapter = new GenreAdapter(onlineGenresPresenter, getContext());
        genresRecycleView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        genresRecycleView.setLayoutManager(mLayoutManager);
        genresRecycleView.setAdapter(genreAdapter);

    }

    @Override
    public void showGenreSongs(OnlineGenre onlineGenre) {
        // Without a connection no child is created and only a toast appears, so the tab stays at
        // level 0.
        if (NetworkUtils.haveNetworkConnection(getActivity())) {
            tabContentIndex = 1;
            title = onlineGenre.getName();
            songsFragment = new OnlineTopGerneSongsFragment();
            // The query must be set before the transaction, because the child copies it into its
            // presenter only when its view is created.
            songsFragment.setQuery(onlineGenre.getUrlCode());
            // INVISIBLE keeps the list's space while the child covers genresLayout; onBackPressed
            // makes it visible again.
            genresRecycleView.setVisibility(View.INVISIBLE);
            getOnlineFragment().loadSecondState(title);
            // addToBackStack is what lets OnlineTabFragment.onBackPressed pop back to the genre
            // list.
            getChildFragmentManager().beginTransaction().replace(R.id.genresLayout, songsFragment).addToBackStack(null).commit();
        } else
            showNetworkError();
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getContext(), "Check your network connection", Toast.LENGTH_SHORT).show();
    }

    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    private void releaseData() {
        if (unbinder != null) unbinder.unbind();
        songsFragment = null;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the child's multi-select and restores the toolbar; otherwise the genre
        // list reappears, the child reference is dropped, and the base class pops the stack or
        // exits.
        if (songsFragment != null && songsFragment.getSongAdapter() != null && songsFragment.getSongAdapter().isMutilSelect()) {
            ((MainActivity) getActivity()).toolbarNormalMode();
            songsFragment.resetMutilSelect();
        } else {
            genresRecycleView.setVisibility(View.VISIBLE);
            songsFragment = null;
            super.onBackPressed();
        }
    }

    @Override
    public void resetMutilSelect() {
        // Forwarded only at level 1, since at level 0 no song list exists to reset.
        if (tabContentIndex == 1 && songsFragment != null) {
            songsFragment.resetMutilSelect();
        }
    }
}
