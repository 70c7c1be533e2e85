/*
 * Opens the song edit activity with an id absent from the library and expects it to finish at
 * once. setUp clears the provider and folder singletons, then registers a media store over a
 * library in a temporary folder. It then creates and inits LocalMusicProvider and idles the main
 * looper, so the library has loaded before the activity looks up the song.
 */
package com.talvolio.freemusic.UIMain.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The song editing screen opened for a song the library doesn't have (LibraryScreenTest edits one
 * it has).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongEditActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Cleared so a provider or DAO left by an earlier test is not reused.
        TestSingletons.clear(LocalMusicProvider.class, HideFolderDao.class);
        MediaStoreStandIn.register(TestMusic.library(folder.newFolder("Music")));
        LocalMusicProvider.createInstance(RuntimeEnvironment.getApplication());
        LocalMusicProvider.getInstance().init();
        // Runs the provider's posted loading work before the activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSongMissingFromTheLibraryClosesTheScreen() {
        // EXTRA_ID 9999 is the id the test expects to be missing; setup runs the whole lifecycle
        // and the screen must already be finishing.
        SongEditActivity activity = Robolectric.buildActivity(SongEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SongEditActivity.class)
                        .putExtra(SongEditActivity.EXTRA_ID, 9999)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
