/*
 * Base for the playback notification of a MusicService. init must run first: it stores the service
 * and the NotificationManager that stop relies on, and on Android O and later it ensures the
 * low-importance channel that notifications are posted to exists. Subclasses implement update to
 * build and post the notification, and stop sets the shared stopped flag, drops foreground status
 * and cancels the notification.
 */
package com.talvolio.freemusic.music.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.music.playservice.MusicService;

public abstract class PlayingNotification {
    protected MusicService service;

    static final String NOTIFICATION_CHANNEL_ID = "hd_notification";

    /**
     * Shared with subclasses: stop sets it and update clears it, and subclasses check it before
     * posting again.
     */
    boolean stopped;
    private NotificationManager notificationManager;

    public abstract void update( boolean offline, boolean isPlaying,boolean songChange);

    public synchronized void init(MusicService service) {
        this.service = service;

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * Subclasses post and cancel the notification under this id.
     */
    int NOTIFICATION_ID = 1;


    public synchronized void stop() {
        stopped = true;
        service.stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // The channel is only created when none with this id exists yet, so repeated init calls
        // reuse it.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    service.getString(R.string.playing_notification_name),
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(service.getString(R.string.playing_notification_description));
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
