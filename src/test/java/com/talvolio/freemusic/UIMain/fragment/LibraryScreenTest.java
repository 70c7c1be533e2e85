/*
 * Checks the Library screen in MainActivity against the music library that startMain loads. Each
 * test starts the activity, then reaches a tab through tab(), which pages library()'s ViewPager to
 * the fragment of a given class. Actions go through row clicks, popup menus (choose, confirm) and
 * touch events. Results are read from list adapters, AudioManager's queue and LocalMusicProvider.
 * Work that finishes in the background, such as reading a file again after an edit, a scan or a
 * pull-to-refresh, is awaited by polling with sleep and idle for up to ten seconds before the
 * assertions.
 */
package com.talvolio.freemusic.UIMain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.UIMain.activity.SongEditActivity;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Library screen inside MainActivity: its tabs list the media library, a song plays with its
 * list as the queue, the song, album and folder menus act, multi-select acts on the chosen songs,
 * the toolbar search finds songs, the scan menu and pull-to-refresh read new songs, and the Files tab
 * browses folders and plays a file.
 */
public class LibraryScreenTest extends ScreenTestBase {

    /**
     * Throws ClassCastException if another screen is showing in the content frame.
     */
    private OfflineFragment library() {
        return (OfflineFragment) screen();
    }

    /** Shows the Library tab of the given class and returns it. */
    private <T extends Fragment> T tab(Class<T> type) {
        return page(library().viewPager, type);
    }

    /**
     * The multi-select bar exists in a light and a dark variant. The visible light one is used,
     * and otherwise the dark one.
     */
    private Toolbar multiSelectToolbar() {
        Toolbar light = activity.findViewById(R.id.toolBarMultiSelectLight);
        return light.getVisibility() == View.VISIBLE ? light : (Toolbar) activity.findViewById(R.id.toolBarMultiSelectDark);
    }

    @Test
    public void tabsListTheMediaLibrary() {
        startMain();
        // The library holds three songs on two albums by two artists.
        assertEquals(3, tab(OfflineSongsFragment.class).songRecyclerView.getAdapter().getItemCount());
        assertEquals(2, tab(OfflineAlbumsFragment.class).albumsRecycleView.getAdapter().getItemCount());
        assertEquals(2, tab(OfflineArtistsFragment.class).artistsRecycleView.getAdapter().getItemCount());
        // The folders, then the spacer row.
        assertEquals(3, tab(OfflineFolderFragment.class).folderRecycleView.getAdapter().getItemCount());
    }

