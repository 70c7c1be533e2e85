/*
 * Shows the favorite songs in a RecyclerView with a fast scroller that fades in and out as the
 * user touches the list. onCreateView inflates the layout, binds the views and applies the theme
 * color. onViewCreated then builds the presenter and adapter, wires the touch listeners, registers
 * on the default EventBus and asks the presenter to load songs, which come back through setSong.
 * EventBus events either redraw the rows or reload the whole list. songList is the list instance
 * handed to the adapter, so it is cleared and refilled in place, and onDestroyView unregisters
 * before releasing the adapter, presenter, animator and view bindings.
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
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.FavoritePlaylistSongAdapter;
import com.talvolio.freemusic.UIMain.even.FavoriteChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class FavoriteSongsFragment extends TabFragment implements IPlaylistSongsView {
    private String query = "";
    private Unbinder unbinder;
    @BindView(R.id.songsRecycleView)
    protected RecyclerView songRecyclerView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;


    /**
     * Holds the fade animation now running, so cancelAnimateScroll can stop it before a new one is
     * assigned.
     */
    private ObjectAnimator alphaAnimator;
    private static final long ANIMATION_DURATION = 1500;
    /**
     * True while the scroller counts as shown; a list ACTION_DOWN starts the show animation only
     * when this is false, so repeated taps don't restart it.
     */
    private boolean showFastScrollState = false;
    private boolean shouldCloseFastScroll = true;

    /**
     * Passed to the adapter once in initialConfiguration; setSong clears and refills this same
     * object instead of reassigning the field.
     */
    private List<Song> songList = new ArrayList<>();
    private FavoritePlaylistSongAdapter songAdapter;
    private FavoritePlaylistSongPresenter playlistSongsPresenter;

    @BindView(R.id.fast_scroller)
    protected VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.noSongLayout)
    protected RelativeLayout noSongLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite_songs, container, false);
        // Must run before initialTheme, which reads songRecyclerView; the returned Unbinder is
        // kept for releaseData.
        unbinder = ButterKnife.bind(this, root);
        initialTheme();
        return root;
    }

    private void initialTheme() {
        songRecyclerView.setBackgroundColor(
                MyThemeStore.listBackgroundColor(getContext())
        );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initialConfiguration creates playlistSongsPresenter, which loadSongs on
        // the last line needs, and it sets up fastScroller before the listeners use it.
        initialConfiguration();
        initialListener();
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        playlistSongsPresenter.loadSongs();
    }

    private void initialListener() {
        // On a list press the scroller fades up (unless already shown); on release it starts
        // fading out.
        songRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        shouldCloseFastScroll = true;
                        if (showFastScrollState==false) {
                            showFastScrollState = true;
                            animateShowFastScroll();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        animateHideFastScroll();
                        break;

                }
                // Returning false leaves the event unconsumed so the RecyclerView still scrolls by
                // finger.
                return false;
            }
        });

        // Consumes every touch on the scroller itself (returns true) and drives the list from the
        // touch position.
        fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                shouldCloseFastScroll = false;
                SectionIndicator sectionIndicator = fastScroller.getSectionIndicator();
                showOrHideIndicator(sectionIndicator, event);

                // Converts the touch y into a scroll progress, then scrolls the list and moves the
                // handle to that same value so they stay aligned.
                float y = fastScroller.getScrollProgress(event);
                fastScroller.scrollTo(y, true);
                fastScroller.moveHandleToPosition(y);
                return true;
            }

            /**
             * Updates the fast scroller's visibility and alpha state according to the touch action.
             *
             * @param indicator a nullable reference to the {@link SectionIndicator}
             * @param event the {@link MotionEvent} being handled
             */
            private void showOrHideIndicator(@Nullable SectionIndicator indicator, final MotionEvent event) {
                // On MOVE any running fade is stopped and alpha forced to 1 so the scroller stays
                // visible while dragged; on UP no fade is started, so it stays visible after the
                // drag. The indicator argument is not read here.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        return;
                    case MotionEvent.ACTION_UP:
                        shouldCloseFastScroll = false;
                        fastScroller.setVisibility(View.VISIBLE);
                        showFastScrollState = true;
                        return;
                    case MotionEvent.ACTION_MOVE:
                        cancelAnimateScroll();
                        fastScroller.setAlpha(1.0f);
                        showFastScrollState = true;
                        return;
                    default:
                        return;
                }
            }

        });
    }

    private void initialConfiguration(){
        // The empty-state layout starts hidden; setSong decides later whether to show it.
        noSongLayout.setVisibility(View.GONE);

        playlistSongsPresenter = new FavoritePlaylistSongPresenter(this, getActivity());
        // Casts the host to MainActivity, so this fragment throws ClassCastException under any
        // other activity.
        songAdapter = new FavoritePlaylistSongAdapter(songList, (MainActivity) getActivity(), playlistSongsPresenter);
        songRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songRecyclerView.setLayoutManager(layoutManager);
        songRecyclerView.setAdapter(songAdapter);

        fastScroller.setRecyclerView(songRecyclerView);
        fastScroller.setVisibility(View.VISIBLE);

        // Keeps the handle position in step when the list is scrolled by finger instead of by the
        // scroller.
        songRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());


        // Initial fade from fully visible to invisible over 3000 ms, so the scroller shows briefly
        // when the list appears.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0);
        alphaAnimator.setDuration(3000);
        alphaAnimator.start();
    }


    /**
     * Fades from alpha 1 to 0 over 1500 ms and clears showFastScrollState so the next list press
     * shows the scroller again.
     */
    public void animateHideFastScroll() {
        cancelAnimateScroll();
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0);
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();

        showFastScrollState = false;
    }

    public void animateShowFastScroll() {
        cancelAnimateScroll();
        // Always starts from 0.5, not the current alpha, so a scroller at alpha 0 jumps to half
        // visible before rising to 1 over 300 ms.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", .5f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * end() jumps the animation to its final value before cancel(); stopping a hide fade halfway
     * therefore leaves alpha at 0, and callers that want it visible, like the MOVE branch, set
     * alpha afterwards.
     */
    public void cancelAnimateScroll() {
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        // Delivered on the main thread; only redraws the rows, with a guard for a null adapter.
        if (songAdapter!=null) songAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteChange(FavoriteChangeEvent event) {
        // Reloads the full list through the presenter, which answers through setSong.
        playlistSongsPresenter.loadSongs();
    }

    @Override
    public void notifySongChange() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSong(List<Song> songList) {
        // The scroller is hidden first and shown again only for more than 10 songs: 8 songs leave
        // it gone, 11 make it visible.
        fastScroller.setVisibility(View.GONE);
        // With an empty result the RecyclerView is hidden and the previous contents of the
        // songList field are left as they were.
        if (songList.size() == 0){
            showNoSongFound();
        }
        else{
            hideNoSongFound();
            this.songList.clear();
            this.songList.addAll(songList);
            songAdapter.notifyDataSetChanged();
        }
        // Reads the parameter, which shadows the songList field.
        if(songList.size()>10){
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
        // Unregistering before releaseData means no event handler runs after the adapter and
        // presenter are set to null.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    private void releaseData(){
        songAdapter.release();
        songAdapter = null;
        playlistSongsPresenter = null;
        songList.clear();
        alphaAnimator = null;
        // Unbinding last sets the bound view fields to null, so nothing may touch them after this.
        if (unbinder!=null) unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSelected() {
        // Acts only when nested in a parent fragment, which getPlaylistFragment casts to
        // PlaylistFragment.
        if (getParentFragment() == null) return;

        // Tab content index 0 shows the parent's first state with the playlists title; any other
        // index shows its second state with this tab's title.
        if (tabContentIndex == 0) {
            getPlaylistFragment().loadFirstState(R.string.playlists);
        } else {
            getPlaylistFragment().loadSecondState(title);
        }
    }

    public PlaylistFragment getPlaylistFragment() {
        return (PlaylistFragment) getParentFragment();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
