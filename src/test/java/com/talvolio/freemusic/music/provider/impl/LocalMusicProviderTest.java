package com.talvolio.freemusic.music.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Folder;
import com.talvolio.freemusic.data.model.offline.OfflineFile;
import com.talvolio.freemusic.data.model.offline.OfflinePlaylist;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.host.MediaStoreStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media library as the screens use it: LocalMusicProvider scanning the device's media
 * database (the stand-in, filled from three tagged files: Rock/ holds two songs of "Blue Album"
 * by The Hills, Jazz/ one of "Green Album" by Anna Keys), and MusicFileUtils and
 * SystemPlaylistUtils working on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalMusicProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private File music;
    private LocalMusicProvider provider;
    /**
     * Registered in setUp and unregistered in tearDown, so no subscriber outlives its test.
     */
    private final LoadEvents events = new LoadEvents();

    /** Writes down the loading and loaded events in the order they come. */
    public static class LoadEvents {
        /**
         * Filled by the EventBus handlers in the order the events were posted, which the scan test
         * compares against.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onLoading(SongLoadingEvent event) {
            seen.add("loading");
        }

        @Subscribe
        public void onLoaded(SongLoadedEvent event) {
            seen.add("loaded");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clearing EventBus gives each test a fresh default bus, so an earlier test's events
        // cannot reach this recorder.
        TestSingletons.clear(LocalMusicProvider.class, HideFolderDao.class, PlaylistDao.class, EventBus.class);
        app = RuntimeEnvironment.getApplication();
        music = TestMusic.library(folder.newFolder("Music"));
        MediaStoreStandIn.register(music);
        // Registering before createInstance and init means the first loading event is caught.
        EventBus.getDefault().register(events);
        LocalMusicProvider.createInstance(app);
        provider = LocalMusicProvider.getInstance();
        // The first scan runs off the main thread, as I3DMusicData's task runs it.
        Thread scan = new Thread(provider::init);
        scan.start();
        // Joining waits for the scan; the idle after it runs anything the scan posted to the main
        // thread.
        scan.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private OfflineSong song(String title) {
        for (OfflineSong song : provider.getAllSong()) {
            // Throwing instead of returning null makes a missing song fail with its title.
            if (title.equals(song.getTitle())) return song;
        }
        throw new AssertionError("no song " + title);
    }

    private static List<String> titles(List<OfflineSong> songs) {
        List<String> titles = new ArrayList<>();
        for (OfflineSong song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /** The folder's url in the library's form: its absolute path without the leading "/". */
    private String url(String name) {
        // For example, a Music folder at /a/Music gives "a/Music/Rock" for "Rock".
        return new File(music, name).getAbsolutePath().substring(1);
    }

    @Test
    public void scanFindsTheSongsWithTheirTagsBetweenLoadingAndLoadedEvents() {
        // This event pair arrived during setUp's scan.
        assertEquals(Arrays.asList("loading", "loaded"), events.seen);
        assertTrue(provider.isSongLoaded());
        assertEquals(Arrays.asList("Morning Road", "Night Drive", "Slow River"), titles(provider.getAllSong()));
        OfflineSong song = song("Night Drive");
        assertEquals("The Hills", song.getArtist());
        assertEquals("Blue Album", song.getAlbum());
        assertEquals(2001, song.getYear());
        assertEquals(2, song.getTrackNumber());
        // The 25 s duration is allowed 100 ms either way.
        assertEquals(25000, song.getDuration(), 100);
        // A song's url is its file's absolute path, unlike folder urls, which drop the leading
        // slash.
        assertEquals(new File(music, "Rock/two.wav").getAbsolutePath(), song.getUrl());

        // A rescan posts a second loading/loaded pair after the first.
        provider.reScan();
        assertEquals(Arrays.asList("loading", "loaded", "loading", "loaded"), events.seen);
    }

    @Test
    public void eachGroupingReturnsItsSongs() {
        // Two albums: Blue Album and Green Album.
        assertEquals(2, provider.getAlbums().size());
        assertEquals(Arrays.asList("Morning Road", "Night Drive"),
                titles(provider.getSongsByAlbum(song("Night Drive").getAlbumId())));
        assertEquals(Arrays.asList("Slow River"), titles(provider.getSongsByArtist("Anna Keys")));
        // Genres and years come back as sorted strings, while getSongsByYear takes the year as an
        // int.
        assertEquals(Arrays.asList("Jazz", "Rock"), provider.getGenres());
        assertEquals(Arrays.asList("Morning Road", "Night Drive"), titles(provider.getSongsByGenre("Rock")));
        assertEquals(Arrays.asList("1999", "2001"), provider.getYears());
        assertEquals(Arrays.asList("Slow River"), titles(provider.getSongsByYear(1999)));
        // Folder urls are in the form url() builds, with Jazz before Rock.
        assertEquals(Arrays.asList(url("Jazz"), url("Rock")), provider.getFolderUrls());
        assertEquals(Arrays.asList("Slow River"), titles(provider.getSongsByFolder(url("Jazz"))));
    }

    @Test
    public void searchFillsTheOneSearchListByTitle() {
        // The list is taken before searching to show that searchSongs refills the same list
        // object.
        List<OfflineSong> results = provider.getOfflineSearchList();
        // Lowercase "night" still finds Night Drive, so matching ignores case.
        provider.searchSongs("night");
        assertSame(results, provider.getOfflineSearchList());
        assertEquals(Arrays.asList("Night Drive"), titles(results));
        provider.searchSongs("r");
        // "r" occurs in all three titles: Morning, Drive, River.
        assertEquals(Arrays.asList("Morning Road", "Night Drive", "Slow River"), titles(results));
    }

    @Test
    public void hiddenFolderLeavesTheSongListsAndIsMarkedInTheFolderListing() throws Exception {
        // These entries matter only to the file listing: an empty folder, a dot folder, two
        // audio-looking files and a text file.
        new File(music, "Empty").mkdir();
        new File(music, ".thumbnails").mkdir();
        new File(music, "memo.amr").createNewFile();
        new File(music, "Loud.MP3").createNewFile();
        new File(music, "notes.txt").createNewFile();
        for (Folder rock : provider.getFolders()) {
            // Hiding is recorded through HideFolderDao with the Folder object from the provider's
            // own listing.
            if (rock.getUrl().equals(url("Rock"))) HideFolderDao.getInstance(app).create(rock);
        }
        // This rescan runs on the test thread; idling afterwards runs what it posted.
        provider.reScan();
        shadowOf(Looper.getMainLooper()).idle();

        // With Rock hidden only Slow River is left, and Blue Album and the Rock genre go with it.
        assertEquals(Arrays.asList("Slow River"), titles(provider.getAllSong()));
        assertEquals(1, provider.getAlbums().size());
        assertEquals(Arrays.asList("Jazz"), provider.getGenres());
        // The folder screen still lists the hidden folder's songs.
        assertEquals(2, provider.getSongsByFolder(url("Rock")).size());

        List<OfflineFile> files = MusicFileUtils.getListFileFromPath(app, music.getAbsolutePath());
        List<String> names = new ArrayList<>();
        for (OfflineFile file : files) {
            names.add(file.getFileName());
        }
        // Folders come first, then files, each group sorted by name; .thumbnails and notes.txt are
        // left out, while Loud.MP3 stays despite its upper-case extension.
        assertEquals(Arrays.asList("Empty", "Jazz", "Rock", "Loud.MP3", "memo.amr"), names);
        // Empty holds no songs, Jazz is a visible song folder and Rock a hidden one; index 3 is
        // Loud.MP3, a file.
        assertFalse(files.get(0).isHidden() || files.get(0).isSongFolder());
        assertTrue(!files.get(1).isHidden() && files.get(1).isSongFolder());
        assertTrue(files.get(2).isHidden() && files.get(2).isSongFolder());
        assertFalse(files.get(3).isFolder());
    }

    @Test
    public void devicePlaylistIsMadeFilledRenamedAndDeleted() {
        Playlist playlist = new Playlist("Road Trip");
        // Adding songs makes the playlist both on the device and in the app database, so the
        // Playlist object then carries a device id and an app id.
        PlaylistUtils.addSongToPlaylist(app, song("Slow River"), playlist);
        PlaylistUtils.addSongsToPlaylist(app, Arrays.<Song>asList(song("Morning Road"), song("Night Drive")), playlist);
        long id = playlist.getSystemId();
        assertEquals("Road Trip", playlist(id).getName());
        assertEquals(playlist.getId(), PlaylistDao.getInstance(app).findByName("Road Trip").getId());
        // -1 from createPlaylist means the name is already taken.
        assertEquals(-1, SystemPlaylistUtils.createPlaylist(app, "Road Trip"));
        // Songs keep the order they were added in: the single song first, then the list.
        assertEquals(Arrays.asList("Slow River", "Morning Road", "Night Drive"),
                titles(provider.getSongsByPlaylistId(app, id)));

        // Removal returns true and the remaining songs keep their order.
        assertTrue(PlaylistUtils.removeFromPlaylist(app, playlist, song("Morning Road")));
        assertEquals(Arrays.asList("Slow River", "Night Drive"), titles(provider.getSongsByPlaylistId(app, id)));

        SystemPlaylistUtils.renamePlaylist(app, id, "Long Road Trip");
        // reScanPlaylist runs before the name is read, because playlist() looks in the provider's
        // list.
        provider.reScanPlaylist();
        assertEquals("Long Road Trip", playlist(id).getName());
        assertEquals(id, SystemPlaylistUtils.getPlaylistId(app, "Long Road Trip"));

        // Deleted as the playlist list deletes it: from the app database, then from the device.
        assertTrue(PlaylistDao.getInstance(app).delete(app, playlist.getId()));
        // deletePlaylist takes the device id, while the DAO call above takes the app id.
        assertTrue(provider.deletePlaylist(id));
        assertTrue(provider.getPlaylists().isEmpty());
        assertFalse(SystemPlaylistUtils.containPlaylistName(app, "Long Road Trip"));
    }

    private OfflinePlaylist playlist(long id) {
        for (OfflinePlaylist playlist : provider.getPlaylists()) {
            if (playlist.getId() == id) return playlist;
        }
        throw new AssertionError("no playlist " + id);
    }

    @Test
    public void favouriteIsKeptInTheDevicePlaylistNamedFavourites() {
        OfflineSong song = song("Slow River");
        assertFalse(PlaylistUtils.isFavorite(app, song));
        // Favourites live in a device playlist named by R.string.favourites, which the assertion
        // below finds first in the provider's list.
        PlaylistUtils.addToFarvorite(app, song);
        assertTrue(PlaylistUtils.isFavorite(app, song));
        assertFalse(PlaylistUtils.isFavorite(app, song("Night Drive")));
        assertEquals(app.getString(R.string.favourites), provider.getPlaylists().get(0).getName());

        // Removal returns true, and the song is no longer a favourite.
        assertTrue(PlaylistUtils.removeFromFavorite(app, song));
        assertFalse(PlaylistUtils.isFavorite(app, song));
    }

    @Test
    public void deletedSongLeavesTheDeviceAndTheLibrary() {
        OfflineSong song = song("Night Drive");
        // One call works on the device by id and the other on the provider's lists; the checks
        // below cover the file, the media store row and the library.
        MusicFileUtils.deleteFromDevice(app, song.getId());
        provider.deleteSong(song);

        assertFalse(new File(song.getUrl()).exists());
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.Media._ID + " = ?", new String[]{String.valueOf(song.getId())}, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
        assertEquals(Arrays.asList("Morning Road", "Slow River"), titles(provider.getAllSong()));
        // Night Drive's album now holds only Morning Road.
        assertEquals(Arrays.asList("Morning Road"), titles(provider.getSongsByAlbum(song.getAlbumId())));
    }
}
