/*
 * Drives a large home-screen widget from the music service. A singleton provider renders either a
 * placeholder layout or a now-playing layout into RemoteViews and pushes it through
 * AppWidgetManager. notifyChange is the service entry point: it records whether a song is loading
 * and calls performUpdate, which reads the current song, repeat mode and shuffle state from
 * AudioManager. On a loading event, performUpdate also starts loadImage, whose Glide callback
 * stores the cover in the shared bitmap field and calls performUpdate again with code 4 to redraw.
 * linkButtons wires every click to an activity or a MusicService action on each render.
 */
package com.talvolio.freemusic.UIMain.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.activity.SongQueueActivity;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class AppWidgetBig extends BaseAppWidget {
    /**
     * Name passed to the base class update broadcast in onUpdate.
     */
    public final static String NAME = "app_widget_big";
    private static AppWidgetBig mInstance;

    /**
     * Last cover delivered by Glide; it is recycled when a new cover replaces it, and a bitmap
     * that has been recycled is never drawn.
     */
    private Bitmap bitmap;
    /**
     * Current Glide target, kept so that a new load can clear the previous request first.
     */
    private SimpleTarget<Bitmap> widgetTarget;
    /**
     * True between a code-1 and a later code-2 or code-3 notification; while true, a progress
     * spinner replaces the play button.
     */
    private boolean songLoading = false;

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized AppWidgetBig getInstance() {
        if (mInstance == null) {
            mInstance = new AppWidgetBig();
        }
        return mInstance;
    }

    /**
     * Called by the system for placed widgets: draws the placeholder layout first, then has the
     * base class send an update broadcast carrying NAME and the ids.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        defaultAppWidget(context, appWidgetIds);
        this.sendUpdateWidgetBroadcast(context, NAME, appWidgetIds);
    }

    /**
     * Placeholder layout: hides the song panel and shows the default panel, but still wires the
     * clicks, so tapping opens the app.
     */
    private void defaultAppWidget(Context context, int[] appWidgetIds) {
        Log.d("sampledevwidgetbig", "default widget");
        final RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.widget_big);

        appWidgetView.setViewVisibility(R.id.songWidget, View.GONE);
        appWidgetView.setViewVisibility(R.id.defaultWidget, View.VISIBLE);
        linkButtons(context, appWidgetView);
        pushUpdate(context, appWidgetIds, appWidgetView);
    }

    private void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // A null id array, as passed from notifyChange and stop, updates every widget of this
        // provider class instead of a given set.
        if (null != appWidgetIds)
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        else
            appWidgetManager.updateAppWidget(new ComponentName(context, getClass()), views);
    }

    private boolean hasInstances(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
        // True when at least one widget of this provider is placed; callers skip all rendering
        // otherwise.
        return appWidgetIds.length > 0;
    }

    public void notifyChange(MusicService service, int what) {
        Log.d("sampledevwidgetbig", "notifyChange has instance:" + hasInstances(service) + what);
        if (hasInstances(service)) {
            // 1: song loading, 2 and 3: loading finished
            if (1 == what || 2 == what || 3 == what) {
                // Code 1 sets the flag, and codes 2 and 3 clear it. Any other code is ignored and
                // nothing is redrawn.
                songLoading = (1 != what) ? false : true;
                performUpdate(service, null, what, false);
            }
        }
    }


    /**
     * Builds the full now-playing layout. Code 1 means a new song is loading; code 4 comes from
     * the cover callback and only redraws. isUpdateImage is only logged.
     */
    public void performUpdate(MusicService service, final int[] appWidgetIds, int what, final boolean isUpdateImage) {
        Log.d("sampledevwidgetbig", "perform update widgetisUpdateImage" + isUpdateImage);
        final boolean isPlaying = service.isPlaying();

        boolean loading = (1 == what);

        final Song song = AudioManager.getInstance().getCurrentSong();

        // With no current song nothing is pushed, so the widget keeps what it last showed.
        if (null == song) return;

        // Dropping the old cover makes this pass draw the default icon until loadImage delivers
        // the new one.
        if (loading) {
            bitmap = null;
        }

        final RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_big);
        views.setViewVisibility(R.id.songWidget, View.VISIBLE);
        views.setViewVisibility(R.id.defaultWidget, View.GONE);
        // Title and artist are hidden together only when both are empty; a single non-empty value
        // keeps the block visible.
        if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtist())) {
            views.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.media_titles, View.VISIBLE);
            views.setTextViewText(R.id.title, song.getTitle());
            String artistName = song.getArtist();
            // Online songs show getUsername() in the artist field; the cast relies on isOnline
            // being true only for an OnlineSong.
            views.setTextViewText(R.id.artistName, (song.isOnline()) ? ((OnlineSong) song).getUsername() : artistName);
        }

        if (songLoading) {
            views.setViewVisibility(R.id.mini_progress, View.VISIBLE);
            views.setViewVisibility(R.id.button_toggle_play_pause, View.GONE);
        } else {
            views.setViewVisibility(R.id.mini_progress, View.GONE);
            views.setViewVisibility(R.id.button_toggle_play_pause, View.VISIBLE);
        }

        // A recycled bitmap cannot be drawn, so that case also falls back to the bundled icon.
        if (bitmap != null && !bitmap.isRecycled()) {
            views.setImageViewBitmap(R.id.widgetImage, bitmap);
        } else {
            views.setImageViewResource(R.id.widgetImage, R.drawable.icon_music_64dp);
        }


        if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtist())) {
            views.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.media_titles, View.VISIBLE);
            views.setTextViewText(R.id.title, song.getTitle());
            String artistName = song.getArtist();
            views.setTextViewText(R.id.artistName, (song.isOnline()) ? ((OnlineSong) song).getUsername() : artistName);
        }


        // The cover loads asynchronously. This pass still pushes the placeholder icon, and the
        // callback later redraws with code 4, which does not start another load.
        if (loading) {
            loadImage(service, song, appWidgetIds);
        }
        // Set correct drawable for pause state
        views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.button_pause_48dp : R.drawable.button_play_48dp);

        // Set correct drawable for repeat mode
        int repeatMode = AudioManager.getInstance().getRepeatMode();
        // Repeat mode 0 shows the normal icon, 1 the repeat-one icon, and any other value the
        // repeat-all icon; for example, 2 shows repeat-all.
        switch (repeatMode) {
            case 0: {
                views.setImageViewResource(R.id.buttonRepeatMode, R.drawable.new_button_normal);
                break;
            }
            case 1: {
                views.setImageViewResource(R.id.buttonRepeatMode, R.drawable.button_repeat_one);
                break;
            }
            default: {
                views.setImageViewResource(R.id.buttonRepeatMode, R.drawable.button_repeat_all);
                break;
            }
        }

        // In mode 0 a separate disabled button shows instead; both buttons are bound to the same
        // repeat action, so either one can be tapped.
        if (repeatMode == 0) {
            views.setViewVisibility(R.id.buttonRepeatModedisable, View.VISIBLE);
            views.setViewVisibility(R.id.buttonRepeatMode, View.GONE);
        } else {
            views.setViewVisibility(R.id.buttonRepeatModedisable, View.GONE);
            views.setViewVisibility(R.id.buttonRepeatMode, View.VISIBLE);
        }
        // Shuffle likewise swaps an enabled and a disabled button that share one shuffle action.
        if (AudioManager.getInstance().isShuffle()) {
            views.setViewVisibility(R.id.buttonShuffleDisable, View.GONE);
            views.setViewVisibility(R.id.buttonShuffle, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.buttonShuffleDisable, View.VISIBLE);
            views.setViewVisibility(R.id.buttonShuffle, View.GONE);
        }

        // Link actions buttons to intents
        linkButtons(service, views);

        // Null ids, as passed from notifyChange and the cover callback, update every placed
        // widget.
        pushUpdate(service, appWidgetIds, views);
    }

    /**
     * Starts a Glide load of the current song's cover into a fresh target. Its callback recycles
     * any previous bitmap, stores the new one and redraws with code 4.
     */
    private void loadImage(final MusicService service, Song song, int[] appWidgetIds) {
        // Clearing the old target cancels its pending request, so a cover for an earlier song
        // cannot arrive after this one.
        if (widgetTarget != null) {
            Glide.clear(widgetTarget);
            widgetTarget = null;
        }
        widgetTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null resource leaves both the current cover and the layout unchanged.
                if (null != resource) {
                    Log.d("sampledevwidgetbig", "onresource ready");
                    if (AppWidgetBig.this.bitmap != null) {
                        AppWidgetBig.this.bitmap.recycle();
                    }
                    AppWidgetBig.this.bitmap = resource;
                    performUpdate(service, null, 4, true);
                }
            }
        };
        // Online songs use the medium artwork URL; local songs use the album art value.
        String url = song.isOnline() ? ((OnlineSong) song).getMediumArtworkUrl() : song.getAlbumArt();
        // The defaults of 700 by 200 pixels apply only when service is null.
        int imageHeight = 200;
        int imageWidth = 700;
        if (service != null) {
            DisplayMetrics screen = service.getResources().getDisplayMetrics();
            // Screen width is used only above 100 px; for example, a 1080 px wide screen requests
            // 1080 by the widget_big_height dimension.
            if (screen.widthPixels > 100) {
                imageWidth = screen.widthPixels;
            }
            imageHeight = service.getResources().getDimensionPixelSize(R.dimen.widget_big_height);
        }
        // Glide skips the memory cache and uses no disk cache, so each load fetches the image
        // again; centerCrop fills the requested box and trims the overflow.
        Glide.with(service.getApplicationContext()).load(url).asBitmap()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(imageWidth, imageHeight)
                .centerCrop()
                .into(widgetTarget);
    }

    /**
     * Rebinds all click targets. Each render builds a fresh RemoteViews with no earlier bindings,
     * so every render must call this.
     */
    private void linkButtons(Context context, RemoteViews views) {
        ComponentName serviceName = new ComponentName(context, MusicService.class);

        Intent runApp = new Intent(context, MainActivity.class);
        runApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is also used for the queue intent below; the two target different
        // activities, so their PendingIntents stay distinct.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, runApp, 0);
        views.setOnClickPendingIntent(R.id.clickable_area, pendingIntent1);
        views.setOnClickPendingIntent(R.id.clickable_area_default, pendingIntent1);

        Intent intentSongQueue = new Intent(context, SongQueueActivity.class);
        intentSongQueue.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent1 = PendingIntent.getActivity(context, 0, intentSongQueue, 0);
        views.setOnClickPendingIntent(R.id.buttonSongQueue, pendingIntent1);

        // Service actions are built by the base class helper from an action string and the
        // MusicService component.
        PendingIntent intent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.repeatmode", serviceName);
        views.setOnClickPendingIntent(R.id.buttonRepeatMode, intent);
        views.setOnClickPendingIntent(R.id.buttonRepeatModedisable, intent);

        intent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.shufflemode", serviceName);
        views.setOnClickPendingIntent(R.id.buttonShuffle, intent);
        views.setOnClickPendingIntent(R.id.buttonShuffleDisable, intent);

        // Previous track
        intent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.rewind", serviceName);
        views.setOnClickPendingIntent(R.id.button_prev, intent);

        // Play and pause
        intent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.togglepause", serviceName);
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, intent);

        // Next track
        intent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.skip", serviceName);
        views.setOnClickPendingIntent(R.id.button_next, intent);
    }

    /**
     * Resets every placed widget to the placeholder; the null ids make pushUpdate target the whole
     * provider.
     */
    public void stop(final Context context) {
        if (this.hasInstances(context)) {
            this.defaultAppWidget(context, null);
        }
    }
}
