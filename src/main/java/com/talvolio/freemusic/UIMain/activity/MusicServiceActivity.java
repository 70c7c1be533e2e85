/*
 * Base activity that connects the screen to the music service and shows the play queue in a
 * dialog. onCreate binds to the service through MusicPlayerRemote and also starts it when
 * ActivityManager does not list it as running, and onDestroy unbinds with the same token. Between
 * onResume and onPause the activity is the player's song listener, so song and state callbacks
 * arrive only while it is in front. Those callbacks refresh the queue list and its blurred
 * album-art backdrop, but only while the dialog built by showSongQueuesDialog is marked open
 * through isShowDialog.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.adapter.SongQueueAdapter;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.PermissionRequestUtils;
import com.talvolio.freemusic.UIMain.ulti.StackBlur;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.interfaces.MediaListener;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.kabouzeid.appthemehelper.ATHActivity;

import java.util.List;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public abstract class MusicServiceActivity extends ATHActivity implements MediaListener.SongChangeListener {
    public static final String TAG = "musicactivity";

    /**
     * Token returned by bindToService in onCreate; onDestroy hands it back to unbind.
     */
    private MusicPlayerRemote.ServiceToken serviceToken;
    private SongQueueAdapter songQueueAdapter;
    /**
     * Queue-dialog views and the Glide target for its backdrop. They are assigned only when
     * showSongQueuesDialog runs, and checkAndUpdateImage uses them.
     */
    private ImageView surfaceImageQueue;
    private ImageView backDropQueue;
    private SimpleTarget<Bitmap> backgroundTargetQueue;
    private AlertDialog songQueueDialog;
    /**
     * Decoded theme background, kept between queue refreshes and decoded again only when it is
     * null or has been recycled.
     */
    Bitmap background;
    boolean musicBound;
    boolean isShowDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding comes first; the service may not exist yet, and the connection callbacks fire
        // whenever it becomes available.
        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                onMusicServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onMusicServiceDisConnected();
            }
        });
        // A started service keeps running on its own terms, apart from any binding, so it is
        // started only when it is not already listed among running services.
        if (!isMusicServiceRunning()) {
            Log.d(TAG, "start service");
            Intent intentService = new Intent(this, MusicService.class);
            startService(intentService);
        } else {
            Log.d(TAG, "service already started");
        }
    }

    /**
     * Empty hooks that subclasses override to react when the service connects or disconnects.
     */
    public void onMusicServiceConnected() {
    }

    public void onMusicServiceDisConnected() {

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "ondestroy musicBound: " + musicBound + "isfinishing" + isFinishing());
        if (songQueueDialog != null && songQueueDialog.isShowing()) {
            songQueueDialog.dismiss();
        }
        super.onDestroy();
        MusicPlayerRemote.unbindFromService(serviceToken);
    }

    /**
     * Scans at most 256 running services for one whose class name matches MusicService. A null
     * list counts as not running.
     */
    private boolean isMusicServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(256);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
                if (runningServiceInfo.service.getClassName().equals(MusicService.class.getName())) {
                    Log.d(TAG, "My music service is running? : " + true);
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onSongStarted() {
    }

    @Override
    public void onSongError() {

    }

    /**
     * The queue is refreshed only while the dialog is open. After a cancel the adapter is null, so
     * this guard also prevents calling a missing adapter.
     */
    @Override
    public void onSongChange() {
        if (isShowDialog) {
            songQueueAdapter.notifyDataSetChanged();
            checkAndUpdateImage();
        }
    }

    /**
     * Fills the queue dialog's backdrop and needs backDropQueue and surfaceImageQueue to be set
     * first. The theme background is drawn under a surface at alpha 0.3. When the current song has
     * album art, a 500x500 center-cropped copy is loaded, blurred with radius 5, and shown in its
     * place with the surface raised to 0.6. When the theme's background id equals
     * R.drawable.ic_done, no bitmap is decoded and the surface is hidden.
     */
    private void checkAndUpdateImage() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Song song = AudioManager.getInstance().getCurrentSong();
            // The bitmap is decoded at screen size, for example 1080x1920.
            if (background == null || background.isRecycled()) {
                background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                        MyThemeStore.backgroundDrawableId(this), screenWidth, screenHeight);
            }
            backDropQueue.setImageBitmap(background);
            surfaceImageQueue.setAlpha(0.3f);
            // Clearing the earlier target cancels its pending load, so an older song's art
            // cannot arrive after the new one's.
            if (backgroundTargetQueue != null) {
                Glide.clear(backgroundTargetQueue);
            }
            if (song != null) {
                backgroundTargetQueue = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (backDropQueue != null) {
                            backDropQueue.setImageBitmap(StackBlur.blur(resource, 5));
                            surfaceImageQueue.setAlpha(0.6f);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }
                };
                // With empty album art no request is made, and the theme background stays at alpha
                // 0.3.
                if (!StringUtils.isEmpty(song.getAlbumArt()))
                    Glide.with(this)
                            .load(song.getAlbumArt())
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(500, 500)
                            .into(backgroundTargetQueue);
            }
        } else {
            surfaceImageQueue.setVisibility(View.GONE);
        }
    }

    /**
     * A play or pause change refreshes the list rows only; the backdrop is left as it is.
     */
    @Override
    public void onSongStateChange(boolean isPlay) {
        if (isShowDialog) {
            songQueueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the queue dialog. Its views are stored in the fields before checkAndUpdateImage runs,
     * because that method draws into them. The adapter is wrapped by the drag-drop manager, which
     * is attached only after the wrapped adapter is set on the RecyclerView.
     */
    public void showSongQueuesDialog() {
        FrameLayout frame = new FrameLayout(MusicServiceActivity.this);
        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(MusicServiceActivity.this).setView(frame).create();
        songQueueDialog = dialog;
        View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_song_queue, frame);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.songQueueList);
        backDropQueue = (ImageView) dialogView.findViewById(R.id.backDrop);
        surfaceImageQueue = (ImageView) dialogView.findViewById(R.id.surfaceImage);
        if (MyThemeStore.isUseSurface(this)) {
            surfaceImageQueue.setVisibility(View.VISIBLE);
        } else {
            surfaceImageQueue.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(MusicServiceActivity.this, LinearLayoutManager.VERTICAL, false);

        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();

        checkAndUpdateImage();

        songQueueAdapter = new SongQueueAdapter(MusicServiceActivity.this);
        RecyclerView.Adapter wrappedAdapter = dragDropManager.createWrappedAdapter(songQueueAdapter);

        DraggableItemAnimator animator = new DraggableItemAnimator();

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        dragDropManager.attachRecyclerView(recyclerView);

        AbsRecyclerViewFastScroller fastScroller = (AbsRecyclerViewFastScroller) dialogView.findViewById(R.id.fast_scroller);
        // The fast scroller shows only for queues longer than 10 songs: 11 songs show it, 10 hide
        // it.
        if (AudioManager.getInstance().getPlayingList().size() > 10) {
            fastScroller.setVisibility(View.VISIBLE);
        } else {
            fastScroller.setVisibility(View.GONE);
        }
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        // From here on, song callbacks update this dialog. Cancelling, whether by back or by an
        // outside touch, clears the flag and drops the adapter.
        isShowDialog = true;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isShowDialog = false;
                songQueueAdapter = null;
            }
        });
        // Places the current song's row at the top of the list.
        layoutManager.scrollToPositionWithOffset(songQueueAdapter.getPositionCurrentSong(), 0);
    }

    /**
     * Sends the user to LogoActivity and closes this screen when storage permission is missing.
     */
    protected void checkNeededPermission() {
        if (!PermissionRequestUtils.haveStoragePermission(this)) {
            startActivity(new Intent(this, LogoActivity.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicPlayerRemote.setSongChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering while paused means no callbacks reach a screen that is not in the
        // foreground.
        MusicPlayerRemote.setSongChangeListener(null);
    }
}
