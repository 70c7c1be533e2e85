/*
 * Runs the big and small home screen widgets under Robolectric against a player that is already
 * playing the first song of a harness library. setUp builds the harness in a temporary Music
 * folder, starts playback and lets the player run. place creates a widget through the shadow
 * widget manager and idles before the view is read. click checks that a button is visible, clicks
 * it, passes on the intents it started and runs the player again, so each assertion after a click
 * sees the new player and widget state.
 */
package com.talvolio.freemusic.UIMain.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.host.WidgetHostStandIn;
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
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The big and small home screen widgets placed while a song plays: what they show and what their
 * buttons make the player do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class, shadows = WidgetHostStandIn.class)
public class AppWidgetTest {

    /**
     * Gives each test its own folder for the harness library, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerHarness player;
    /**
     * Robolectric's shadow of the app's AppWidgetManager; it creates the widgets and returns their
     * inflated views.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        player = new PlayerHarness(folder.newFolder("Music"));
        widgets = shadowOf(AppWidgetManager.getInstance(player.app));
        // The whole harness list is the queue, so next and previous each have a neighbouring song
        // to move to.
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        // Lets the player run before any widget is placed, so a widget's first update already
        // finds a song playing.
        player.run(100);
    }

    private View place(Class<? extends BaseAppWidget> provider, int layout) {
        int id = widgets.createWidget(provider, layout);
        // Idling applies the new widget's first update before its view is returned.
        player.idle();
        return widgets.getViewFor(id);
    }

    private void click(View widget, int buttonId) {
        View button = widget.findViewById(buttonId);
        // performClick fires even on a hidden view, so this check keeps each test to buttons a
        // user could press.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // What the button started only reaches the player once the harness delivers the started
        // intents; the run after it lets the player act on them.
        player.deliverStartedIntents();
        player.run(100);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void theBigWidgetShowsTheSongAndItsButtonsControlThePlayer() {
        View widget = place(AppWidgetBig.class, R.layout.widget_big);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.songWidget).getVisibility());
        // Song 0 of the harness is Morning Road by The Hills; next and previous below show that
        // song 1 is Night Drive.
        assertEquals("Morning Road", text(widget, R.id.title));
        assertEquals("The Hills", text(widget, R.id.artistName));

        click(widget, R.id.button_next);
        assertEquals("Night Drive", text(widget, R.id.title));
        click(widget, R.id.button_prev);
        assertEquals("Morning Road", text(widget, R.id.title));
        // setUp left the song playing, so one toggle pauses it.
        click(widget, R.id.button_toggle_play_pause);
        assertFalse(MusicPlayerRemote.isPlaying());

        // The button shown while repeat is off moves the mode to REPEAT_ALL and is then hidden.
        click(widget, R.id.buttonRepeatModedisable);
        assertEquals(AudioManager.RepeatMode.REPEAT_ALL, AudioManager.getInstance().getRepeatMode());
        assertEquals(View.GONE, widget.findViewById(R.id.buttonRepeatModedisable).getVisibility());
        // The shuffle-off button turns shuffle on, and the shuffle-on button becomes the one
        // shown.
        click(widget, R.id.buttonShuffleDisable);
        assertTrue(AudioManager.getInstance().isShuffle());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.buttonShuffle).getVisibility());
    }

    @Test
    public void theSmallWidgetShowsTheSongAndItsButtonsControlThePlayer() {
        View widget = place(AppWidgetSmall.class, R.layout.widget_small);
        assertEquals("Morning Road", text(widget, R.id.title));
        click(widget, R.id.button_toggle_play_pause);
        assertFalse(MusicPlayerRemote.isPlaying());
        // The second toggle checks that the button also goes from paused back to playing.
        click(widget, R.id.button_toggle_play_pause);
        assertTrue(MusicPlayerRemote.isPlaying());
        click(widget, R.id.button_next);
        assertEquals("Night Drive", text(widget, R.id.title));
    }
}
