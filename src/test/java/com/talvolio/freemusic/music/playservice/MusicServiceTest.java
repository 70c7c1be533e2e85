/*
 * Drives MusicService through PlayerHarness the way outside controls reach it, then reads the
 * result back through MusicPlayerRemote and AudioManager. Each test builds a fresh harness over a
 * temporary Music folder and usually plays the first song by title, Morning Road. It then fires
 * one of several controls: a click in the notification's remote view, a media button intent handed
 * to MediaButtonIntentReceiver, accelerometer events from the shadow SensorManager, the audio
 * focus listener, or a becoming-noisy broadcast. Controls that start the service need
 * deliverStartedIntents before the main looper runs on, because the shadow application only
 * records started services.
 */
package com.talvolio.freemusic.music.playservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.SongQueueActivity;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.PlayerHarness;
import com.talvolio.freemusic.music.provider.AudioManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * MusicService's controls besides the screens: its notification's buttons, the media keys, shaking
 * the phone, losing audio focus and unplugged headphones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class MusicServiceTest {

    /**
     * A new temporary folder per test gives each harness its own library files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerHarness player;

    @Before
    public void setUp() throws Exception {
        // The constructor loads the library and binds the service, so each test begins with songs
        // loaded and MusicPlayerRemote connected.
        player = new PlayerHarness(folder.newFolder("Music"));
    }

    private void playFirstSong() {
        // Index 0 is Morning Road because the harness sorts by title; the whole list becomes the
        // queue, so next and previous have somewhere to go.
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        // 100 ms of main looper time lets the posted start of playback run before anything is
        // checked.
        player.run(100);
    }

    private String current() {
        // Reads the queue's current song, so it reflects skips even while paused.
        return AudioManager.getInstance().getCurrentSong().getTitle();
    }

    /** Shows the playing notification's expanded view and clicks the button, as the user does. */
    private void clickNotification(int buttonId) {
        // The last foreground notification is the one posted for the current state, so each click
        // uses buttons made for that state.
        Notification notification = shadowOf(player.service).getLastForegroundNotification();
        // Applying bigContentView to a throwaway FrameLayout gives real views whose clicks fire
        // the notification's intents.
        View view = notification.bigContentView.apply(player.app, new FrameLayout(player.app));
        view.findViewById(buttonId).performClick();
        // A click only records a started-service intent in the shadow; delivering hands it to
        // onStartCommand.
        player.deliverStartedIntents();
        player.run(100);
    }

    @Test
    public void theNotificationShowsTheSongAndItsButtonsControlTheService() {
        playFirstSong();
        Notification notification = shadowOf(player.service).getLastForegroundNotification();
        // The compact contentView is the one checked for title and artist.
        View view = notification.contentView.apply(player.app, new FrameLayout(player.app));
        assertEquals("Morning Road", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("The Hills", ((TextView) view.findViewById(R.id.artistName)).getText().toString());

        // Next from Morning Road lands on Night Drive, the second song by title, and playback
        // carries on.
        clickNotification(R.id.action_next);
        assertEquals("Night Drive", current());
        assertTrue(MusicPlayerRemote.isPlaying());
        clickNotification(R.id.action_prev);
        assertEquals("Morning Road", current());
        // Play/pause is pressed twice to show it toggles both ways.
        clickNotification(R.id.action_play_pause);
        assertFalse(MusicPlayerRemote.isPlaying());
        clickNotification(R.id.action_play_pause);
        assertTrue(MusicPlayerRemote.isPlaying());
        // Quit must both pause and take the service out of the foreground.
        clickNotification(R.id.action_quit);
        assertFalse(MusicPlayerRemote.isPlaying());
        assertTrue(shadowOf(player.service).isForegroundStopped());
    }

    @Test
    public void theMediaSessionReportsWhereTheSongIs() {
        playFirstSong();
        MusicPlayerRemote.seekTo(5000);
        // The second of playback moves the position on from the seek target before the pause.
        player.run(1000);
        MusicPlayerRemote.toggle();
        // The session is read by reflection from the service's private mediaSession field.
        MediaSessionCompat session = ReflectionHelpers.getField(player.service, "mediaSession");
        PlaybackStateCompat state = session.getController().getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.getState());
        // The session's position must equal the player's progress at the pause.
        assertEquals(MusicPlayerRemote.getSongProgressMillis(), state.getPosition());
    }

    private static Intent mediaKey(int keyCode) {
        // Only an ACTION_DOWN event is built, and handleIntent is expected to act on it alone.
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void press(int keyCode) {
        // handleIntent returns true for keys it takes; the intent it starts is then delivered to
        // the service.
        assertTrue(MediaButtonIntentReceiver.handleIntent(player.app, mediaKey(keyCode)));
        player.deliverStartedIntents();
        player.run(100);
    }

    @Test
    public void mediaKeysAndHeadsetClicksControlTheService() {
        playFirstSong();
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(MusicPlayerRemote.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(MusicPlayerRemote.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Night Drive", current());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Morning Road", current());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(MusicPlayerRemote.isPlaying());

        // two quick headset clicks skip to the next song once the click window has passed
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        // Waiting 500 ms lets the click window close; the intent started after it must then be
        // delivered like the others.
        player.run(500);
        player.deliverStartedIntents();
        player.run(100);
        assertEquals("Night Drive", current());
        // The headset skip also resumes playback, which the play/pause key had paused above.
        assertTrue(MusicPlayerRemote.isPlaying());

        // A volume key is not taken, so handleIntent returns false.
        assertFalse(MediaButtonIntentReceiver.handleIntent(player.app, mediaKey(KeyEvent.KEYCODE_VOLUME_UP)));
    }

    private void shake() {
        // A second of clock time before each shake keeps it apart from the previous one.
        player.run(1000);
        SensorManager sensors = (SensorManager) player.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A z reading of 25 is a spike well above gravity, about 9.81; the next reading at
        // GRAVITY_EARTH brings the phone back to rest.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 25f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, SensorManager.GRAVITY_EARTH}).build());
        player.run(100);
    }

    @Test
    public void shakingDoesWhatTheShakePreferencesSay() {
        SensorManager sensors = (SensorManager) player.app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager has no accelerometer until one is added, so the service would
        // have nothing to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AppPreferents.getInstance(player.app).setBoolean("shake", true);
        // The shake preference takes effect through updateShakeSensorState, so it is called before
        // playback starts.
        MusicPlayerRemote.updateShakeSensorState();
        playFirstSong();

        shake();
        // With no shake_action stored, a shake moves from Morning Road to Night Drive.
        assertEquals("Night Drive", current());
        // The values 2, 0 and 3 are the ones the assertions pair with going back, pausing and
        // opening SongQueueActivity.
        AppPreferents.getInstance(player.app).setInt("shake_action", 2);
        shake();
        assertEquals("Morning Road", current());
        AppPreferents.getInstance(player.app).setInt("shake_action", 0);
        shake();
        assertFalse(MusicPlayerRemote.isPlaying());
        AppPreferents.getInstance(player.app).setInt("shake_action", 3);
        shake();
        assertEquals(SongQueueActivity.class.getName(),
                shadowOf(player.app).getNextStartedActivity().getComponent().getClassName());

        // a harder threshold ignores the same shake
        AppPreferents.getInstance(player.app).setInt("shake_action", 1);
        // A threshold of 200 takes effect only after updateShakeThreshold; with it, the same spike
        // causes nothing, and Morning Road stays current.
        AppPreferents.getInstance(player.app).setInt("shake_threshold", 200);
        MusicPlayerRemote.updateShakeThreshold();
        shake();
        assertEquals("Morning Road", current());

        AppPreferents.getInstance(player.app).setBoolean("shake", false);
        MusicPlayerRemote.updateShakeSensorState();
        // Turning shake off must unregister the service itself as a sensor listener.
        assertFalse(shadowOf(sensors).hasListener(player.service));
    }

    @Test
    public void losingAudioFocusOrHeadphonesPauses() {
        playFirstSong();
        // The listener is taken from the last focus request made when playback started.
        android.media.AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((android.media.AudioManager) player.app.getSystemService(Context.AUDIO_SERVICE))
                        .getLastAudioFocusRequest().listener;

        // A transient loss pauses, and a later gain resumes.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(MusicPlayerRemote.isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(MusicPlayerRemote.isPlaying());

        // A permanent loss pauses, and a gain afterwards leaves playback paused.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MusicPlayerRemote.isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(MusicPlayerRemote.isPlaying());

        // Playback is restarted by hand so the noisy broadcast has something to pause.
        MusicPlayerRemote.toggle();
        assertTrue(MusicPlayerRemote.isPlaying());
        player.app.sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The broadcast reaches its receiver on the main looper, so the looper is idled before the
        // check.
        player.idle();
        assertFalse(MusicPlayerRemote.isPlaying());
    }
}
