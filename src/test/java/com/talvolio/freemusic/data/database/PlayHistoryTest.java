/*
 * Tests the play-history helpers against a three-song local library that MediaStoreStandIn serves
 * from a temporary Music folder. setUp passes the provider, dao and helper classes to
 * TestSingletons.clear and registers the library. It then initialises LocalMusicProvider and idles
 * the main looper before copying the songs the tests use as local songs. Streamed songs come from
 * onlineSong, whose fixed creation time lets the queue test compare dates after a round trip. The
 * tests cover the sixty-entry recent list, leaving out vanished local files, play counts spread
 * over two weeks, and the saved queue.
 */
package com.talvolio.freemusic.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.database.dao.SystemSongDao;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * What the player keeps of its history (recently played, most played, the last queue), saved as
 * the player saves it and read back as the screens read it, over a library of three local songs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayHistoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private List<OfflineSong> library;

    @Before
    public void setUp() throws Exception {
        TestSingletons.clear(LocalMusicProvider.class, SystemSongDao.class, HideFolderDao.class,
                RecentPlayedListDatabaseHelper.class, MostPlayedDatabaseHelper.class, LastQueueDatabaseHelper.class,
                EventBus.class);
        app = RuntimeEnvironment.getApplication();
        MediaStoreStandIn.register(TestMusic.library(folder.newFolder("Music")));
        LocalMusicProvider.createInstance(app);
        LocalMusicProvider.getInstance().init();
        // Idles the main looper after init so that work posted there has run before getAllSong is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Copied so the tests hold their own list of the library songs.
        library = new ArrayList<>(LocalMusicProvider.getInstance().getAllSong());
    }

    /** A streamed song created at 15:42:07, an afternoon time that a 12-hour pattern loses. */
    private static OnlineSong onlineSong(int id) {
        Calendar created = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included. The date is therefore exactly
        // 15:42:07.000, which lets the queue test compare it for equality after reading it back.
        created.clear();
        created.set(2016, Calendar.JULY, 14, 15, 42, 7);
        OnlineSong song = new OnlineSong(id);
        song.setTitle("Stream " + id);
        song.setDuration(200000);
        song.setUsername("dj" + id);
        song.setPermalink_url("https://soundcloud.com/dj/" + id);
        song.setCreatedDate(created.getTime());
        return song;
    }

    private static List<Integer> ids(List<? extends Song> songs) {
        List<Integer> ids = new ArrayList<>();
        for (Song song : songs) {
            ids.add(song.getId());
        }
        return ids;
    }

    @Test
    public void recentlyPlayedIsNewestFirstAndKeptToSixty() throws Exception {
        RecentPlayedListDatabaseHelper recent = RecentPlayedListDatabaseHelper.getInstance(app);
        // Adds 61 songs one at a time, 2 ms apart, so each add lands at a later time. The list
        // keeps 60 entries, newest first: id 61 leads, id 1 (the oldest) is dropped, and id 2
        // comes last.
        for (int id = 1; id <= 61; id++) {
            recent.addSong(onlineSong(id));
            Thread.sleep(2);
        }

        List<Song> played = recent.getRecentPlayedList(app);
        assertEquals(60, played.size());
        assertEquals(61, played.get(0).getId());
        assertEquals(2, played.get(59).getId());
    }

    @Test
    public void recentlyPlayedLeavesOutLocalSongsNoLongerOnTheDevice() throws Exception {
        RecentPlayedListDatabaseHelper recent = RecentPlayedListDatabaseHelper.getInstance(app);
        // A local song whose path points at a file in the temporary folder that was never created.
        // It is played between the two library songs and must be missing from the list read back,
        // which keeps the other two in newest-first order.
        OfflineSong gone = new OfflineSong(9999, folder.getRoot() + "/gone.mp3", "Nobody", "Gone", 40000, "None", 1);
        gone.setAlbumArt("");
        recent.addSong(library.get(0));
        Thread.sleep(2);
        recent.addSong(gone);
        Thread.sleep(2);
        recent.addSong(library.get(1));

        assertEquals(Arrays.asList(library.get(1).getId(), library.get(0).getId()),
                ids(recent.getRecentPlayedList(app)));
    }

    @Test
    public void songPlayedMoreRanksAboveSongPlayedLessAcrossWeeks() throws Exception {
        OfflineSong often = library.get(0);
        OfflineSong less = library.get(1);
        // Last week each was played three times ...
        MostPlayedDatabaseHelper lastWeek = new MostPlayedDatabaseHelper(app);
        // A second helper has its week counter moved back by one through reflection, so the three
        // plays of each song it records count in the previous week.
        Field week = MostPlayedDatabaseHelper.class.getDeclaredField("mNumberOfWeeksSinceEpoch");
        week.setAccessible(true);
        week.setInt(lastWeek, week.getInt(lastWeek) - 1);
        for (int i = 0; i < 3; i++) {
            lastWeek.increasePlayCount(often);
            lastWeek.increasePlayCount(less);
        }
        // Closed before the singleton helper is used, so this week's single play goes through the
        // ordinary instance.
        lastWeek.close();
        // ... and this week one of them once more.
        MostPlayedDatabaseHelper.getInstance(app).increasePlayCount(often);

        List<Song> top = MostPlayedDatabaseHelper.getInstance(app).getTopPlayedResults(app, 10);
        // Across both weeks that is 4 plays against 3, so the song played more comes first.
        assertEquals(Arrays.asList(often.getId(), less.getId()), ids(top));
    }

    @Test
    public void lastQueueIsSavedAndReadBackInOrder() {
        // The queue has 25 entries: the three local songs, then 22 streamed ones with ids 1 to 22.
        // Both kinds are saved, and the last entry is streamed song 22.
        List<Song> queue = new ArrayList<Song>(library);
        for (int id = 1; id <= 22; id++) {
            queue.add(onlineSong(id));
        }
        LastQueueDatabaseHelper lastQueue = LastQueueDatabaseHelper.getInstance(app);
        lastQueue.saveQueues(queue);

        List<Song> read = lastQueue.getQueue(app);
        assertEquals(ids(queue), ids(read));
        assertEquals(library.get(0).getUrl(), read.get(0).getUrl());
        assertEquals(library.get(0).getTitle(), read.get(0).getTitle());
        OnlineSong stream = (OnlineSong) read.get(read.size() - 1);
        assertEquals("https://soundcloud.com/dj/22", stream.getPermalink_url());
        // The creation date comes back with its afternoon hour.
        assertEquals(onlineSong(22).getCreatedDate(), stream.getCreatedDate());

        // Saving an empty list replaces the stored queue, so reading it back gives no songs.
        lastQueue.saveQueues(new ArrayList<Song>());
        assertTrue(lastQueue.getQueue(app).isEmpty());
    }
}
