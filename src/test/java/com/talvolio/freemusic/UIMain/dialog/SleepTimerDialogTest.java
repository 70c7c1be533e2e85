/*
 * Checks the sleep timer dialog under Robolectric against a PlayerHarness that is already playing
 * a song. setUp builds the harness over a temporary Music folder, creates a bare activity to host
 * the dialog, switches on automatic alarm delivery, and starts the first song. setOneMinute opens
 * the dialog through open(), picks one minute, confirms it, and returns the elapsed-realtime
 * instant it was set. Each test then advances the harness clock with run() and calls
 * deliverStartedIntents(), so that an intent the alarm sends reaches the service before the test
 * asserts on playback.
 */
package com.talvolio.freemusic.UIMain.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.PlayerHarness;
import com.talvolio.freemusic.music.playservice.MusicService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The sleep timer: set for a minute while music plays, its alarm quits the player; opened again it
 * counts down and cancels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class SleepTimerDialogTest {

    /**
     * Gives each test a fresh directory, which becomes the harness's Music folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerHarness player;
    private AppCompatActivity activity;
    /**
     * Shadow of the app's AlarmManager. Both tests read the alarm that the dialog schedules
     * through it.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        player = new PlayerHarness(folder.newFolder("Music"));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) player.app.getSystemService(Context.ALARM_SERVICE));
        // Makes due alarms fire as the clock advances, so that the quit intent is actually sent in
        // the first test. The setting is static, so it applies to every test in the class.
        ShadowAlarmManager.setAutoSchedule(true);
        // Playback has to be running first, because the tests judge the timer by whether
        // isPlaying() turns false.
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        player.run(100);
    }

    /**
     * Idles after show() so the fragment transaction commits before the lookup by tag. If the tag
     * "[TIMER_DIALOG]" is not found, findFragmentByTag returns null and the caller fails on its
     * first use of the dialog.
     */
    private SleepTimerDialog open() {
        SleepTimerDialog.show(activity);
        player.idle();
        return (SleepTimerDialog) activity.getSupportFragmentManager().findFragmentByTag("[TIMER_DIALOG]");
    }

    /** Sets the timer to one minute and returns the time it was set at. */
    private long setOneMinute() {
        SleepTimerDialog dialog = open();
        // Progress 1 stands for one minute, as the label checked on the next line confirms.
        dialog.seekBar.setProgress(1);
        assertEquals("1 minute", dialog.sleepText.getText().toString());
        // Read just before confirming, so the first test can expect the trigger at exactly now +
        // 60000 ms.
        long now = SystemClock.elapsedRealtime();
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        player.idle();
        return now;
    }

    @Test
    public void theTimerQuitsThePlayerWhenItsTimeComes() {
        long setAt = setOneMinute();
        // With only one alarm set, the next scheduled alarm is the timer's own.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // An elapsed-realtime alarm is measured on the same clock as setAt, which is what makes
        // the comparison on the next line hold.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(setAt + 60000, alarm.triggerAtTime);
        // The alarm's PendingIntent carries MusicService.ACTION_QUIT, and that is what stops
        // playback.
        assertEquals(MusicService.ACTION_QUIT, shadowOf(alarm.operation).getSavedIntent().getAction());

        // 59000 ms after setting, which is 1000 ms before the trigger, so the music must still be
        // playing.
        player.run(59000);
        player.deliverStartedIntents();
        assertTrue(MusicPlayerRemote.isPlaying());
        // The clock now reaches 59000 + 1100 = 60100 ms, past the 60000 ms trigger. The quit
        // intent is delivered, playback stops, and the service leaves the foreground.
        player.run(1100);
        player.deliverStartedIntents();
        assertFalse(MusicPlayerRemote.isPlaying());
        assertTrue(shadowOf(player.service).isForegroundStopped());
    }

    @Test
    public void openedAgainTheTimerCountsDownAndCancels() {
        setOneMinute();
        player.run(20000);
        MaterialDialog dialog = (MaterialDialog) open().getDialog();
        // After 20000 + 1000 = 21000 ms, 39000 ms remain, so the label shows 0:39. The pattern
        // also accepts 0:38 to allow for when the countdown ticks.
        player.run(1000);
        String label = dialog.getActionButton(DialogAction.NEUTRAL).getText().toString();
        assertTrue(label, label.matches("Cancel current timer\\(0:3[89]\\)"));

        // The neutral button cancels the running timer, and the scheduled alarm is removed.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        player.idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Takes the clock to 61000 ms after setting, past the cancelled trigger, to show that
        // nothing quits the player.
        player.run(40000);
        player.deliverStartedIntents();
        assertTrue(MusicPlayerRemote.isPlaying());
    }
}
