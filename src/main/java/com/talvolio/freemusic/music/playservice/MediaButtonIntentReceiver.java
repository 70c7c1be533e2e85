package com.talvolio.freemusic.music.playservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Turns media button events into MusicService actions. It is the manifest receiver for
 * MEDIA_BUTTON and also handles the events the media session passes on. Media keys act on their
 * key-down press: play/pause toggles, play, pause, next, previous, and stop quits the service.
 * Headset-hook clicks are counted until none follows within DOUBLE_CLICK ms: one click toggles
 * play/pause, two skip to the next song, three or more go to the previous one.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    private static final int DOUBLE_CLICK = 400;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int clickCount = 0;
    private static Context clickContext;

    /**
     * Sends the action for the counted headset clicks once no further click arrives in time.
     */
    private static final Runnable headsetClickRunnable = new Runnable() {
        @Override
        public void run() {
            String action;
            if (clickCount == 1) {
                action = MusicService.ACTION_TOGGLE_PAUSE;
            } else if (clickCount == 2) {
                action = MusicService.ACTION_SKIP;
            } else {
                action = MusicService.ACTION_REWIND;
            }
            clickCount = 0;
            startService(clickContext, action);
            clickContext = null;
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handleIntent(context, intent) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Returns true when the intent is a media button event for one of the keys above (both its
     * down and up events), false for anything else, which is then left to the default handling.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return false;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return false;
        }
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                action = null;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = MusicService.ACTION_TOGGLE_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = MusicService.ACTION_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = MusicService.ACTION_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = MusicService.ACTION_SKIP;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = MusicService.ACTION_REWIND;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = MusicService.ACTION_QUIT;
                break;
            default:
                return false;
        }
        // A held key repeats its down event; only the first press acts.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (action == null) {
                clickCount++;
                clickContext = context.getApplicationContext();
                handler.removeCallbacks(headsetClickRunnable);
                handler.postDelayed(headsetClickRunnable, DOUBLE_CLICK);
            } else {
                startService(context, action);
            }
        }
        return true;
    }

    private static void startService(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        context.startService(intent);
    }
}
