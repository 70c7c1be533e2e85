package com.talvolio.freemusic.UIMain.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.UIMain.view.IOfflineSearchView;
import com.talvolio.freemusic.UIMain.view.IOfflineSongsView;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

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
 * The Library's song lists (all, by artist, album, folder, year, genre) and its search, as the
 * presenters hand them to their screens from the media library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineSongPresenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File music;

    /** Records what a song list screen is told. */
    private static class SongsView implements IOfflineSongsView {
        /**
         * Stays null until setSong is called, which lets a test tell "no list delivered" from an
         * empty list.
         */
        List<OfflineSong> songs;
        String state = "";

        @Override
        public void setSong(List<OfflineSong> songs) {
            this.songs = songs;
        }

        @Override
        public void notifySongChange() {
        }

        @Override
        public void showProgress() {
            state += "progress ";
        }

        @Override
        public void hideProgress() {
            state += "hide ";
        }
    }

    /** Records what the search screen is told. */
    private static class SearchView implements IOfflineSearchView {
        String state = "";

        @Override
        public void searchSong(String filter) {
        }

        @Override
        public void notifySongChange() {
            state += "songs ";
        }

        @Override
        public void showProgress() {
            state += "progress ";
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showNoSearch() {
        }

        @Override
        public void showNoSongSound() {
            state += "none ";
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the singletons first, so no test sees the provider or hidden folders of an
        // earlier one.
        TestSingletons.clear(LocalMusicProvider.class, HideFolderDao.class);
        music = TestMusic.library(folder.newFolder("Music"));
        MediaStoreStandIn.register(music);
        LocalMusicProvider.createInstance(RuntimeEnvironment.getApplication());
    }

    private static void load() {
        LocalMusicProvider.getInstance().init();
        // Without draining the looper, results the provider posts to the main thread would still
        // be waiting when the presenter asks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The mode picks the list and the query is its key: an artist name, an album id as text, a
     * folder path, a year or a genre; ALL_SONG takes null.
     */
    private List<String> titles(int mode, String query) {
        SongsView view = new SongsView();
        OfflineSongPresenter presenter = new OfflineSongPresenter(view, RuntimeEnvironment.getApplication(), mode);
        presenter.setQuery(query);
        presenter.loadSongs();
        List<String> titles = new ArrayList<>();
        for (OfflineSong song : view.songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void eachModeListsItsSongs() {
        load();
        // The album id is read from the loaded songs, so the test holds no media store ids.
        long greenAlbum = LocalMusicProvider.getInstance().getSongsByArtist("Anna Keys").get(0).getAlbumId();
        // substring(1) drops the path's leading slash, so "/tmp/x/Music/Jazz" becomes
        // "tmp/x/Music/Jazz", the form the folder query is given here.
        String jazzFolder = new File(music, "Jazz").getAbsolutePath().substring(1);

        assertEquals(3, titles(IOfflineSongsView.ALL_SONG, null).size());
        assertEquals(Arrays.asList("Morning Road", "Night Drive"), titles(IOfflineSongsView.ARTIST_SONG, "The Hills"));
        assertEquals(Arrays.asList("Slow River"), titles(IOfflineSongsView.ALBUM_SONG, String.valueOf(greenAlbum)));
        assertEquals(Arrays.asList("Slow River"), titles(IOfflineSongsView.FOLDER_SONG, jazzFolder));
        assertEquals(Arrays.asList("Morning Road", "Night Drive"), titles(IOfflineSongsView.YEAR_SONG, "2001"));
        assertEquals(Arrays.asList("Slow River"), titles(IOfflineSongsView.GENRE_SONG, "Jazz"));
    }

    @Test
    public void showsProgressUntilTheLibraryIsLoaded() {
        SongsView view = new SongsView();
        new OfflineSongPresenter(view, RuntimeEnvironment.getApplication(), IOfflineSongsView.ALL_SONG).loadSongs();
        // Before the library loads, the presenter only shows progress and delivers no list.
        assertEquals("progress ", view.state);
        assertNull(view.songs);

        load();
        new OfflineSongPresenter(view, RuntimeEnvironment.getApplication(), IOfflineSongsView.ALL_SONG).loadSongs();
        // The state string is shared with the first presenter, so the added "hide " means the
        // second one hid progress without showing it again.
        assertEquals("progress hide ", view.state);
        assertEquals(3, view.songs.size());
    }

    @Test
    public void searchFindsSongsByTitleOrSaysNone() {
        SearchView view = new SearchView();
        OfflineSearchPresenter presenter = new OfflineSearchPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.searchSong("river");
        assertEquals("progress ", view.state);

        load();
        // The upper-case query still finds "Slow River", so the match ignores case. The results
        // sit in the provider's search list; the view is only notified.
        presenter.searchSong("RIVER");
        assertEquals("progress songs ", view.state);
        List<OfflineSong> found = LocalMusicProvider.getInstance().getOfflineSearchList();
        assertEquals(1, found.size());
        assertEquals("Slow River", found.get(0).getTitle());

        presenter.searchSong("violin");
        // With no match, only showNoSongSound is added; notifySongChange is not called again.
        assertEquals("progress songs none ", view.state);
    }
}