    @Test
    public void choosingAnAlbumOrAnArtistListsItsSongs() {
        startMain();
        // An album card replaces the content frame with a song screen, and that screen lists the
        // album's single song.
        row(tab(OfflineAlbumsFragment.class).albumsRecycleView, 1).findViewById(R.id.albumCardView).performClick();
        idle();
        OfflineMainSongFragment album = (OfflineMainSongFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(1, album.songRecyclerView.getAdapter().getItemCount());
        // Returns to the Library, because the artists tab is only reachable from there.
        activity.backMainFragment();
        idle();

        OfflineArtistsFragment artists = tab(OfflineArtistsFragment.class);
        row(artists.artistsRecycleView, 1).findViewById(R.id.artistCardView).performClick();
        idle();
        // An artist card opens its songs inside the artists tab's own child fragment manager, not
        // the content frame. That is why the first child fragment is read here.
        OfflineSongsFragment songs = (OfflineSongsFragment) artists.getChildFragmentManager().getFragments().get(0);
        assertEquals(2, songs.songRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void tappingASongPlaysItWithTheListAsQueue() {
        startMain();
        row(tab(OfflineSongsFragment.class).songRecyclerView, 1).findViewById(R.id.songLayout).performClick();
        idle();
        List<OfflineSong> all = LocalMusicProvider.getInstance().getAllSong();
        // The tapped song becomes current, and the queue is the whole list in provider order, not
        // just that song.
        assertEquals(all.get(1).getId(), AudioManager.getInstance().getCurrentSong().getId());
        assertEquals(titles(all), queue());
    }

    @Test
    public void songMenuActs() {
        startMain();
        RecyclerView list = tab(OfflineSongsFragment.class).songRecyclerView;
        // Takes a copy so that the ids, titles and paths read after the delete at the end still
        // refer to the original three songs.
        List<OfflineSong> all = new ArrayList<>(LocalMusicProvider.getInstance().getAllSong());
        String third = all.get(2).getTitle();

        row(list, 2).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_addtoqueue);
        // "Add to queue" appends the song, so it ends up last.
        assertEquals(third, queue().get(queue().size() - 1));
        row(list, 2).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_playnext);
        // "Play next" inserts the song directly after the current position.
        assertEquals(third, queue().get(AudioManager.getInstance().getCurrentPosition() + 1));

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongEditActivity.class.getName(), edit.getComponent().getClassName());
        // The default of -1 makes a missing id fail, since no song has that id.
        assertEquals(all.get(0).getId(), edit.getIntExtra(SongEditActivity.EXTRA_ID, -1));

        // A phone has its Ringtones folder; the app may write settings here.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).mkdirs();
        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_set_ringstone);
        // Setting the ringtone makes the system default ringtone URI non-null.
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_add_playlist);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_delete);
        // Confirming the delete removes the file from disk, from the provider and from the list,
        // leaving 2 of each.
        confirm();
        assertFalse(new File(all.get(0).getUrl()).exists());
        assertEquals(2, LocalMusicProvider.getInstance().getAllSong().size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void editedTagsShowInTheTabsAfterTheEditScreenCloses() throws Exception {
        startMain();
        row(tab(OfflineSongsFragment.class).songRecyclerView, 2).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_edit);
        // The editor is built from the very intent MainActivity started, so it loads the same
        // song. That song is row 2, whose genre is Jazz.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        SongEditActivity editor = Robolectric.buildActivity(SongEditActivity.class, edit.intent).setup().get();
        assertEquals("Jazz", ((EditText) editor.findViewById(R.id.genre)).getText().toString());
        ((EditText) editor.findViewById(R.id.title1)).setText("Fast River");
        ((EditText) editor.findViewById(R.id.title2)).setText("Red Album");
        ((EditText) editor.findViewById(R.id.artist)).setText("Anna Keys Trio");
        ((EditText) editor.findViewById(R.id.genre)).setText("Blues");
        editor.findViewById(R.id.saveSong).performClick();
        idle();
        // The media scanner has read the file again; the screen closes with its result.
        assertTrue(editor.isFinishing());
        // Hands the editor's result code back to MainActivity for that request, as the system does
        // when the editor closes.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        // Polls for up to 10 s until the provider has a Blues song. sleep lets background threads
        // run, and idle runs what they post to the main looper. On timeout the loop simply ends
        // and the assertions below fail.
        long end = System.currentTimeMillis() + 10000;
        while (LocalMusicProvider.getInstance().getSongsByGenre("Blues").isEmpty() && System.currentTimeMillis() < end) {
            sleep(20);
            idle();
        }
        // The rows checked are where the edited song's new title, album and artist fall in each
        // tab's order.
        assertEquals("Fast River", text(row(tab(OfflineSongsFragment.class).songRecyclerView, 0), R.id.title));
        assertEquals("Red Album", text(row(tab(OfflineAlbumsFragment.class).albumsRecycleView, 1), R.id.albumName));
        assertEquals("Anna Keys Trio", text(row(tab(OfflineArtistsFragment.class).artistsRecycleView, 0), R.id.artistName));
        assertEquals(1, LocalMusicProvider.getInstance().getSongsByGenre("Blues").size());
    }

    @Test
    public void multiSelectActsOnTheChosenSongs() {
        startMain();
        RecyclerView list = tab(OfflineSongsFragment.class).songRecyclerView;
        List<OfflineSong> all = new ArrayList<>(LocalMusicProvider.getInstance().getAllSong());

        // A long click starts multi-select with row 0, and a plain click then adds row 2. Play
        // replaces the queue with just those two, in list order.
        row(list, 0).findViewById(R.id.songLayout).performLongClick();
        row(list, 2).findViewById(R.id.songLayout).performClick();
        multiSelectToolbar().getMenu().performIdentifierAction(R.id.menu_play, 0);
        idle();
        assertEquals(Arrays.asList(all.get(0).getTitle(), all.get(2).getTitle()), queue());

        // A new long click starts a fresh selection holding only row 1. "Add to queue" appends it
        // after the two songs already queued.
        row(list, 1).findViewById(R.id.songLayout).performLongClick();
        multiSelectToolbar().getMenu().performIdentifierAction(R.id.menu_addtoqueue, 0);
        idle();
        assertEquals(Arrays.asList(all.get(0).getTitle(), all.get(2).getTitle(), all.get(1).getTitle()), queue());

        row(list, 1).findViewById(R.id.songLayout).performLongClick();
        multiSelectToolbar().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        idle();
        confirm();
        // A multi-select delete also asks for confirmation. Once confirmed, the file is gone and
        // the list drops to 2 rows.
        assertFalse(new File(all.get(1).getUrl()).exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void albumMenuPlaysTheAlbumAndFolderMenuHidesTheFolder() {
        startMain();
        // Playing album 0 from its menu queues its two songs.
        row(tab(OfflineAlbumsFragment.class).albumsRecycleView, 0).findViewById(R.id.button).performClick();
        choose(R.id.menu_play);
        assertEquals(Arrays.asList("Morning Road", "Night Drive"), queue());

        RecyclerView folders = tab(OfflineFolderFragment.class).folderRecycleView;
        row(folders, 0).findViewById(R.id.button).performClick();
        // Hiding a folder takes effect only at the next reScan. After it, the folder's song is
        // gone and two remain; showing the folder again and rescanning restores all 3.
        choose(R.id.menu_hide_track);
        LocalMusicProvider.getInstance().reScan();
        idle();
        assertEquals(Arrays.asList("Morning Road", "Night Drive"), titles(LocalMusicProvider.getInstance().getAllSong()));
        row(folders, 0).findViewById(R.id.button).performClick();
        choose(R.id.menu_show_track);
        LocalMusicProvider.getInstance().reScan();
        idle();
        assertEquals(3, LocalMusicProvider.getInstance().getAllSong().size());
    }

    @Test
    public void toolbarSearchFindsSongs() {
        startMain();
        Toolbar toolbar = library().getCurrentToolBar();
        // The item must be expanded before its SearchView is read. setQuery with submit set to
        // true runs the search.
        toolbar.getMenu().findItem(R.id.search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("night", true);
        idle();
        OfflineSearchFragment found = tab(OfflineSearchFragment.class);
        // The query "night" matches one song, and the toolbar title shows the query.
        assertEquals(1, found.songsRecycleView.getAdapter().getItemCount());
        assertEquals("night", toolbar.getTitle().toString());
    }

    @Test
    public void scanMenuReadsNewSongs() throws Exception {
        startMain();
        // Writes a fourth file and registers the folder again, so the scan has a new song to find.
        // The loop waits until the provider counts 4.
        TestMusic.song(music, "four.wav", "Late Train", "Anna Keys", "Green Album", "1999", "Jazz", 2, 5);
        MediaStoreStandIn.register(music);
        library().getCurrentToolBar().getMenu().performIdentifierAction(R.id.action_scan_song, 0);
        long end = System.currentTimeMillis() + 10000;
        while (LocalMusicProvider.getInstance().getAllSong().size() < 4 && System.currentTimeMillis() < end) {
            sleep(20);
            idle();
        }
        OfflineSongsFragment songs = tab(OfflineSongsFragment.class);
        assertEquals(4, songs.songRecyclerView.getAdapter().getItemCount());
        // The lists show again, not the scan's progress wheel.
        assertEquals(View.VISIBLE, songs.songRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, tab(OfflineFolderFragment.class).folderRecycleView.getVisibility());
    }

    @Test
    public void pullToRefreshReadsNewSongs() throws Exception {
        startMain();
        // The tab is fetched before the file is written, so the pull below goes to the refresh
        // layout of this list.
        OfflineSongsFragment songs = tab(OfflineSongsFragment.class);
        TestMusic.song(music, "four.wav", "Late Train", "Anna Keys", "Green Album", "1999", "Jazz", 2, 5);
        MediaStoreStandIn.register(music);
        // A finger pulls the list down from its top and lets go.
        View pull = songs.materialRefreshLayout;
        long t = SystemClock.uptimeMillis();
        // Down at y = 20, then 20 moves of 40 px each up to y = 820, then up there. That is a pull
        // of 800 px spread over 900 ms.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 820; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 820, 0));
        // The refresh starts when the spinner's settling animation ends, which a phone's drawing
        // reports to the spinner view; Robolectric runs view animations without drawing them.
        idle();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(songs.materialRefreshLayout, "mCircleView"), "onAnimationEnd");
        long end = System.currentTimeMillis() + 10000;
        // Polls the adapter rather than the provider, because what must update is the list on
        // screen.
        while (songs.songRecyclerView.getAdapter().getItemCount() < 4 && System.currentTimeMillis() < end) {
            sleep(20);
            idle();
        }
        assertEquals(4, songs.songRecyclerView.getAdapter().getItemCount());
    }

    /** The row of list whose file name is name, laid out. */
    private static View fileRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.fileName)).getText().toString().equals(name)) {
                return row.findViewById(R.id.fileCardView);
            }
        }
        throw new AssertionError("no file " + name);
    }

    @Test
    public void filesTabBrowsesAFolderAndPlaysAFile() throws Exception {
        // Builds the test library under the external storage path, so the Files tab can reach it
        // from its "Sdcard" entry. The Rock folder holds one.wav and two.wav.
        File tunes = TestMusic.library(new File(AppPreferents.EXTERNAL_STORAGE_PATH, folder.getRoot().getName()));
        File rock = new File(tunes, "Rock");
        startMain();
        OfflineFileFragment files = tab(OfflineFileFragment.class);
        // Walks down from Sdcard through the library folder into Rock, idling after each step so
        // the list reloads before the next row is looked up.
        fileRow(files.fileRecycleView, "Sdcard").performClick();
        idle();
        fileRow(files.fileRecycleView, tunes.getName()).performClick();
        idle();
        fileRow(files.fileRecycleView, "Rock").performClick();
        idle();
        assertEquals(2, files.fileRecycleView.getAdapter().getItemCount());
        fileRow(files.fileRecycleView, "two.wav").performClick();
        frames(activity, 200);
        // Tapping a file plays it with the folder's files as the queue, in name order.
        assertEquals(new File(rock, "two.wav").getPath(), AudioManager.getInstance().getCurrentSong().getUrl());
        assertEquals(Arrays.asList("one.wav", "two.wav"), queue());
        assertTrue(MusicPlayerRemote.isPlaying());
        // The file's menu plays the folder in the same order.
        fileRow(files.fileRecycleView, "one.wav").findViewById(R.id.button).performClick();
        choose(R.id.menu_play);
        assertEquals(Arrays.asList("one.wav", "two.wav"), queue());

        // Back goes up one level, from Rock to the library folder, which also lists 2 entries and
        // names the toolbar.
        library().onBackPress();
        idle();
        assertEquals(2, files.fileRecycleView.getAdapter().getItemCount());
        assertEquals(tunes.getName(), library().getCurrentToolBar().getTitle().toString());
    }
}
