/*
 * Checks the lists the playlist presenters hand to views that just record them. Each test starts
 * with fresh singletons: the media library provider, the playlist, song and history DAOs and
 * helpers, and the default EventBus. It then loads the test music library and copies its songs, so
 * tests can name songs by index. Data is written straight through PlaylistDao,
 * SystemPlaylistUtils, PlaylistUtils and the history helpers. A presenter is then made over the
 * same application, and what it delivers is compared title by title.
 */
package com.talvolio.freemusic.UIMain.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.UIMain.view.IPlaylistsView;
import com.talvolio.freemusic.data.database.MostPlayedDatabaseHelper;
import com.talvolio.freemusic.data.database.RecentPlayedListDatabaseHelper;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.database.dao.PlaylistSongDao;
import com.talvolio.freemusic.data.database.dao.SongDao;
import com.talvolio.freemusic.data.database.dao.SystemSongDao;
import com.talvolio.freemusic.data.model.Playlist;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lists of the Playlist screens: the playlists (app database and device merged by name), a
 * playlist's songs, the favourites, recently played and most played, each as its presenter hands it
 * to the screen, over the media library stand-in and the app database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistPresenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private List<OfflineSong> library;
    /**
     * JUnit makes a new test instance for each test method, so this view starts empty every time.
     */
    private final SongsView songsView = new SongsView();

    /** Records the songs a playlist-songs screen is given. */
    private static class SongsView implements IPlaylistSongsView {
        List<Song> songs;

        @Override
        public void showNoSongFound() {
        }

        @Override
        public void notifySongChange() {
        }

        @Override
        public void hideNoSongFound() {
        }

        @Override
        public void setSong(List<Song> songs) {
            this.songs = songs;
        }

        List<String> titles() {
            List<String> titles = new ArrayList<>();
            for (Song song : songs) {
                titles.add(song.getTitle());
            }
            return titles;
        }
    }

    /** Records the playlists the playlists screen is given. */
    private static class PlaylistsView implements IPlaylistsView {
        List<Playlist> playlists;

        @Override
        public void showDialogCreateNewPlaylist() {
        }

        @Override
        public void showPlaylistSong(Playlist playlist) {
        }

        @Override
        public void setPlaylists(List<Playlist> playlists) {
            this.playlists = playlists;
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }
    }

    @Before
    public void setUp() throws Exception {
        // EventBus is reset along with the data singletons, so subscribers from an earlier test
        // are not kept.
        TestSingletons.clear(LocalMusicProvider.class, HideFolderDao.class, PlaylistDao.class, PlaylistSongDao.class,
                SongDao.class, SystemSongDao.class, RecentPlayedListDatabaseHelper.class,
                MostPlayedDatabaseHelper.class, EventBus.class);
        app = RuntimeEnvironment.getApplication();
        MediaStoreStandIn.register(TestMusic.library(folder.newFolder("Music")));
        LocalMusicProvider.createInstance(app);
        LocalMusicProvider.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();
        // Copied, so the index of each song stays fixed for the test even if the provider's list
        // changes.
        library = new ArrayList<>(LocalMusicProvider.getInstance().getAllSong());
    }

    /**
     * Builds a streamed song with no device file; its title is "Stream " plus the id, for example
     * "Stream 77".
     */
    private static OnlineSong stream(int id) {
        OnlineSong song = new OnlineSong(id);
        song.setTitle("Stream " + id);
        song.setUsername("dj");
        return song;
    }

    @Test
    public void playlistsJoinTheAppAndDevicePlaylistOfTheSameName() {
        PlaylistDao.getInstance(app).create(new Playlist("Road"));
        // A device playlist named like the app's one, and a second that exists only on the device.
        int road = SystemPlaylistUtils.createPlaylist(app, "Road");
        int phone = SystemPlaylistUtils.createPlaylist(app, "Phone");
        // The provider rescans, so it sees the device playlists created directly through
        // SystemPlaylistUtils.
        LocalMusicProvider.getInstance().reScanPlaylist();

        PlaylistsView view = new PlaylistsView();
        new PlaylistPresenter(app, view).loadPlaylist();

        // Three playlists come back as two. The shared name gives one entry with both ids; the
        // device-only one has app id -1 and its device id.
        assertEquals(2, view.playlists.size());
        Playlist first = view.playlists.get(0);
        assertEquals("Road", first.getName());
        assertNotEquals(-1, first.getId());
        assertEquals(road, first.getSystemId());
        Playlist second = view.playlists.get(1);
        assertEquals("Phone", second.getName());
        assertEquals(-1, second.getId());
        assertEquals(phone, second.getSystemId());
    }

    @Test
    public void playlistSongsAreItsDeviceSongsThenItsStreamsAndASongCanBeRemoved() {
        Playlist playlist = new Playlist("Road");
        // The songs are added as index 2 then index 0, to check that the playlist keeps the order
        // they were added in, not library order.
        PlaylistUtils.addSongsToPlaylist(app, Arrays.<Song>asList(library.get(2), library.get(0)), playlist);
        PlaylistUtils.addSongToPlaylist(app, stream(77), playlist);

        // The presenter is given the ids the playlist holds after the adds.
        PlaylistSongPresenter presenter = new PlaylistSongPresenter(songsView, app, playlist.getId(), playlist.getSystemId());
        presenter.loadSongs();
        // Device songs come first in the order added, then the stream.
        assertEquals(Arrays.asList(library.get(2).getTitle(), library.get(0).getTitle(), "Stream 77"), songsView.titles());

        assertTrue(PlaylistUtils.removeFromPlaylist(app, playlist, library.get(2)));
        presenter.loadSongs();
        // Removing one device song keeps the order of the rest.
        assertEquals(Arrays.asList(library.get(0).getTitle(), "Stream 77"), songsView.titles());
    }

    @Test
    public void favouritesListTheSongsAddedAndNotTheOnesRemoved() {
        PlaylistUtils.addToFarvorite(app, library.get(1));
        // A stream can be a favourite too, and it is listed after the device song added before it.
        PlaylistUtils.addToFarvorite(app, stream(5));
        FavoritePlaylistSongPresenter presenter = new FavoritePlaylistSongPresenter(songsView, app);
        presenter.loadSongs();
        assertEquals(Arrays.asList(library.get(1).getTitle(), "Stream 5"), songsView.titles());

        // Returns true for a song that was a favourite; the reload then drops it.
        assertTrue(PlaylistUtils.removeFromFavorite(app, library.get(1)));
        presenter.loadSongs();
        assertEquals(Arrays.asList("Stream 5"), songsView.titles());
    }

    @Test
    public void recentlyPlayedListsTheLastPlayedFirst() throws Exception {
        RecentPlayedListDatabaseHelper.getInstance(app).addSong(library.get(0));
        // The pause keeps the two additions out of the same clock millisecond.
        Thread.sleep(2);
        RecentPlayedListDatabaseHelper.getInstance(app).addSong(library.get(2));

        new RecentPlayedPresenter(songsView, app).loadSongs();
        assertEquals(Arrays.asList(library.get(2).getTitle(), library.get(0).getTitle()), songsView.titles());
    }

    @Test
    public void mostPlayedListsTheMostPlayedFirst() {
        MostPlayedDatabaseHelper.getInstance(app).increasePlayCount(library.get(0));
        MostPlayedDatabaseHelper.getInstance(app).increasePlayCount(library.get(1));
        // Song 1 is counted twice and song 0 once, so song 1 must come first.
        MostPlayedDatabaseHelper.getInstance(app).increasePlayCount(library.get(1));

        new MostPlayedSongPresenter(songsView, app).loadSongs();
        assertEquals(Arrays.asList(library.get(1).getTitle(), library.get(0).getTitle()), songsView.titles());
    }
}
