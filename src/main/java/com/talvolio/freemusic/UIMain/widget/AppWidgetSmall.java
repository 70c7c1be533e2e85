/*
 * Keeps a small home-screen music widget in step with playback through one shared instance. When
 * the system asks for an update, onUpdate draws the placeholder layout and broadcasts a refresh
 * request. notifyChange from the service then leads to performUpdate, which builds the song layout
 * from the current song, the loading flag and the cached artwork. On a song change it clears the
 * artwork and starts an asynchronous Glide load, whose callback stores the bitmap and runs
 * performUpdate again for every widget. stop returns all placed widgets to the placeholder layout.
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
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Update widget implement
 */
public class AppWidgetSmall extends BaseAppWidget {
    /**
     * Sent as the widget-name extra of the refresh broadcast, so receivers can tell which widget
     * asked.
     */
    public static final String NAME = "app_widget_small";

    /**
     * Lazily created by getInstance; the fields below hold state shared across every notifyChange
     * and image callback.
     */
    private static AppWidgetSmall          mInstance = null;
    /**
     * Artwork reused by every render until a song change clears it; null or recycled means the
     * placeholder icon is drawn.
     */
    private        Bitmap                  bitmap;
    /**
     * The pending artwork request, cleared before a new one starts so an earlier song's image
     * cannot arrive later and overwrite the current one.
     */
    private        SimpleTarget<Bitmap>    widgetTarget;
    /**
     * Set true by a song-change notification and reset only by a play-state notification. The
     * image callback leaves it alone, so the spinner stays up after the artwork arrives until a
     * play-state notification comes.
     */
    private        boolean                 songLoading = false;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AppWidgetSmall getInstance() {
        if (mInstance == null) {
            mInstance = new AppWidgetSmall();
        }
        return mInstance;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The placeholder is pushed first so the widget shows something before the broadcast's
        // receiver sends real song state.
        defaultAppWidget(context, appWidgetIds);

        sendUpdateWidgetBroadcast(context, NAME, appWidgetIds);
    }

