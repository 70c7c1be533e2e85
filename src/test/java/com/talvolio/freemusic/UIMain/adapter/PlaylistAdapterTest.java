/*
 * Checks a playlist row's popup menu in PlaylistAdapter: rename, delete after confirming, and add
 * the playlist's songs to another playlist. setUp loads a library into LocalMusicProvider and
 * creates playlist "Road" from its first two songs. It then builds a PlaylistPresenter whose view
 * only records the list passed to setPlaylists, and an adapter over that list. choose opens a
 * row's menu and fires one item, dialogs are driven through their buttons, and each result is read
 * back through the presenter, PlaylistSongPresenter, PlaylistDao or the provider.
 */
package com.talvolio.freemusic.UIMain.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.UIMain.presenter.PlaylistPresenter;
import com.talvolio.freemusic.UIMain.presenter.PlaylistSongPresenter;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.view.IPlaylistSongsView;
import com.talvolio.freemusic.UIMain.view.IPlaylistsView;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.database.dao.PlaylistSongDao;
import com.talvolio.freemusic.data.database.dao.SongDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

/**
 * A playlist's menu in the playlists list: rename, delete after the confirm, and add its songs to
 * another playlist, each checked in what the playlists and their songs read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppCompatActivity activity;
    private PlaylistPresenter presenter;
    private PlaylistAdapter adapter;
    private List<Playlist> shown;
    private List<Song> library;

    @Before
    public void setUp() throws Exception {
        // These singletons and EventBus are cleared so playlists and songs from an earlier test
        // don't carry over.
        TestSingletons.clear(LocalMusicProvider.class, HideFolderDao.class, PlaylistDao.class, PlaylistSongDao.class,
                SongDao.class, EventBus.class);
        MediaStoreStandIn.register(TestMusic.library(folder.newFolder("Music")));
        LocalMusicProvider.createInstance(RuntimeEnvironment.getApplication());
        LocalMusicProvider.getInstance().init();
        idle();
        // A fixed list of the library's songs, so tests can take songs by index.
        library = Arrays.<Song>asList(LocalMusicProvider.getInstance().getAllSong().toArray(new Song[0]));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();

        // Every test starts with one playlist, "Road", holding the first two songs.
        PlaylistUtils.addSongsToPlaylist(activity, library.subList(0, 2), new Playlist("Road"));
        presenter = new PlaylistPresenter(activity, new IPlaylistsView() {
            @Override
            public void showDialogCreateNewPlaylist() {
            }

            @Override
            public void showPlaylistSong(Playlist playlist) {
            }

            @Override
            public void setPlaylists(List<Playlist> playlists) {
                shown = playlists;
            }

            @Override
            public void showProgress() {
            }

            @Override
            public void hideProgress() {
            }
        });
        // loadPlaylist must set shown through setPlaylists before the adapter is built over it.
        presenter.loadPlaylist();
        adapter = new PlaylistAdapter(shown, activity, presenter);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int position, int itemId) {
        // The menu is anchored to a new, unattached view; its click listener is called directly
        // with the chosen item, then the looper is idled.
        adapter.openOptionMenu(new View(activity), position, shown.get(position));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private int songCount(Playlist playlist) {
        // A one-element array lets the anonymous view store the size; if setSong is never called
        // the count stays 0.
        final int[] count = new int[1];
        new PlaylistSongPresenter(new IPlaylistSongsView() {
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
                count[0] = songs.size();
            }
        }, activity, playlist.getId(), playlist.getSystemId()).loadSongs();
        return count[0];
    }

    @Test
    public void renamedPlaylistKeepsItsSongs() {
        choose(0, R.id.edit);
        ((EditText) dialog().findViewById(R.id.playlistNameEditText)).setText("Trip");
        // The positive button saves the new name; afterwards there is still one playlist, now
        // "Trip", and it keeps both songs.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, shown.size());
        assertEquals("Trip", shown.get(0).getName());
        assertEquals(2, songCount(shown.get(0)));
    }

    @Test
    public void deletedPlaylistIsGoneFromBothStores() {
        choose(0, R.id.delete);
        // Confirming the delete must clear the playlist from the shown list, from PlaylistDao and
        // from the provider.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(shown.isEmpty());
        assertTrue(PlaylistDao.getInstance(activity).getList().isEmpty());
        assertTrue(LocalMusicProvider.getInstance().getPlaylists().isEmpty());
    }

    @Test
    public void addingAPlaylistToAnotherAddsItsSongs() {
        Playlist other = new Playlist("Other");
        // "Other" starts with the third song; reloading and rebuilding the adapter puts it in the
        // list, and by the check at the end it is second.
        PlaylistUtils.addSongToPlaylist(activity, library.get(2), other);
        presenter.loadPlaylist();
        adapter = new PlaylistAdapter(shown, activity, presenter);

        choose(0, R.id.menu_add_playlist);
        RecyclerView picker = dialog().findViewById(R.id.playlistList);
        // The picker is laid out at 480 by 1000 so each row has a holder that can be read and
        // clicked.
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 480, 1000);
        for (int i = 0; i < picker.getAdapter().getItemCount(); i++) {
            View row = picker.findViewHolderForAdapterPosition(i).itemView;
            // Only the row whose name reads "Other" is clicked, so the list order inside the
            // picker doesn't matter.
            if ("Other".contentEquals(
                    ((android.widget.TextView) row.findViewById(R.id.playlistName)).getText())) {
                row.findViewById(R.id.playlistLayout).performClick();
            }
        }
        idle();
        presenter.loadPlaylist();
        assertEquals("Other", shown.get(1).getName());
        // "Other" now holds its first song plus Road's two: 1 + 2 = 3.
        assertEquals(3, songCount(shown.get(1)));
    }
}
