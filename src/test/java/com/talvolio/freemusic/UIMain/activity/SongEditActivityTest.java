package com.talvolio.freemusic.UIMain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.List;

/**
 * Editing a song's tags: the screen shows the song's title, album, artist and genre, writes the
 * edited ones into the file, asks the media scanner to read the file again, and the library then
 * lists the song under its new names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongEditActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File music;

    @Before
    public void setUp() throws Exception {
        TestSingletons.clear(LocalMusicProvider.class, HideFolderDao.class);
        music = TestMusic.library(folder.newFolder("Music"));
        MediaStoreStandIn.register(music);
        LocalMusicProvider.createInstance(RuntimeEnvironment.getApplication());
        LocalMusicProvider.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(SongEditActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void editedTagsAreWrittenToTheFileAndTheLibraryShowsThem() throws Exception {
        OfflineSong song = LocalMusicProvider.getInstance().getSongsByArtist("Anna Keys").get(0);
        SongEditActivity activity = Robolectric.buildActivity(SongEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SongEditActivity.class)
                        .putExtra(SongEditActivity.EXTRA_ID, song.getId())).setup().get();
        assertEquals("Slow River", ((EditText) activity.findViewById(R.id.title1)).getText().toString());
        assertEquals("Green Album", ((EditText) activity.findViewById(R.id.title2)).getText().toString());
        assertEquals("Anna Keys", ((EditText) activity.findViewById(R.id.artist)).getText().toString());
        assertEquals("Jazz", ((EditText) activity.findViewById(R.id.genre)).getText().toString());

        type(activity, R.id.title1, "Fast River");
        type(activity, R.id.title2, "Red Album");
        type(activity, R.id.artist, "Anna Keys Trio");
        assertTrue(activity.findViewById(R.id.saveSong).isEnabled());
        activity.findViewById(R.id.saveSong).performClick();

        Tag tag = AudioFileIO.read(new File(song.getUrl())).getTag();
        assertEquals("Fast River", tag.getFirst(FieldKey.TITLE));
        assertEquals("Red Album", tag.getFirst(FieldKey.ALBUM));
        assertEquals("Anna Keys Trio", tag.getFirst(FieldKey.ARTIST));
        // The genre the screen showed and nobody changed stays.
        assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(song.getUrl()));

        // The media scanner reads the files again, then the library rescans.
        MediaStoreStandIn.register(music);
        LocalMusicProvider.getInstance().reScan();
        shadowOf(Looper.getMainLooper()).idle();
        List<OfflineSong> edited = LocalMusicProvider.getInstance().getSongsByArtist("Anna Keys Trio");
        assertEquals(1, edited.size());
        assertEquals("Fast River", edited.get(0).getTitle());
        assertEquals("Red Album", edited.get(0).getAlbum());
        assertEquals(1, LocalMusicProvider.getInstance().getSongsByGenre("Jazz").size());
    }

    @Test
    public void aSongMissingFromTheLibraryClosesTheScreen() {
        SongEditActivity activity = Robolectric.buildActivity(SongEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SongEditActivity.class)
                        .putExtra(SongEditActivity.EXTRA_ID, 9999)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
