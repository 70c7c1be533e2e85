/*
 * Plays the library through MusicPlayerRemote the way the screens do. PlayerHarness supplies the
 * songs in a temporary Music folder, the service controller, and run(ms), which the tests call to
 * let playback go on. Each test starts a song from the harness list, then after each run reads
 * AudioManager's current song and MusicPlayerRemote's playing state and progress. The tests cover
 * pause, seek and the move to the next song, a deleted file, next and previous under each repeat
 * mode, shuffle, play counts in the history helpers, and a service restart after
 * FreshProcessApplication.forgetStatics.
 */
package com.talvolio.freemusic.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.data.database.LastQueueDatabaseHelper;
import com.talvolio.freemusic.data.database.MostPlayedDatabaseHelper;
import com.talvolio.freemusic.data.database.RecentPlayedListDatabaseHelper;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.provider.AudioManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Playing the library's songs through MusicPlayerRemote as the screens call it, with the media
 * player taking as long as the real files last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class MusicPlayerRemoteTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerHarness player;

    @Before
    public void setUp() throws Exception {
        // A new harness for each test, on its own temporary folder.
        player = new PlayerHarness(folder.newFolder("Music"));
    }

    private String current() {
        // Title of the song AudioManager holds as current; the tests compare titles, not song
        // objects.
        return AudioManager.getInstance().getCurrentSong().getTitle();
    }

    @Test
    public void playsASongWithItsListPausesResumesSeeksAndGoesOnWhenItEnds() {
        // Playback starts asynchronously: right after playSong nothing is playing, and 100 ms
        // later the song plays with all three songs queued.
        MusicPlayerRemote.playSong(player.song(1), player.songs);
        assertFalse(MusicPlayerRemote.isPlaying());
        player.run(100);
        assertTrue(MusicPlayerRemote.isPlaying());
        assertEquals("Night Drive", current());
        assertEquals(3, AudioManager.getInstance().getPlayingList().size());

        MusicPlayerRemote.toggle();
        assertFalse(MusicPlayerRemote.isPlaying());
        // While paused, 3 s of running must leave the progress unchanged.
        int pausedAt = MusicPlayerRemote.getSongProgressMillis();
        player.run(3000);
        assertEquals(pausedAt, MusicPlayerRemote.getSongProgressMillis());
        MusicPlayerRemote.toggle();
        assertTrue(MusicPlayerRemote.isPlaying());

        // seekTo returns the position it moved to. Two seconds later the progress string reads
        // 00:14, that is 12 s plus 2 s.
        assertEquals(12000, MusicPlayerRemote.seekTo(12000));
        player.run(2000);
        assertEquals("00:14", MusicPlayerRemote.getSongProgressMillisString());

        // Night Drive lasts 25 s: it ends 11 s later, and the next song starts a second after.
        player.run(11000);
        assertEquals("Night Drive", current());
        assertFalse(MusicPlayerRemote.isPlaying());
        player.run(1100);
        assertEquals("Slow River", current());
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void aDeletedFileIsReportedAndTheNextSongPlays() {
        // The file of song 1 is deleted before it is played. Playback must report the toast and,
        // 1.1 s later, have moved on to the next song.
        assertTrue(new File(player.song(1).getUrl()).delete());
        MusicPlayerRemote.playSong(player.song(1), player.songs);
        assertEquals("Music file deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(MusicPlayerRemote.isPlaying());
        player.run(1100);
        assertEquals("Slow River", current());
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void nextAndPreviousFollowTheQueueAndTheRepeatMode() {
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        player.run(100);
        // With repeat off, previous on the first song stays on it. Next then steps to Night Drive,
        // and two more nexts stop at Slow River, the last song.
        MusicPlayerRemote.playPreviousSong();
        player.run(100);
        assertEquals("Morning Road", current());
        MusicPlayerRemote.playNextSong();
        player.run(100);
        assertEquals("Night Drive", current());
        assertTrue(MusicPlayerRemote.isPlaying());
        MusicPlayerRemote.playNextSong();
        player.run(100);
        MusicPlayerRemote.playNextSong();
        player.run(100);
        assertEquals("Slow River", current());
        // repeat off: the queue stops after its last song
        player.run(31000);
        assertEquals("Slow River", current());
        assertFalse(MusicPlayerRemote.isPlaying());

        // Each changeRepeatMode call steps the mode: NORMAL to REPEAT_ALL here, then REPEAT_ONE,
        // then back to NORMAL. Under REPEAT_ALL, next from the last song wraps to the first, and
        // previous from the first wraps to the last.
        AudioManager.getInstance().changeRepeatMode(player.app);
        MusicPlayerRemote.notifyPlayingModeChange();
        assertEquals(AudioManager.RepeatMode.REPEAT_ALL, AudioManager.getInstance().getRepeatMode());
        MusicPlayerRemote.playNextSong();
        player.run(100);
        assertEquals("Morning Road", current());
        MusicPlayerRemote.playPreviousSong();
        player.run(100);
        assertEquals("Slow River", current());

        // repeat one: a song that ends plays again
        AudioManager.getInstance().changeRepeatMode(player.app);
        assertEquals(AudioManager.RepeatMode.REPEAT_ONE, AudioManager.getInstance().getRepeatMode());
        // 31.2 s is enough for Slow River to end, since 31 s was already enough for it to stop
        // with repeat off. Under REPEAT_ONE it starts over, so the progress is under a second.
        player.run(31200);
        assertEquals("Slow River", current());
        assertTrue(MusicPlayerRemote.isPlaying());
        assertTrue(MusicPlayerRemote.getSongProgressMillis() < 1000);

        AudioManager.getInstance().changeRepeatMode(player.app);
        assertEquals(AudioManager.RepeatMode.NORMAL, AudioManager.getInstance().getRepeatMode());
    }

    @Test
    public void shufflePlaysEverySongOnceBeforeTheQueueEnds() {
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        player.run(100);
        AudioManager.getInstance().changeShuffle(player.app);
        MusicPlayerRemote.notifyPlayingModeChange();
        assertTrue(AudioManager.getInstance().isShuffle());
        // the shuffled order runs both ways from the playing song: go to its start first
        while (AudioManager.getInstance().canPlayPrevious()) {
            MusicPlayerRemote.playPreviousSong();
            player.run(100);
        }
        Set<String> heard = new HashSet<>();
        heard.add(current());
        // Set.add returns false for a title already heard, so a repeated song fails the assertion.
        // The walk must end with all three titles heard.
        while (AudioManager.getInstance().canPlayNext()) {
            MusicPlayerRemote.playNextSong();
            player.run(100);
            assertTrue(heard.add(current()));
        }
        assertEquals(3, heard.size());
    }

    @Test
    public void countsAPlayInRecentlyPlayedAndOnlyPastHalfASongInMostPlayed() {
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        // Morning Road runs 11 s before next; Night Drive runs only 2 s and Slow River 0.1 s. All
        // three must enter recently played, but only the first counts in most played.
        player.run(11000);
        MusicPlayerRemote.playNextSong();
        player.run(2000);
        MusicPlayerRemote.playNextSong();
        player.run(100);

        List<String> recent = titles(RecentPlayedListDatabaseHelper.getInstance(player.app).getRecentPlayedList(player.app));
        assertTrue(recent.contains("Morning Road"));
        assertTrue(recent.contains("Night Drive"));
        assertTrue(recent.contains("Slow River"));
        List<String> top = titles(MostPlayedDatabaseHelper.getInstance(player.app).getTopPlayedResults(player.app, 10));
        assertEquals(1, top.size());
        assertEquals("Morning Road", top.get(0));
    }

    @Test
    public void keepsTheQueueAndThePlaceAcrossARestartOfTheService() {
        MusicPlayerRemote.playSong(player.song(1), player.songs);
        player.run(100);
        MusicPlayerRemote.seekTo(12000);
        player.run(1000);
        // Destroying the service controller and forgetting statics leaves nothing in memory, so
        // the queue and the place must come from storage.
        player.controller.destroy();

        // the process ends with the service: a new one starts with nothing in memory
        FreshProcessApplication.forgetStatics();
        // After the restart, the current song and the three-song list must be back, and the saved
        // queue must hold the same three songs.
        player.startService();
        assertEquals("Night Drive", current());
        assertEquals(3, AudioManager.getInstance().getPlayingList().size());
        assertEquals(3, LastQueueDatabaseHelper.getInstance(player.app).getQueue(player.app).size());

        MusicPlayerRemote.toggle();
        player.run(200);
        assertTrue(MusicPlayerRemote.isPlaying());
        int at = MusicPlayerRemote.getSongProgressMillis();
        // The song was seeked to 12 s and ran 1 s before the restart, so it resumes near 13 s. The
        // 200 ms run after toggle keeps the position under 13.5 s.
        assertTrue("resumed at " + at, at >= 13000 && at < 13500);
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }
}
