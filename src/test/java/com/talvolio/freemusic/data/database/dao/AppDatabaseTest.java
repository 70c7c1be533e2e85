/*
 * Calls PlaylistDao, PlaylistSongDao, SongDao, HideFolderDao and AudioPresetDao directly, after
 * setUp passes those classes to TestSingletons.clear. Playlists are stored by id and linked to
 * songs through PlaylistSong rows, and each streamed song has its own row in SongDao;
 * addToPlaylist writes the link first, then the song. Favourites are the songs linked to the
 * playlist named by R.string.favourites. The tests check that stored rows come back by id and
 * name, that renames and deletes change what lookups find, and that hidden folders and audio
 * presets keep their paths and settings.
 */
package com.talvolio.freemusic.data.database.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.PlaylistSong;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Folder;
import com.talvolio.freemusic.data.model.offline.OfflineFile;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.audioeffect.MyAudioPreset;
import com.talvolio.freemusic.music.audioeffect.MyPreset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The app database (Imusic3DDatabase) through its daos, called as the playlist, favourite,
 * folder and audio effect screens call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    private Application app;

    @Before
    public void setUp() {
        TestSingletons.clear(PlaylistDao.class, PlaylistSongDao.class, SongDao.class, HideFolderDao.class,
                AudioPresetDao.class);
        app = RuntimeEnvironment.getApplication();
    }

    /** A streamed song created at 15:42:07, an afternoon time that a 12-hour pattern loses. */
    static OnlineSong onlineSong(int id, String title) {
        // clear() zeroes milliseconds too, so the stored date can be compared for equality after
        // it is read back.
        Calendar created = Calendar.getInstance();
        created.clear();
        created.set(2016, Calendar.JULY, 14, 15, 42, 7);
        OnlineSong song = new OnlineSong(id);
        song.setTitle(title);
        song.setDuration(200000);
        song.setUsername("dj" + id);
        song.setPermalink_url("https://soundcloud.com/dj/" + id);
        song.setCreatedDate(created.getTime());
        return song;
    }

    /** Adds an online song to an app playlist as PlaylistUtils does: the link, then the song. */
    private void addToPlaylist(Playlist playlist, OnlineSong song) {
        // PlaylistSong takes the song id, then the playlist id; the remaining arguments are 0 and
        // true.
        PlaylistSongDao.getInstance(app).create(new PlaylistSong(song.getId(), playlist.getId(), 0, true));
        SongDao.getInstance(app).create(song);
    }

    @Test
    public void playlistIsCreatedFoundRenamedAndDeletedWithItsSongs() {
        PlaylistDao playlists = PlaylistDao.getInstance(app);
        Playlist playlist = new Playlist("Road Trip");
        // The id returned by createInt is set on the object, so the link below and the later
        // lookups use it.
        playlist.setId(playlists.createInt(playlist));
        OnlineSong song = onlineSong(7, "Night Drive");
        addToPlaylist(playlist, song);

        Playlist found = playlists.findByName("Road Trip");
        assertEquals(playlist.getId(), found.getId());
        List<Song> songs = PlaylistSongDao.getInstance(app).getListSongFromPlayList(app, found.getId());
        assertEquals(1, songs.size());
        assertEquals("Night Drive", songs.get(0).getTitle());
        // The stored creation date comes back with its afternoon hour.
        assertEquals(song.getCreatedDate(), ((OnlineSong) songs.get(0)).getCreatedDate());

        found.setName("Long Road Trip");
        // After the rename, the old name finds nothing and the new name finds the same id.
        assertTrue(playlists.update(found));
        assertNull(playlists.getPlaylistByName("Road Trip"));
        assertEquals(found.getId(), playlists.getPlaylistByName("Long Road Trip").getId());

        // Deleting takes the context and the id. Afterwards the playlist, its links and the row
        // for song 7 must all be gone.
        assertTrue(playlists.delete(app, found.getId()));
        assertNull(playlists.findById((int) found.getId()));
        assertTrue(PlaylistSongDao.getInstance(app).getListByPlaylistId(found.getId()).isEmpty());
        // The streamed song no other playlist holds goes with it.
        assertNull(SongDao.getInstance(app).findById(7));
    }

    @Test
    public void favouriteIsASongOfThePlaylistNamedFavourites() {
        PlaylistSongDao links = PlaylistSongDao.getInstance(app);
        // Checked before any playlist exists, so there is no favourites playlist yet.
        assertFalse(links.isFavorite(app, 7));

        Playlist other = new Playlist("Road Trip");
        other.setId(PlaylistDao.getInstance(app).createInt(other));
        addToPlaylist(other, onlineSong(8, "Slow River"));
        // Song 8 sits only in another playlist, so it must not count as a favourite. Song 7 goes
        // through PlaylistUtils.addToFarvorite, which the next assertion shows creates the
        // favourites playlist.
        PlaylistUtils.addToFarvorite(app, onlineSong(7, "Night Drive"));

        assertTrue(PlaylistDao.getInstance(app).isContainsPlaylistName(app.getString(R.string.favourites)));
        assertTrue(links.isFavorite(app, 7));
        assertFalse(links.isFavorite(app, 8));
    }

    @Test
    public void hiddenFoldersAreKeptWithoutTheLeadingSlashAndShownAgainByPath() {
        HideFolderDao hidden = HideFolderDao.getInstance(app);
        Folder rock = new Folder();
        rock.setName("Rock");
        // The Folder path is given without a leading slash and the OfflineFile path with one. Both
        // are read back without it, in the order they were added.
        rock.setUrl("storage/emulated/0/Music/Rock");
        assertTrue(hidden.create(rock));
        assertTrue(hidden.create(new OfflineFile("/storage/emulated/0/Music/Jazz", "Jazz", true)));

        assertEquals(Arrays.asList("storage/emulated/0/Music/Rock", "storage/emulated/0/Music/Jazz"),
                hidden.getListString());
        assertTrue(hidden.getList().get(0).isHidden());

        // The first delete matches a row and returns true. The second finds no row and returns
        // false, leaving only Jazz.
        assertTrue(hidden.deleteByPath("storage/emulated/0/Music/Rock"));
        assertFalse(hidden.deleteByPath("storage/emulated/0/Music/Rock"));
        assertEquals(Arrays.asList("storage/emulated/0/Music/Jazz"), hidden.getListString());
    }

    @Test
    public void savedAudioPresetIsReadBackByItsShortIdAndDeleted() {
        MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
        settings.equalizerBandlevel = new short[]{300, -200, 0, 150, -600};
        settings.equalizerPreset = 3;
        settings.bassboost = 500;
        settings.virtualizer = 250;
        MyPreset preset = new MyPreset("Evening");
        preset.setSettings(settings);
        AudioPresetDao presets = AudioPresetDao.getInstance(app);
        // The id from createInt is narrowed to short, the type that findById takes and that the
        // read preset's id is compared against.
        short id = (short) presets.createInt(preset);

        // After the read, each setting is compared: the band levels as an array, then the
        // equalizer preset, bass boost and virtualizer.
        MyPreset read = presets.findById(id);
        assertEquals("Evening", read.getName());
        assertEquals(id, read.getId());
        assertArrayEquals(settings.equalizerBandlevel, read.getSettings().equalizerBandlevel);
        assertEquals(3, read.getSettings().equalizerPreset);
        assertEquals(500, read.getSettings().bassboost);
        assertEquals(250, read.getSettings().virtualizer);
        assertTrue(presets.isContainsAudioName("Evening"));
        // Exactly one preset is listed, the one saved in this test.
        assertEquals(1, presets.getList().size());

        assertTrue(presets.delete(read.getId()));
        assertNull(presets.findById(id));
        assertFalse(presets.isContainsAudioName("Evening"));
    }
}
