/*
 * Shows the songs of one playlist under a collapsing toolbar whose backdrop is the playlist image.
 * onCreateView binds the views and reads the playlist from the arguments. onViewCreated builds the
 * presenter and adapter, wires the touch listeners, registers for bus events and asks the
 * presenter to load songs. The presenter answers through setSong or showNoSongFound. The fast
 * scroller fades in on touch and out on release through one shared alphaAnimator, with
 * showFastScrollState tracking whether it counts as shown. onDestroyView unregisters from the bus
 * and releases everything.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.PlaylistSongAdapter;
import com.talvolio.freemusic.UIMain.even.FavoriteChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongDeleteEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.presenter.PlaylistSongPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.SharkColorUtils;
import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class PlaylistMainSongFragment extends MainFragment implements IPlaylistSongsView, Constants.MutilSelectAction {

    /**
     * Fade-out time in milliseconds after a finger lifts from the list; the first fade uses 3000
     * and the fade-in uses 300.
     */
    private static final long ANIMATION_DURATION = 1500;

    @BindView(R.id.songsRecycleView)
    protected RecyclerView songRecyclerView;
    @BindView(R.id.toolbarCollapsing)
    protected Toolbar collapsingToolbar;
    @BindView(R.id.toolbarCollapsingLayout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.no_song_in_playlist_layout)
    protected LinearLayout noSongLayout;
    @BindView(R.id.backdrop)
    protected ImageView backdrop;
    @BindView(R.id.fast_scroller)
    protected VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    /**
     * Only one fade runs at a time: each new animation first stops the previous one through
     * cancelAnimateScroll.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * Set to null once the bitmap arrives, so releaseData only clears a load that is still
     * pending.
     */
    private SimpleTarget<Bitmap> backgroundTarget;

    private String title = "Playlist";
    private PlaylistSongAdapter songAdapter;
    private Unbinder unbinder;
    private Playlist playlist;
    private ArrayList<Song> songList = new ArrayList<>();
    private PlaylistSongPresenter playlistSongsPresenter;
    /**
     * True while the scroller counts as shown; ACTION_DOWN on the list skips the fade-in when it
     * is already true, and animateHideFastScroll resets it.
     */
    private boolean showFastScrollState = false;
    /**
     * Runs the delayed scroll-to-top; its pending callbacks are removed in releaseData.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_songs, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The arguments must hold a Playlist under "playlist"; a null bundle or playlist makes
        // these lines throw a NullPointerException.
        Bundle bundle = getArguments();
        playlist = (Playlist) bundle.getSerializable("playlist");
        title = playlist.getName();

        String transitionName = bundle.getString("transition_name");
        // View transition names exist only from API 21, so older devices skip the shared-element
        // name.
        if (Build.VERSION.SDK_INT >= 21)
            backdrop.setTransitionName(transitionName);

        initialTheme();

        return view;
    }

    /**
     * Sets the default scrim colour, which the backdrop bitmap's colour replaces once it loads,
     * plus the title font and a white back arrow.
     */
    private void initialTheme() {
        songRecyclerView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.thirdBackground));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(getContext(), R.color.thirdBackground));
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SanFranciscoDisplay-Light.otf");
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        // mutate() gives this drawable its own state, so the white filter does not tint other
        // users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back).mutate();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        collapsingToolbar.setNavigationIcon(drawable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created in initialConfiguration, so it must run before loadSongs;
        // registering first means events raised during loading are received.
        initialConfiguration();
        initialListener();

        EventBus.getDefault().register(this);

        playlistSongsPresenter.loadSongs();
    }

    private void initialListener() {
        // Only observes touches and returns false, so the RecyclerView still scrolls. ACTION_DOWN
        // fades the scroller in unless it is already shown, and ACTION_UP starts the fade-out.
        songRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (showFastScrollState)
                            break;
                        showFastScrollState = true;
                        animateShowFastScroll();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        animateHideFastScroll();
                        break;
                    }
                }
                return false;
            }
        });

        // Returns true so the scroller consumes the whole gesture; each event's position becomes a
        // scroll progress that moves the list and the handle together.
        fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                showOrHideIndicator(fastScroller.getSectionIndicator(), event);

                // Get the scroll progress from the event,
                // and use the fastScroller to move the recyclerview.
                float scrollProgress = fastScroller.getScrollProgress(event);
                fastScroller.scrollTo(scrollProgress, true);
                fastScroller.moveHandleToPosition(scrollProgress);
                return true;
            }

            // During a drag any fade is stopped and the scroller is forced opaque; on release it
            // is made visible and marked shown, and no fade-out starts from here.
            private void showOrHideIndicator(@Nullable SectionIndicator indicator, final MotionEvent event) {
                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                        cancelAnimateScroll();
                        fastScroller.setAlpha(1f);
                        showFastScrollState = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        fastScroller.setVisibility(View.VISIBLE);
                        showFastScrollState = true;
                        break;
                }
            }
        });

        collapsingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
    }

    private void initialConfiguration() {
        // Extracts a colour from the bitmap, falling back to white, for both scrims.
        backgroundTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                backgroundTarget = null;
                backdrop.setImageBitmap(resource);

                int accentColor = SharkColorUtils.getColor(resource, Color.WHITE);
                collapsingToolbarLayout.setContentScrimColor(accentColor);
                collapsingToolbarLayout.setStatusBarScrimColor(accentColor);
            }
        };

        // Decodes the image to screen width by the fixed backdrop height, centre-cropped to fill
        // it, and bypasses Glide's memory cache.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = getResources().getDimensionPixelSize(R.dimen.playlist_full_image_height);
        Glide.with(this)
                .load(playlist.getImageUrl())
                .asBitmap()
                .skipMemoryCache(true)
                .override(width, height)
                .centerCrop()
                .into(backgroundTarget);

        // The presenter reports back to this fragment as its view, using the playlist's id and
        // system id.
        playlistSongsPresenter = new PlaylistSongPresenter(this, getActivity(), playlist.getId(), playlist.getSystemId());

        songAdapter = new PlaylistSongAdapter(
                songList,
                (MainActivity) getActivity(),
                playlist,
                playlistSongsPresenter);

        songRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songRecyclerView.setLayoutManager(layoutManager);
        songRecyclerView.setAdapter(songAdapter);
        fastScroller.setRecyclerView(songRecyclerView);
        // Scrolls to the top after 20 ms, once the current main-thread work is done.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                songRecyclerView.scrollToPosition(0);
            }
        }, 20);
        // The scroller starts hidden; hideNoSongFound shows it again when songs arrive.
        fastScroller.setVisibility(View.GONE);
        songRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        // Initial three-second fade from opaque to transparent.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0f);
        alphaAnimator.setDuration(3000);
        alphaAnimator.start();
    }

    /**
     * Always fades from 1 to 0, whatever the current alpha, and marks the scroller hidden so the
     * next ACTION_DOWN fades it in again.
     */
    public void animateHideFastScroll() {
        cancelAnimateScroll();
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1f, 0f);
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
        showFastScrollState = false;
    }

    /**
     * Jumps to half alpha, then fades to opaque in 300 ms; callers set showFastScrollState
     * themselves.
     */
    public void animateShowFastScroll() {
        cancelAnimateScroll();
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 0.5f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * end() jumps the animation to its final value before cancel(), so stopping a fade-out leaves
     * alpha at 0 until the next animation or setAlpha.
     */
    public void cancelAnimateScroll() {
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }
    }

    /**
     * Delivered on the main thread; the null check skips events after releaseData has dropped the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        if (songAdapter != null)
            songAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteChange(FavoriteChangeEvent event) {
        // Reloads only for the playlist whose title matches the localized favourites name.
        if (title.equals(getString(R.string.favourites)))
            playlistSongsPresenter.loadSongs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongDeleted(SongDeleteEvent event) {
        if (songAdapter != null) {
            playlistSongsPresenter.loadSongs();
        }
    }

    @Override
    public void notifySongChange() {
        // No null check, so this must only be called while the view exists.
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSong(List<Song> songs) {
        // With songs, hideNoSongFound shows the scroller and a short list hides it again: 7 songs
        // leaves it gone, while 10 keeps it visible. An empty list only switches to the empty
        // layout.
        if (songs.size() == 0){
            showNoSongFound();
        }else {
            hideNoSongFound();
            if (songs.size() < 10) {
                fastScroller.setVisibility(View.GONE);
            }
            songList.clear();
            songList.addAll(songs);
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoSongFound() {
        fastScroller.setVisibility(View.GONE);
        songRecyclerView.setVisibility(View.GONE);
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
        // Unregisters before releasing, so no event reaches the fragment after the adapter is
        // nulled.
        Log.d("tagerror", "unregister");
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

        releaseData();
    }

    /**
     * Stops the pending image load and the posted scroll, then detaches and releases the adapter.
     * The views are unbound last because the steps before still use them.
     */
    private void releaseData() {
        if (backgroundTarget != null)
            Glide.clear(backgroundTarget);

        handler.removeCallbacksAndMessages(null);
        songRecyclerView.setAdapter(null);

        songAdapter.release();
        songAdapter = null;
        playlistSongsPresenter = null;

        alphaAnimator = null;

        songList.clear();

        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title read in onCreateView is applied here, after the activity exists.
        collapsingToolbar.setTitle(title);
    }

    @Override
    public void onBackPress() {
        // getActivity is null once the fragment is detached; the host must be a MainActivity.
        if (getActivity() != null)
            ((MainActivity) getActivity()).backMainFragment();
    }
}