    /**
     * Shows the default panel instead of the song panel; buttons are still linked so a tap on it
     * opens the main activity.
     */
    private void defaultAppWidget(Context context, int[] appWidgetIds) {
        Log.d("musicwidget", "default widget");

        RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.widget_small);
        appWidgetView.setViewVisibility(R.id.songWidget, View.GONE);
        appWidgetView.setViewVisibility(R.id.defaultWidget, View.VISIBLE);
        linkButtons(context, appWidgetView);
        pushUpdate(context, appWidgetIds, appWidgetView);
    }

    private void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
        // If no appWidgetIds provided, update all AppWidgets by getting component name
        // of our widget.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // A null array means every placed instance of this provider is updated, which is how
        // notifyChange, the image callback and stop reach all widgets.
        if (appWidgetIds != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
        else {
            appWidgetManager.updateAppWidget(new ComponentName(context, this.getClass()),
                                             views);
        }
    }

    private boolean hasInstances(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] mAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this
                                                                                         .getClass()));
        // The manager returns an empty array when no widget of this class is placed, so this is
        // false and update work is skipped.
        return (mAppWidgetIds.length > 0);
    }

    // Refresh the widgets when the song (1) or the play state (2) has changed.
    public void notifyChange(MusicService service, int what) {
        Log.d("musicwidget",
              "notifyChange has instance small:" + hasInstances(service));

        // Codes other than 1 and 2 are ignored, and nothing happens when no widget is on screen.
        if (hasInstances(service) && (1 == what || 2 == what)) {
            // Code 1 turns the loading spinner on; code 2 turns it off.
            songLoading = (1 == what);
            performUpdate(service, null, what, false);
        }
    }

    // Update all active widget instances by pushing changes
    public void performUpdate(MusicService service, int[] appWidgetIds, int what, boolean allow) {
        Log.d("musicwidget", "perform update widget");

        boolean playing = service.isPlaying();
        boolean loadImg = (1 == what);
        Song song = AudioManager.getInstance().getCurrentSong();
        // With no current song nothing is pushed, so widgets keep whatever they last showed.
        if (null == song)
            return;

        if (loadImg) {
            // Dropping the old art on a song change makes this render show the placeholder instead
            // of the previous song's cover.
            this.bitmap = null;
        }

        RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), R.layout.widget_small);
        appWidgetView.setViewVisibility(R.id.songWidget, View.VISIBLE);
        appWidgetView.setViewVisibility(R.id.defaultWidget, View.GONE);
        // Set the titles
        if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtist())) {
            appWidgetView.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        }
        else {
            appWidgetView.setViewVisibility(R.id.media_titles, View.VISIBLE);
            appWidgetView.setTextViewText(R.id.title, song.getTitle());
            String artistName = song.getArtist();
            // For online songs the artist line shows the uploader's username; the cast relies on
            // isOnline being true only for OnlineSong.
            appWidgetView.setTextViewText(R.id.artistName,
                                          (song.isOnline()) ? ((OnlineSong) song).getUsername() : artistName);
        }

        // While loading, the spinner takes the play/pause button's place.
        if (songLoading) {
            appWidgetView.setViewVisibility(R.id.mini_progress, View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.button_toggle_play_pause, View.GONE);
        }
        else {
            appWidgetView.setViewVisibility(R.id.mini_progress, View.GONE);
            appWidgetView.setViewVisibility(R.id.button_toggle_play_pause, View.VISIBLE);
        }

        if ((bitmap == null) || bitmap.isRecycled()) {
            appWidgetView.setImageViewResource(R.id.widgetImage, R.drawable.icon_music_64dp);
            appWidgetView.setImageViewResource(R.id.icon_music, R.drawable.icon_music_64dp);
        }
        else {
            appWidgetView.setImageViewBitmap(R.id.widgetImage, bitmap);
            appWidgetView.setImageViewBitmap(R.id.icon_music, bitmap);
        }

        // Set the titles
        if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtist())) {
            appWidgetView.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        }
        else {
            appWidgetView.setViewVisibility(R.id.media_titles, View.VISIBLE);
            appWidgetView.setTextViewText(R.id.title, song.getTitle());
            String artistName = song.getArtist();
            appWidgetView.setTextViewText(R.id.artistName,
                                          (song.isOnline()) ? ((OnlineSong) song).getUsername() : artistName);
        }

        // Set correct drawable for pause state
        appWidgetView.setImageViewResource(R.id.button_toggle_play_pause,
                                           (playing) ? R.drawable.button_pause_48dp : R
                                                   .drawable.button_play_48dp);

        // The load starts now but finishes later, so this push shows the placeholder and the
        // callback pushes the art.
        if (loadImg) {
            loadImage(service, song, appWidgetIds);
        }
        // Links to buttons, and push the updates to widget.
        linkButtons(service, appWidgetView);
        pushUpdate(service, appWidgetIds, appWidgetView);
    }

    /**
     * Replaces any earlier request, then fetches the current song's artwork into widgetTarget.
     */
    private void loadImage(final MusicService service, Song song, final int[] appWidgetIds) {
        if (widgetTarget != null) {
            Glide.clear(widgetTarget);
            widgetTarget = null;
        }

        widgetTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    Log.d("musicwidget", "onresource ready");
                    if (AppWidgetSmall.this.bitmap != null) {
                        AppWidgetSmall.this.bitmap.recycle();
                    }
                    // The callback re-renders with code 4 and null ids: every widget is refreshed,
                    // and because only code 1 clears and reloads, no second load is started.
                    AppWidgetSmall.this.bitmap = resource;

                    // Always update all widgets, not just what we were
                    // passed
                    performUpdate(service, null, 4, true);
                }
            }
        };

        // Online songs use a remote artwork URL; others use the album art value from the song.
        String imgUrl = (song.isOnline()) ? ((OnlineSong) song).getMediumArtworkUrl() : song
                .getAlbumArt();

        int width = 700;
        int height = 200;

        // Fallback to 700x200
        if (service != null) {
            DisplayMetrics metrics = service.getResources().getDisplayMetrics();
            // The width follows the screen unless it is 100 pixels or fewer: 1080 gives 1080, 0
            // gives 700. The height always comes from the widget dimension resource.
            width = metrics.widthPixels > 100 ? metrics.widthPixels : 700;
            height = service.getResources().getDimensionPixelSize(R.dimen.widget_small_height);
        }

        // Both Glide caches are bypassed, so each load decodes afresh, scaled to width by height.
        Glide.with(service.getApplicationContext())
             .load(imgUrl)
             .asBitmap()
             .skipMemoryCache(true)
             .diskCacheStrategy(DiskCacheStrategy.NONE)
             .override(width, height)
             .into(widgetTarget);
    }

    private void linkButtons(Context context, RemoteViews views) {
        ComponentName serviceName = new ComponentName(context, MusicService.class);

        Intent action = new Intent(context, MainActivity.class);
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, action, 0);
        views.setOnClickPendingIntent(R.id.clickable_area, pendingIntent);
        // Both the song panel and the default panel open the main activity.
        views.setOnClickPendingIntent(R.id.clickable_area_default, pendingIntent);

        // Each button sends its action straight to the MusicService, which
        // handles the action accordingly.

        // Previous song action
        pendingIntent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.rewind",
                                           serviceName);
        // The previous, play/pause and next buttons each target MusicService with their own action
        // string.
        views.setOnClickPendingIntent(R.id.button_prev, pendingIntent);

        // Play-pause button action
        pendingIntent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.togglepause",
                                           serviceName);
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, pendingIntent);

        // Next song action
        pendingIntent = buildPendingIntent(context, "com.talvolio.freemusic.music.playservice.skip", serviceName);
        views.setOnClickPendingIntent(R.id.button_next, pendingIntent);
    }

    public void stop(Context context) {
        // Only acts when a widget is placed; the null ids switch every instance back to the
        // default panel.
        if (hasInstances(context))
            defaultAppWidget(context, null);
    }
}
