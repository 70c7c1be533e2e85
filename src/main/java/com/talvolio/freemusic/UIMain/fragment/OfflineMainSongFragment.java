/*
 * Shows the songs of one album or artist under a collapsing toolbar whose backdrop is the album
 * art and whose scrim takes a colour picked from that art. onCreateView reads the mode, title and
 * id from the fragment arguments. onViewCreated then starts the art load, builds the presenter and
 * adapter, wires the touch handlers and registers for song events before asking the presenter for
 * songs, which arrive through setSong. A vertical fast scroller beside the list fades in on touch
 * and out on release, and setSong shows it only for lists of ten or more songs. onDestroyView
 * unregisters events, cancels pending work and releases the adapter.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.AlbumSongAdapter;
import com.talvolio.freemusic.UIMain.even.SongDeleteEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.SharkColorUtils;
import com.talvolio.freemusic.UIMain.view.IOfflineSongsView;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;
import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineMainSongFragment extends MainFragment
    implements IOfflineSongsView ,Constants.MutilSelectAction{
  /**
   * Values for mode, read from the "mode" argument and passed to the presenter. ARTIST_SONG is
   * used when the argument is missing.
   */
  public static final int ARTIST_SONG = 1;
  public static final int ALBUM_SONG = 2;
  /**
   * Fade-out time in milliseconds after the finger leaves the list.
   */
  private static final long ANIMATION_DURATION = 1500;
  private int mode = ARTIST_SONG;
  private int albumId = 1;
  @BindView(R.id.backdrop)
  protected ImageView backdrop;
  @BindView(R.id.songsRecycleView)
  protected RecyclerView songRecyclerView;
  @BindView(R.id.fast_scroller)
  protected VerticalRecyclerViewFastScroller fastScroller;
  @BindView(R.id.progress)
  protected ProgressWheel progressWheel;
  @BindView(R.id.fast_scroller_section_title_indicator)
  protected SectionTitleIndicator sectionTitleIndicator;
  @BindView(R.id.toolbarCollapsingLayout)
  protected CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.toolbarCollapsing)
  protected Toolbar collapsingToolbar;
  private OfflineSongPresenter offlineSongPresenter;
  private SimpleTarget<Bitmap> backgroundTarget;
  private AlbumSongAdapter songAdapter;
  private String title = "Album";
  private ObjectAnimator alphaAnimator;
  /**
   * True while the fast scroller is shown or fading in, so repeated ACTION_DOWN events do not
   * restart the fade-in.
   */
  private boolean showFastScrollState = false;
  /**
   * Built with the default constructor, so it posts to the looper of the thread that constructs
   * the fragment. onDestroyView drops any posts still pending.
   */
  Handler handler = new Handler();

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_offline_main_songs, container, false);
    ButterKnife.bind(this, view);
    Bundle bundle = getArguments();
    // getArguments must be non-null here, or this line fails. Missing keys fall back to
    // ARTIST_SONG and id 1, and a missing title gives null.
    mode = bundle.getInt("mode", ARTIST_SONG);
    title = bundle.getString("title");
    albumId = bundle.getInt("id", 1);
    collapsingToolbarLayout.setContentScrimColor(
        ContextCompat.getColor(getContext(), R.color.thirdBackground));
    collapsingToolbarLayout.setStatusBarScrimColor(
        ContextCompat.getColor(getContext(), R.color.thirdBackground));
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/SanFranciscoDisplay-Light.otf");
    collapsingToolbarLayout.setExpandedTitleTypeface(font);
    collapsingToolbarLayout.setCollapsedTitleTypeface(font);

    // mutate gives this drawable its own state, so the white filter does not tint other users of
    // the same icon resource.
    Drawable myIcon = getResources().getDrawable( R.drawable.ic_arrow_back ).mutate();
    myIcon.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
    collapsingToolbar.setNavigationIcon(myIcon);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initialConfiguration();
    initialListener();
    // Registration comes after initialConfiguration so the event handlers find the presenter and
    // adapter already built.
    EventBus.getDefault().register(this);
    offlineSongPresenter.loadSongs();

  }

  private void initialListener() {

    // Fade the fast scroller in on touch and out again on release
    songRecyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            if (showFastScrollState != true) {
              showFastScrollState = true;
              animateShowFastScroll();
            }
            break;
          case MotionEvent.ACTION_UP:
            animateHideFastScroll();
            break;
          case MotionEvent.ACTION_CANCEL:
            break;
          default:
            break;
        }
        // Returning false leaves the touch to the list, so the list still scrolls normally.
        return false;
      }
    });
    fastScroller.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        showOrHideIndicator(fastScroller.getSectionIndicator(), motionEvent);
        float proportion = fastScroller.getScrollProgress(motionEvent);
        fastScroller.scrollTo(proportion, true);
        fastScroller.moveHandleToPosition(proportion);
        // Returning true consumes the gesture. The touch position becomes a proportion of the
        // track, which both scrolls the list and moves the handle.
        return true;
      }

      private void showOrHideIndicator(@Nullable SectionIndicator sectionIndicator,
          MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            break;
          case MotionEvent.ACTION_MOVE:
            // While dragging, any running fade is stopped and the scroller is held fully opaque.
            cancelAnimateScroll();
            fastScroller.setAlpha(1.0f);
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
    backgroundTarget = new SimpleTarget<Bitmap>() {
      @Override public void onResourceReady(Bitmap bitmap,
          GlideAnimation<? super Bitmap> glideAnimation) {
        // Clearing the field marks the load as finished, so onDestroyView calls Glide.clear only
        // for a load that is still pending.
        backgroundTarget = null;
        backdrop.setImageBitmap(bitmap);
        // The scrim colour comes from the bitmap, with white passed as the fallback argument.
        int color = SharkColorUtils.getColor(bitmap, Color.WHITE);
        collapsingToolbarLayout.setContentScrimColor(color);
        collapsingToolbarLayout.setStatusBarScrimColor(color);
      }
    };

    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int screenWidth = size.x;
    int screenHeight = getResources().getDimensionPixelSize(R.dimen.playlist_full_image_height);
    // Both caches are skipped, so the art is decoded afresh each time the fragment is created,
    // sized to the screen width by the fixed playlist image height.
    Glide.with(this)
        .load(LocalMusicProvider.getInstance().getAlbumArtOfAlbum(albumId))
        .asBitmap()
        .placeholder(R.drawable.icon_music_160dp)
        .override(screenWidth, screenHeight)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(backgroundTarget);

    offlineSongPresenter = new OfflineSongPresenter(this, getActivity(), mode);
    // The album id is passed as text: for id 42 the query is "42".
    offlineSongPresenter.setQuery("" + albumId);

    // The adapter starts empty, and setSong later fills it with the presenter's results.
    List<OfflineSong> offlineSongList = new ArrayList<>();
    songAdapter = new AlbumSongAdapter((MainActivity) getActivity(), offlineSongList, offlineSongPresenter);
    songRecyclerView.setHasFixedSize(true);
    LinearLayoutManager songLayoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    songRecyclerView.setLayoutManager(songLayoutManager);
    songRecyclerView.setAdapter(songAdapter);

    fastScroller.setRecyclerView(songRecyclerView);
    // Scrolling to the top is delayed 20 ms so it runs after the list is set up. onDestroyView
    // removes it if it has not run yet.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        songRecyclerView.scrollToPosition(0);
      }
    }, 20);

    // The scroller starts hidden and already fading to transparent over three seconds. It stays
    // hidden until setSong or hideProgress makes it visible.
    fastScroller.setVisibility(View.GONE);
    fastScroller.setSectionIndicator(sectionTitleIndicator);
    songRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
    alphaAnimator = ObjectAnimator.ofFloat( fastScroller, "alpha", 1f, 0f ).setDuration( 3000 );
    alphaAnimator.start();

  }

  public void animateHideFastScroll() {

    // Any running fade is finished first, so two animators never drive alpha at once. Clearing the
    // flag lets the next ACTION_DOWN fade the scroller back in.
    cancelAnimateScroll();
    alphaAnimator = ObjectAnimator.ofFloat( fastScroller, "alpha", 1f, 0f ).setDuration( ANIMATION_DURATION );
    alphaAnimator.start();
    showFastScrollState = false;
  }

  public void animateShowFastScroll() {
    cancelAnimateScroll();
    alphaAnimator = ObjectAnimator.ofFloat( fastScroller, "alpha", 0.5f, 1f ).setDuration( 300 );
    alphaAnimator.start();
  }

  public void cancelAnimateScroll() {

    // end runs before cancel, so alpha snaps to the old animation's final value before a new
    // animation begins. If no animator exists yet, nothing happens.
    if (alphaAnimator != null) {
      alphaAnimator.removeAllListeners(); //stops listeners
      alphaAnimator.end();       //stops the animation, changes values to end values
      alphaAnimator.cancel();   //same as end, except the values do not change
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSongStateChanged(SongStateChangedEvent songListChangeEvent) {
    if (songAdapter != null){
      songAdapter.notifyDataSetChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMediaScanned(SongLoadedEvent songLoadedEvent) {
    // A finished media scan reloads the songs through the presenter, which answers through
    // setSong.
    offlineSongPresenter.loadSongs();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMediaScanning(SongLoadingEvent songLoadedEvent) {
    showProgress();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSongDeleted(SongDeleteEvent songDeleteEvent){
    // The check skips the reload once the adapter is null. Songs are reloaded from the presenter
    // rather than removed from the list here.
    if(songAdapter != null){
      offlineSongPresenter.loadSongs();
    }
  }

  @Override
  public void showProgress() {
    songRecyclerView.setVisibility(View.GONE);
    fastScroller.setVisibility(View.GONE);
    progressWheel.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    songRecyclerView.setVisibility(View.VISIBLE);
    progressWheel.setVisibility(View.GONE);
    fastScroller.setVisibility(View.VISIBLE);
  }

  @Override public void setSong(List<OfflineSong> songList) {
    // Ten songs is the threshold: 9 songs or a null list hide the scroller, and 10 or more show
    // it.
    if (songList != null && songList.size() >= 10) {
      fastScroller.setVisibility(View.VISIBLE);
    } else {
      fastScroller.setVisibility(View.GONE);
    }
   songAdapter.updateNewData(songList);
  }

  @Override
  public void notifySongChange() {
    songAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroyView() {
    Log.d("devlogerror","unregister");
    // Unregistering before teardown keeps events from reaching this fragment after the presenter
    // is dropped.
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
    handler.removeCallbacksAndMessages(null);
    if (backgroundTarget != null) Glide.clear(backgroundTarget);
    // The list lets go of the adapter before the adapter is released.
    songRecyclerView.setAdapter(null);
    songAdapter.release();
    offlineSongPresenter = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The title from the arguments is set here, after the view and the toolbar have been bound.
    collapsingToolbar.setTitle(title);
  }

  @Override
  public void onBackPress() {
    // Does nothing when the fragment is no longer attached. Otherwise the activity returns to its
    // main fragment.
    if (getActivity() != null) {
      ((MainActivity) getActivity()).backMainFragment();
    }
  }

}
