/*
 * Shows the recently played songs in a list and keeps it in step with playback and deletions.
 * onViewCreated builds the presenter and adapter, registers for events, then asks the presenter to
 * load songs; setSong receives the result and copies it into the list given to the adapter. Event
 * bus handlers redraw rows on state changes, reload on song changes, and remove deleted songs,
 * switching to the empty layout when the adapter's delete returns 0. Touches on the list fade the
 * fast scroller in and out through one ObjectAnimator field, and each new fade cancels the
 * previous one first.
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
import com.talvolio.freemusic.UIMain.adapter.RecentPlayedSongAdapter;
import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongDeleteEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.even.SongsDeleteEvent;
import com.talvolio.freemusic.UIMain.presenter.RecentPlayedPresenter;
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

public class OfflineRecentPlayedSongsFragment extends TabFragment implements IPlaylistSongsView {

    /**
     * Fade-out length in milliseconds used by animateHideFastScroll; the first fade in
     * initialConfiguration uses 3000 instead.
     */
    private static final long ANIMATION_DURATION = 1500;
    @BindView(R.id.songsRecycleView)
    protected RecyclerView songRecyclerView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.fast_scroller)
    protected VerticalRecyclerViewFastScroller fastScroller;

    @BindView(R.id.noSongLayout)
    protected RelativeLayout noSongLayout;

    private RecentPlayedSongAdapter songAdapter;

    private RecentPlayedPresenter playlistSongsPresenter;
    private String query = "";
    /**
     * The adapter is given this same instance, so setSong refills it with clear and addAll rather
     * than assigning a new list.
     */
    private List<Song> songList = new ArrayList<>();
    /**
     * True while the scroller is shown or being dragged; a press on the list uses it to skip a
     * repeated fade-in, and animateHideFastScroll clears it.
     */
    private boolean showFastScrollState = false;
    private boolean shouldCloseFastScroll = true;
    /**
     * The single running fade; every show or hide calls cancelAnimateScroll before replacing it,
     * so two fades never fight over the alpha.
     */
    private ObjectAnimator alphaAnimator;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_offline_recent_played_songs, container, false);
        ButterKnife.bind(this, view);
        // Runs after bind because the bound views are null until then.
        initialTheme();
        return view;
    }

    private void initialTheme() {
        songRecyclerView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the presenter and adapter must exist before events can arrive or
        // loadSongs runs, because onSongChange and notifySongChange use them without null checks.
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
        playlistSongsPresenter.loadSongs();
    }

    private void initialListener() {
        songRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press fades the scroller in unless it is already shown, and a release starts
                // the slow fade-out; returning false leaves the event to the RecyclerView so
                // normal scrolling still works.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        shouldCloseFastScroll = true;
                        if (showFastScrollState) break;
                        showFastScrollState = true;
                        animateShowFastScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        animateHideFastScroll();
                        break;
                }

                return false;
            }
        });

        fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every event (returns true) and turns the touch position into a relative
                // scroll progress, which both scrolls the list and moves the handle to that point.
                shouldCloseFastScroll = false;
                showOrHideIndicator(fastScroller.getSectionIndicator(), event);
                final float relativePos = fastScroller.getScrollProgress(event);
                fastScroller.scrollTo(relativePos, true);
                fastScroller.moveHandleToPosition(relativePos);
                return true;
            }

            // While dragging, the fade is stopped and the scroller held fully opaque; nothing here
            // starts a fade-out, so after dragging the handle it stays visible until the list
            // itself is next released.
            private void showOrHideIndicator(@Nullable SectionIndicator indicator, MotionEvent event) {

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        cancelAnimateScroll();
                        fastScroller.setAlpha(1.0f);
                        showFastScrollState = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        shouldCloseFastScroll = false;
                        fastScroller.setVisibility(View.VISIBLE);
                        showFastScrollState = true;
                        break;
                }
            }
        });
    }

    /**
     * The presenter is created before the adapter because the adapter takes it as an argument.
     */
    private void initialConfiguration() {
        noSongLayout.setVisibility(View.GONE);
        playlistSongsPresenter = new RecentPlayedPresenter(this, getActivity());
        songAdapter = new RecentPlayedSongAdapter(songList, getActivity(), Integer.MAX_VALUE, playlistSongsPresenter);
        songRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songRecyclerView.setLayoutManager(linearLayoutManager);
        songRecyclerView.setAdapter(songAdapter);

        DraggableItemAnimator animator = new DraggableItemAnimator();
        songRecyclerView.setItemAnimator(animator);

        fastScroller.setRecyclerView(songRecyclerView);
        fastScroller.setVisibility(View.VISIBLE);
        // Keeps the scroller's handle in step when the list is scrolled directly.
        songRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        // Starts a 3000 ms fade so the scroller shows at first and then disappears on its own.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0f);
        alphaAnimator.setDuration(3000);
        alphaAnimator.start();
    }

    /**
     * Always starts from alpha 1, whatever the current alpha is, and clears showFastScrollState at
     * once so the next press on the list fades in again.
     */
    public void animateHideFastScroll() {
        cancelAnimateScroll();
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0f);
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
        showFastScrollState = false;
    }

    /**
     * Fades from 0.5 to 1 over 300 ms; it does not set showFastScrollState, which the caller sets.
     */
    public void animateShowFastScroll() {
        cancelAnimateScroll();
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 0.5f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * end() jumps the old fade to its final value before cancel(). For example, interrupting a
     * fade-out leaves the alpha at 0 until the next animation sets it again.
     */
    public void cancelAnimateScroll() {
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent songStateChangedEvent) {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any song change reloads the whole list through the presenter instead of patching single
     * rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChangeEvent songChangeEvent) {
        playlistSongsPresenter.loadSongs();
    }

    @Override
    public void notifySongChange() {
        songAdapter.notifyDataSetChanged();
    }

    /**
     * A status of 0 from the adapter's delete switches to the empty layout and hides the scroller;
     * any other value leaves the list showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongDeleted(SongDeleteEvent songDeleteEvent) {
        if (songAdapter != null) {
            int status = songAdapter.deleteSong(songDeleteEvent.getId());
            songAdapter.notifyDataSetChanged();
            if (status == 0) {
                noSongLayout.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same handling as onSongDeleted, for a batch of songs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongsDeleted(SongsDeleteEvent songsDeleteEvent) {
        if (songAdapter != null) {
            int status = songAdapter.deleteSong(songsDeleteEvent.getSongs());
            songAdapter.notifyDataSetChanged();
            if (status == 0) {
                noSongLayout.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty result shows the empty layout but leaves the old songs in songList. Otherwise
     * hideNoSongFound shows the scroller first and the size check hides it again: with 7 songs the
     * scroller ends up gone, with 10 it stays.
     */
    @Override
    public void setSong(List<Song> songList) {
        if (songList.size() == 0) {
            showNoSongFound();
        } else {
            hideNoSongFound();
            if (songList.size() < 10) {
                fastScroller.setVisibility(View.GONE);
            }
            this.songList.clear();
            this.songList.addAll(songList);
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoSongFound() {
        songRecyclerView.setVisibility(View.GONE);
        fastScroller.setVisibility(View.GONE);
        noSongLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoSongFound() {
        fastScroller.setVisibility(View.VISIBLE);
        songRecyclerView.setVisibility(View.VISIBLE);
        noSongLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unregisters in onDestroyView to match the register in onViewCreated, so no handler
        // touches views that are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        songAdapter.release();
        playlistSongsPresenter = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Does nothing outside a parent fragment; tab index 0 puts the parent in its first state with
     * the playlists title, and any other index puts it in its second state with this tab's title.
     */
    @Override
    public void onSelected() {
        if (getParentFragment() == null) return;
        if (tabContentIndex == 0) getPlaylistFragment().loadFirstState(R.string.playlists);
        else getPlaylistFragment().loadSecondState(title);
    }


    public PlaylistFragment getPlaylistFragment() {
        // Assumes the parent is a PlaylistFragment; any other parent type throws
        // ClassCastException here.
        return (PlaylistFragment) getParentFragment();
    }
}
