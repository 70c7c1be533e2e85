/*
 * Builds and posts the playback notification as a foreground-service notification, filling
 * collapsed and expanded custom layouts with the current song's title, artist, album, artwork and
 * transport buttons. update takes the song from the AudioManager singleton, sets both RemoteViews,
 * links the buttons to MusicService actions and calls startForeground. A song change also starts
 * an asynchronous Glide artwork load, and its callback stores the bitmap and calls update again
 * without the song-change flag, so artwork is drawn in a second pass.
 */
package com.talvolio.freemusic.music.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PlayingNotificationImpl24 extends PlayingNotification {
    /**
     * Current artwork from the Glide callback; a song change drops the reference so the fallback
     * icon is used until new artwork arrives.
     */
    private Bitmap bitmap = null;

    /**
     * Kept so a song change can cancel the outstanding artwork request.
     */
    private SimpleTarget<Bitmap> notificationTarget;

    /**
     * While true, the play/pause button is shown instead of the progress indicator; only a song
     * change resets it.
     */
    private boolean haveState;
    /**
     * Synchronized like stop, so the Glide callback and service calls take turns on these fields.
     */
    @Override
    public synchronized void update(boolean offline, boolean isPlaying, boolean songChange) {

        // Clearing the flag lets an update after stop post the notification again.
        stopped = false;

        // Used without a null check, so a current song must exist when update runs.
        Song song = AudioManager.getInstance().getCurrentSong();

        final RemoteViews collapsedView = new RemoteViews(service.getPackageName(), R.layout.notification);
        final RemoteViews expandedView = new RemoteViews(service.getPackageName(), R.layout.notification_big);
        // Cancelling the old request keeps late artwork for the previous song out of this
        // notification.
        if (songChange) {
            haveState = false;

            if (notificationTarget != null) {
                Glide.clear(notificationTarget);
                notificationTarget = null;
            }
            bitmap = null;
        }

        collapsedView.setViewVisibility(R.id.media_titles, View.VISIBLE);
        collapsedView.setTextViewText(R.id.title, song.getTitle());
        collapsedView.setTextViewText(R.id.artistName, song.getArtist());

        expandedView.setViewVisibility(R.id.media_titles, View.VISIBLE);
        expandedView.setTextViewText(R.id.title, song.getTitle());
        expandedView.setTextViewText(R.id.artistName, song.getArtist());

        if (song instanceof OfflineSong) {
            expandedView.setTextViewText(R.id.albumName, ((OfflineSong)song).getAlbum());
        }


        // FLAG_ACTIVITY_NEW_TASK is needed to start MainActivity from the service when the body is
        // tapped.
        Intent action = new Intent(service, MainActivity.class);
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent clickIntent = PendingIntent.getActivity(service, 0, action, 0);


        // A recycled bitmap can't be drawn, so that case uses the bundled music icon as if no
        // artwork had loaded.
        if (bitmap != null && !bitmap.isRecycled()) {
            collapsedView.setImageViewBitmap(R.id.notification_background, bitmap);
            collapsedView.setImageViewBitmap(R.id.icon_music, bitmap);
            expandedView.setImageViewBitmap(R.id.notification_background, bitmap);
            expandedView.setImageViewBitmap(R.id.image, bitmap);
        } else {
            collapsedView.setImageViewResource(R.id.notification_background, R.drawable.icon_music_64dp);
            collapsedView.setImageViewResource(R.id.icon_music, R.drawable.icon_music_64dp);
            expandedView.setImageViewResource(R.id.notification_background, R.drawable.icon_music_64dp);
            expandedView.setImageViewResource(R.id.image, R.drawable.icon_music_64dp);
        }

        Notification notification = new NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.button_play_48dp)
                .setContentIntent(clickIntent)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContent(collapsedView)
                .setCustomBigContentView(expandedView).build();


        // Default state: progress indicator shown, play/pause button hidden.
        collapsedView.setViewVisibility(R.id.mini_progress, View.VISIBLE);
        expandedView.setViewVisibility(R.id.mini_progress, View.VISIBLE);
        collapsedView.setViewVisibility(R.id.action_play_pause, View.GONE);
        expandedView.setViewVisibility(R.id.action_play_pause, View.GONE);

        // Evaluated as (!songChange && !offline) || haveState. Trace: a song change resets
        // haveState, so the indicator shows; the artwork callback passes offline=true and keeps
        // it; the first call with songChange=false and offline=false shows the button and sets
        // haveState, and later calls keep the button.
        if (!songChange && !offline || haveState) {

            haveState = true;

            collapsedView.setViewVisibility(R.id.mini_progress, View.GONE);
            expandedView.setViewVisibility(R.id.mini_progress, View.GONE);
            collapsedView.setViewVisibility(R.id.action_play_pause, View.VISIBLE);
            expandedView.setViewVisibility(R.id.action_play_pause, View.VISIBLE);

            // This local holds only the button icon, pause while playing and play while paused;
            // the artwork field stays as it is.
            Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(),
                    isPlaying ? R.drawable.button_pause_48dp : R.drawable.button_play_48dp);
            collapsedView.setImageViewBitmap(R.id.action_play_pause, bitmap);
            expandedView.setImageViewBitmap(R.id.action_play_pause, bitmap);
        }

        linkButtons(expandedView, collapsedView);

        // The callback's own update passes songChange=false, so a load never starts another one.
        if (songChange) {
            loadImage(song);
        }

        // startForeground with the same id replaces the notification already shown.
        if (!stopped) {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * The callback recycles any previous artwork, keeps the new bitmap and, unless stopped, calls
     * update(true, isPlaying, false) to redraw with it.
     */
    private void loadImage(Song song) {
        notificationTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    Log.d("playernotification","onresource ready");
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    bitmap = resource;

                    if (!stopped) {
                        update(true, service.isPlaying(), false);
                    }
                }
            }
        };

        // Online songs are cast to OnlineSong for their medium artwork URL; others use their album
        // art.
        String imageUrl = song.isOnline() ? ((OnlineSong)song).getMediumArtworkUrl() : song.getAlbumArt();


        // 700x200 applies only without a service; otherwise width is the screen width when above
        // 100 px, e.g. 1440 on a 1440-px screen, and height is notification_big_height.
        int width = 700;
        int height = 200;
        if (service != null) {

            final Resources res = service.getResources();

            DisplayMetrics dm = service.getResources().getDisplayMetrics();
            if (dm.widthPixels > 100) {
                width = dm.widthPixels;
            }

            height = res.getDimensionPixelSize(R.dimen.notification_big_height);
        }


        // With both caches skipped, the bitmap the callback later recycles is not one held in
        // Glide's memory cache, and each song change loads from the source.
        Glide.with(service.getApplicationContext()).load(imageUrl).asBitmap()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height)
                .placeholder(R.drawable.icon_music_64dp)
                .error(R.drawable.icon_music_160dp)
                .into(notificationTarget);
    }




    /**
     * Fetches the manager from the service because the base class keeps its own in a private
     * field.
     */
    @Override
    public synchronized void stop() {
        stopped = true;
        service.stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }



    /**
     * Each PendingIntent is shared by the matching button in both layouts.
     */
    private void linkButtons(RemoteViews expandedView, RemoteViews collapsedView) {
        PendingIntent pendingIntent;

        ComponentName serviceName = new ComponentName(service, MusicService.class);

        // Previous track
        pendingIntent = buildPendingIntent(service, "com.talvolio.freemusic.music.playservice.rewind", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_prev, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_prev, pendingIntent);

        pendingIntent = buildPendingIntent(service, "com.talvolio.freemusic.music.playservice.togglepause", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_play_pause, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_play_pause, pendingIntent);

        pendingIntent = buildPendingIntent(service, "com.talvolio.freemusic.music.playservice.skip", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_next, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_next, pendingIntent);

        pendingIntent = buildPendingIntent(service, "com.talvolio.freemusic.music.playservice.quitservice", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_quit, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_quit, pendingIntent);

    }

    /**
     * All requests use code 0, but the differing action strings make each intent distinct, giving
     * every button its own PendingIntent; FLAG_ONE_SHOT lets each be sent only once.
     */
    private PendingIntent buildPendingIntent(Context context, final String action, final ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

}
