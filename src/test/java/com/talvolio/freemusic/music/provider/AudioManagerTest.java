/*
 * Checks AudioManager's play queue through PlayerHarness. Two extra songs, A Song and B Song, are
 * written under More/ before the harness scans, so the five songs sorted by title are A Song, B
 * Song, Morning Road, Night Drive and Slow River. Most tests set a queue directly with
 * setCurrentPlayinglist and step through it with getNextSong and getPreviousSong. One test also
 * starts playback through MusicPlayerRemote, which sets the queue anew.
 */
package com.talvolio.freemusic.music.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.PlayerHarness;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The play queue's rules: the ends of the queue under each repeat mode, the shuffled order, where
 * "play next" and "add to queue" put songs, and moving a song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class AudioManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerHarness player;
    private AudioManager queue;
    /** Five songs by title: A Song, B Song, Morning Road, Night Drive, Slow River. */
    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        File music = folder.newFolder("Music");
        // Both songs go into the Music folder before the harness is built, so its scan picks them
        // up as tracks 1 and 2 of Extra by Ann.
        TestMusic.song(new File(music, "More"), "a.wav", "A Song", "Ann", "Extra", "2010", "Pop", 1, 5);
        TestMusic.song(new File(music, "More"), "b.wav", "B Song", "Ann", "Extra", "2010", "Pop", 2, 5);
        player = new PlayerHarness(music);
        songs = player.songs;
        queue = AudioManager.getInstance();
    }

    private List<Song> three() {
        // Indices 2 to 4 are Morning Road, Night Drive and Slow River; a fresh ArrayList keeps the
        // queue's edits off player.songs.
        return new ArrayList<>(songs.subList(2, 5));
    }

    private void setRepeat(int mode) {
        queue.setRepeatModeAndSave(player.app, mode);
    }

    private static List<String> titles(List<Song> list) {
        List<String> titles = new ArrayList<>();
        for (Song song : list) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void withoutRepeatTheQueueStopsAtBothEnds() {
        // Morning Road is first of the three, so there is no previous song.
        queue.setCurrentPlayinglist(three(), songs.get(2));
        assertFalse(queue.canPlayPrevious());
        assertNull(queue.getPreviousSong());
        assertEquals("Night Drive", queue.getNextSong().getTitle());
        assertEquals("Slow River", queue.getNextSong().getTitle());
        assertFalse(queue.canPlayNext());
        // At the last song getNextSong returns null without moving, so Slow River stays current at
        // linear position 2.
        assertNull(queue.getNextSong());
        assertEquals("Slow River", queue.getCurrentSong().getTitle());
        assertEquals(2, queue.getLinearPostion());
    }

    @Test
    public void repeatAllAndRepeatOneWrapAroundBothEnds() {
        for (int mode : new int[]{AudioManager.RepeatMode.REPEAT_ALL, AudioManager.RepeatMode.REPEAT_ONE}) {
            setRepeat(mode);
            // Each mode starts at Slow River, the last of the three.
            queue.setCurrentPlayinglist(three(), songs.get(4));
            assertTrue(queue.canPlayNext());
            // Under both modes getNextSong moves on and wraps to Morning Road.
            assertEquals("Morning Road", queue.getNextSong().getTitle());
            assertTrue(queue.canPlayPrevious());
            // Previous from Morning Road wraps back to Slow River, so the linear position is 2
            // again.
            assertEquals("Slow River", queue.getPreviousSong().getTitle());
            assertEquals(2, queue.getLinearPostion());
        }
    }

    @Test
    public void theRepeatModeAndShuffleAreKeptInThePreferences() {
        // After one change each, the repeat mode is expected to be REPEAT_ALL and shuffle on.
        queue.changeRepeatMode(player.app);
        queue.changeShuffle(player.app);
        // Dropping the singleton forces a new AudioManager, so the values can only come from the
        // saved preferences.
        AudioManager.instance = null;
        AudioManager.getInstance().loadPlayingMode(player.app);
        assertEquals(AudioManager.RepeatMode.REPEAT_ALL, AudioManager.getInstance().getRepeatMode());
        assertTrue(AudioManager.getInstance().isShuffle());
    }

    @Test
    public void shufflePlaysEverySongOnceAndGoesBackToTheSongsPlaceInOrder() {
        queue.setCurrentPlayinglist(new ArrayList<>(songs), songs.get(2));
        queue.changeShuffle(player.app);
        // Turning shuffle on keeps the playing song current.
        assertSame(songs.get(2), queue.getCurrentSong());
        assertEquals(new HashSet<>(titles(songs)), new HashSet<>(titles(queue.getCurrentPlayingList())));
        assertEquals(5, queue.getCurrentPlayingList().size());

        // Rewinding to the start of the shuffled order and walking forward must meet each title
        // once; a repeat would make add return false.
        while (queue.canPlayPrevious()) {
            queue.getPreviousSong();
        }
        HashSet<String> heard = new HashSet<>();
        heard.add(queue.getCurrentSong().getTitle());
        while (queue.canPlayNext()) {
            assertTrue(heard.add(queue.getNextSong().getTitle()));
        }
        assertEquals(5, heard.size());

        Song last = queue.getCurrentSong();
        // Turning shuffle off maps the current song back to its unshuffled index; if the walk
        // ended on Night Drive, the linear position becomes 3.
        queue.changeShuffle(player.app);
        assertEquals(songs.indexOf(last), queue.getLinearPostion());
        assertSame(last, queue.getCurrentPlayingList().get(queue.getCurrentPosition()));
    }

    @Test
    public void playNextGoesAfterTheSongInOrderAndAddToQueueAtTheEnd() {
        queue.setCurrentPlayinglist(three(), songs.get(2));
        // Successive play-next songs keep the order they were added in, A Song then B Song, both
        // before Night Drive.
        queue.addPlayNext(songs.get(0));
        queue.addPlayNext(songs.get(1));
        assertEquals(Arrays.asList("Morning Road", "A Song", "B Song", "Night Drive", "Slow River"),
                titles(queue.getCurrentPlayingList()));
        assertEquals("A Song", queue.getNextSong().getTitle());

        // playSong sets the queue to the three songs again, with Morning Road playing.
        MusicPlayerRemote.playSong(songs.get(2), three());
        player.run(100);
        queue.addToQueue(songs.get(0));
        // addToQueue appends A Song at the end, while play-next of a list puts B Song right after
        // Morning Road.
        queue.addPlayNext(Arrays.asList(songs.get(1)));
        assertEquals(Arrays.asList("Morning Road", "B Song", "Night Drive", "Slow River", "A Song"),
                titles(queue.getCurrentPlayingList()));
    }

    @Test
    public void playNextInShuffleGoesAfterTheSongInTheShuffledOrder() {
        queue.setCurrentPlayinglist(three(), songs.get(3));
        // Shuffle is turned on with Night Drive current, before the play-next.
        queue.changeShuffle(player.app);
        queue.addPlayNext(songs.get(0));
        // The unshuffled list grows to four along with the shuffled one.
        assertEquals(4, queue.getPlayingList().size());
        // In shuffle the added song comes straight after the current one in the shuffled order.
        assertEquals("A Song", queue.getNextSong().getTitle());
        // Four distinct titles show the song was added once.
        assertEquals(4, new HashSet<>(titles(queue.getCurrentPlayingList())).size());
    }

    @Test
    public void movingSongsKeepsThePlayingSongCurrent() {
        // The queue is B Song, Morning Road, Night Drive, Slow River, with Morning Road playing.
        queue.setCurrentPlayinglist(new ArrayList<>(songs.subList(1, 5)), songs.get(2));
        // Moving B Song from 0 to 3 shifts Morning Road to index 0 and the current song follows
        // it, so next is Night Drive.
        queue.moveSong(0, 3);
        assertEquals(Arrays.asList("Morning Road", "Night Drive", "Slow River", "B Song"),
                titles(queue.getCurrentPlayingList()));
        assertEquals("Night Drive", queue.getNextSong().getTitle());
        // Night Drive, current after the skip above, moves from 1 to 0 and stays current, so next
        // is Morning Road at position 1.
        queue.moveSong(1, 0);
        assertEquals(Arrays.asList("Night Drive", "Morning Road", "Slow River", "B Song"),
                titles(queue.getCurrentPlayingList()));
        assertEquals("Morning Road", queue.getNextSong().getTitle());
        assertEquals(1, queue.getLinearPostion());
    }
}
