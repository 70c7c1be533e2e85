/*
 * Shows the user's most-played songs in a list. It also fades a side fast scroller in and out as
 * the list is touched. onCreateView binds the views, and onViewCreated then builds the presenter
 * and adapter before it registers for bus events and asks the presenter to load. The presenter
 * answers through the IPlaylistSongsView callbacks, and setSong refills the shared songList that
 * the adapter draws from. Both touch listeners and the three animation methods share
 * showFastScrollState, shouldCloseFastScroll and the single alphaAnimator.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.MostPlayedSongAdapter;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.even.TopSongChangeEvent;
import com.talvolio.freemusic.UIMain.presenter.MostPlayedSongPresenter;
import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineTopChartSongsFragment extends TabFragment
        implements IPlaylistSongsView{
    /**
     * Fade-out length in milliseconds used by animateHideFastScroll; the first fade at setup uses
     * 3000 and the fade-in uses 300.
     */
    private static final long ANIMATION_DURATION = 1500;
    private MostPlayedSongAdapter songAdapter;
    @BindView(R.id.songsRecycleView)
    protected RecyclerView songRecyclerView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.fast_scroller)
    protected VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.noSongLayout)
    protected RelativeLayout noSongLayout;
    private MostPlayedSongPresenter mostPlayedSongPresenter;

    /**
     * True while the fast scroller counts as shown; a list ACTION_DOWN checks it so repeated
     * presses do not restart the fade-in, and animateHideFastScroll resets it.
     */
    private boolean showFastScrollState;
    /**
     * Set true when the list itself is pressed and false whenever the fast scroller is touched.
     */
    private boolean shouldCloseFastScroll = true;
    /**
     * Holds the one alpha animation in flight; each new animation first cancels this one and then
     * replaces it.
     */
    private ObjectAnimator alphaAnimator;

    private String query = "";
    /**
     * The same list instance is handed to the adapter, so setSong changes it in place with clear
     * and addAll rather than assigning a new list.
     */
    private List<Song> songList = new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_songs, container, false);
        // Binding must come before initialTheme, which reads songRecyclerView.
        ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    private void initialTheme(){
        songRecyclerView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onSelected() {
        // Without a parent fragment, getPlaylistFragment would return null, so the header update
        // is skipped.
        if (getParentFragment() == null) {
            return;
        }
        // Index 0 is the top-level tab and shows the playlists string; any other index shows this
        // tab's title.
        if (tabContentIndex == 0) {
            getPlaylistFragment().loadFirstState(R.string.playlists);
        } else {
            getPlaylistFragment().loadSecondState(title);
        }
    }

    public PlaylistFragment getPlaylistFragment() {
        // The cast assumes the parent is a PlaylistFragment; any other parent type throws
        // ClassCastException.
        return (PlaylistFragment) getParentFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The presenter is created inside initialConfiguration, so it must run before loadSongs
        // below.
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);

        mostPlayedSongPresenter.loadSongs();
    }

    private void initialListener() {
        // Hide fast scroller when user no scroll or touch to recyclerview
        songRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press of the list marks the scroller as closable again.
                        shouldCloseFastScroll = true;

                        if (showFastScrollState) {
                            break;
                        }
                        showFastScrollState = true;
                        // Fades in only on the first press after a hide, when showFastScrollState
                        // was false.
                        animateShowFastScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Each release starts the 1.5 s fade-out, even while the list may still be
                        // flinging.
                        animateHideFastScroll();
                        break;
                }

                // Returning false leaves the event to the RecyclerView, so normal scrolling still
                // works.
                return false;
            }
        });

        // Set on fast scroller scrolling by touch listener to keep showing fast scroller
        // when scrolling by touch happen
        fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the scroller handle marks it as not to be closed.
                shouldCloseFastScroll = false;

                showOrHideIndicator(fastScroller.getSectionIndicator(), event);
                // One progress value, taken from the touch position, drives both the list scroll
                // and the handle position, so the two stay in step.
                float scrollProgress = fastScroller.getScrollProgress(event);
                fastScroller.scrollTo(scrollProgress, true);
                fastScroller.moveHandleToPosition(scrollProgress);

                // Consuming the event keeps the rest of the gesture with the fast scroller.
                return true;
            }

            // Neither branch starts a fade-out, so after dragging the handle the scroller stays
            // visible until the list itself is released. A move pins alpha at 1 and cancels any
            // running fade.
            private void showOrHideIndicator(@Nullable SectionIndicator sectionIndicator, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        shouldCloseFastScroll = false;

                        fastScroller.setVisibility(View.VISIBLE);
                        showFastScrollState = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        cancelAnimateScroll();
                        fastScroller.setAlpha(1f);
                        showFastScrollState = true;
                        break;
                }
            }
        });
    }

    private void initialConfiguration() {
        noSongLayout.setVisibility(View.GONE);
        mostPlayedSongPresenter = new MostPlayedSongPresenter(this, getActivity());
        // The host activity must be a MainActivity, or this cast fails.
        songAdapter  = new MostPlayedSongAdapter(songList, (MainActivity) getActivity(), mostPlayedSongPresenter);

        songRecyclerView.setHasFixedSize(true);
        LinearLayoutManager lln = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songRecyclerView.setLayoutManager(lln);
        songRecyclerView.setAdapter(songAdapter);

        DraggableItemAnimator animator = new DraggableItemAnimator();
        songRecyclerView.setItemAnimator(animator);

        fastScroller.setRecyclerView(songRecyclerView);
        fastScroller.setVisibility(View.VISIBLE);
        // The scroller's own scroll listener keeps its handle in line with list scrolling.
        songRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        // The scroller starts opaque and fades out over 3 s, while showFastScrollState stays
        // false, so the first press on the list fades it back in.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0f);
        alphaAnimator.setDuration(3000);
        alphaAnimator.start();
    }

    // Some animation methods to handle with showing or hile fast scroll
    public void animateHideFastScroll() {
        cancelAnimateScroll();
        // The fade always starts from full alpha, so a scroller already at half alpha jumps to 1
        // before it fades.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0f);
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
        // Cleared so that the next list press counts as a fresh show.
        showFastScrollState = false;
    }

    // Some animation methods to handle with showing or hile fast scroll
    public void animateShowFastScroll() {
        cancelAnimateScroll();
        // The fade starts at 0.5, not 0. A fully hidden scroller therefore appears at half alpha
        // at once and then reaches full alpha over 300 ms.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 0.5f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    // Some animation methods to handle with showing or hile fast scroll
    public void cancelAnimateScroll(){
        if(alphaAnimator != null) {
            // Listeners are removed first so end() fires no callbacks. end() jumps to the final
            // value, so a half-done fade-out leaves alpha at 0 before the next animator sets its
            // own start value.
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent songStateChangedEvent){
        // Guards against an event arriving before initialConfiguration has created the adapter.
        if(songAdapter != null){
            songAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChanged(TopSongChangeEvent songChanged){
        // Re-queries the presenter; the fresh list comes back through setSong.
        mostPlayedSongPresenter.loadSongs();
    }

    @Override
    public void notifySongChange() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSong(List<Song> songs) {
        // The scroller is hidden first and shown again only for more than 10 songs; 8 songs leave
        // it hidden, 11 show it.
        fastScroller.setVisibility(View.GONE);
        if (songs.size() == 0) {
            // An empty result leaves the old songList in place and only swaps in the empty layout.
            showNoSongFound();
        } else {
            hideNoSongFound();
            songList.clear();
            songList.addAll(songs);
            songAdapter.notifyDataSetChanged();
        }
        if(songs.size()>10){
            fastScroller.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoSongFound() {
        songRecyclerView.setVisibility(View.GONE);
        noSongLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoSongFound() {
        songRecyclerView.setVisibility(View.VISIBLE);
        noSongLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so no bus event reaches this fragment
        // once its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy follows onDestroyView, so the adapter is released only after the views are
        // torn down.
        songAdapter.release();
        mostPlayedSongPresenter = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
