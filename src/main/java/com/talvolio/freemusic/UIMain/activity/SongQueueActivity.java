/*
 * Shows the playback queue as a vertical list whose rows can be dragged, drawn over a backdrop
 * image. onCreate binds the views, wraps the queue adapter for drag and drop, sets the fast
 * scroller's visibility from the queue size, scrolls to the current song and then registers for
 * events. checkAndUpdateImage draws a theme backdrop sized to the dialog and, when the current
 * song has album art, swaps in a blurred cover loaded by Glide. onSongChange refreshes both the
 * list and the backdrop, and onDestroy undoes the event registration, the scroll listener and the
 * view binding.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.adapter.SongQueueAdapter;
import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.StackBlur;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public class SongQueueActivity extends MusicServiceActivity {

    private SimpleTarget<Bitmap> backgroundTargetQueue;
    private Unbinder unbinder;
    private SongQueueAdapter songQueueAdapter;
    @BindView(R.id.songQueueList)protected RecyclerView songQueueList ;
    @BindView(R.id.fast_scroller)
    protected AbsRecyclerViewFastScroller fastScroller;
    @BindView(R.id.backDrop)protected ImageView backDrop;
    @BindView(R.id.surfaceImage)protected ImageView surfaceImageQueue;
    @BindView(R.id.surfaceImage2)protected ImageView surfaceImageQueue2;
    @BindView(R.id.surfaceImage3)protected ImageView surfaceImageQueue3;
    public static final String TAG = "songqueue";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.d(TAG,"oncreate" + savedInstanceState);
        MyToast.isShowAble = true;
            //no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        checkNeededPermission();
        setContentView(R.layout.activity_song_queue);
        // Binding must follow setContentView so the views exist; the returned unbinder is kept so
        // onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL,false);
        songQueueList.setLayoutManager(linearLayoutManager);
        songQueueAdapter = new SongQueueAdapter(this);
        songQueueList.setAdapter(songQueueAdapter);
        //drag
        songQueueAdapter = new SongQueueAdapter(this);
        RecyclerViewDragDropManager recyclerViewDragDropManager  = new RecyclerViewDragDropManager();
        // The RecyclerView is given the drag manager's wrapped adapter, not the plain one, so drag
        // state flows through the manager.
        final RecyclerView.Adapter wrappedAdapter =
                recyclerViewDragDropManager.createWrappedAdapter(songQueueAdapter);

        final DraggableItemAnimator animator = new DraggableItemAnimator();
        songQueueList.setLayoutManager(linearLayoutManager);
        songQueueList.setAdapter(wrappedAdapter);
        songQueueList.setItemAnimator(animator);
        recyclerViewDragDropManager.attachRecyclerView(songQueueList);
        //draw
        checkAndUpdateImage();
        songQueueList.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        // With 11 queued songs the scroller is visible; with 10 or fewer it is gone.
        if(AudioManager.getInstance().getPlayingList().size()>10) {
            fastScroller.setVisibility(View.VISIBLE);
        }else {
            fastScroller.setVisibility(View.GONE);
        }
        // With more than 10 queued songs the scroller is shown, otherwise it is hidden, and the
        // isInitialed check below hides it when the player is not initialised.
        fastScroller.setRecyclerView(songQueueList);
        songQueueList.addOnScrollListener(fastScroller.getOnScrollListener());
        if(!AudioManager.getInstance().isInitialed()){
            fastScroller.setVisibility(View.GONE);
        }else {
            fastScroller.setVisibility(AudioManager.getInstance().getPlayingList().size()>10
                    ? View.VISIBLE : View.GONE);
        }
        // Puts the current song's row at the very top of the list, with zero offset.
        linearLayoutManager.scrollToPositionWithOffset(songQueueAdapter.getPositionCurrentSong(),0);
        // Registration comes last, after every view is bound, because onSongChange touches the
        // list and the backdrop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Target size for decoding is the display width minus the margin on both sides, with the
     * height taken from a dimension; a 1080 px wide display with a 24 px margin gives 1032 px.
     */
    private void checkAndUpdateImage(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size =  new Point();
        display.getSize(size);
        int deviceWidth = size.x;
        deviceWidth -= getResources().getDimensionPixelSize(R.dimen.dialog_song_queue_margin) * 2;
        int deviceHeight = getResources().getDimensionPixelSize(R.dimen.dialog_song_queue_height);

        // When the theme's background drawable id equals R.drawable.ic_done, no backdrop is loaded
        // and only the surface image is hidden.
        if (R.drawable.ic_done != (MyThemeStore.backgroundDrawableId(this))) {
            Song currentSong = AudioManager.getInstance().getCurrentSong();

            // load default backdrop image
            if (background == null || background.isRecycled()) {
                background = BitmapUtils.decodeSampledBitmapFromResource(
                        getResources(),
                        MyThemeStore.backgroundDrawableId(this),
                        deviceWidth,
                        deviceHeight);
            }
            backDrop.setImageBitmap(background);
            // The overlay is 0.4 opaque over the default backdrop and 0.6 over a blurred cover.
            surfaceImageQueue.setAlpha(0.4f);

            // Clearing any pending load keeps an older song's cover from arriving after a newer
            // one's.
            if (backgroundTargetQueue != null) {
                Glide.clear(backgroundTargetQueue);
            }

            // replace the backdrop with the current song's album art
            if (currentSong != null) {
                backgroundTargetQueue = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                        // blur the loaded cover into the backdrop
                        backgroundTargetQueue = null;
                        // The callback can fire after unbind has nulled the bound views, so the
                        // backdrop is only touched while it is still bound.
                        if (backDrop != null) {
                            backDrop.setImageBitmap(StackBlur.blur(bitmap, 5.0f));
                            surfaceImageQueue.setAlpha(0.6f);
                        }
                    }
                };

                // Without album art the default backdrop stays, and the new target is never used.
                if (!StringUtils.isEmpty(currentSong.getAlbumArt())) {
                    // load album art
                    Glide.with(this)
                            .load(currentSong.getAlbumArt())
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(500, 500)
                            .centerCrop()
                            .into(backgroundTargetQueue);
                }
            }
        } else {
            surfaceImageQueue.setVisibility(View.GONE);
        }
    }
    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChangeEvent event) {
        if (songQueueAdapter != null) {
            songQueueAdapter.notifyDataSetChanged();
        }
        checkAndUpdateImage();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Done before unbinding, since unbind sets songQueueList and fastScroller to null.
        songQueueList.removeOnScrollListener(fastScroller.getOnScrollListener());
        if(unbinder!=null){
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
