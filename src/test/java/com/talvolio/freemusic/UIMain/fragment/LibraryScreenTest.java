package com.talvolio.freemusic.UIMain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupMenu;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.talvolio.freemusic.MainActivityTestBase;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.UIMain.activity.SongEditActivity;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Library screen inside MainActivity: its tabs list the media library, a song plays with its
 * list as the queue, the song, album and folder menus act, multi-select acts on the chosen songs,
 * the toolbar search finds songs and the scan menu reads new songs.
 */
public class LibraryScreenTest extends MainActivityTestBase {

    private OfflineFragment library() {
        return (OfflineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Shows the Library tab of the given class and returns it. */
    private <T extends Fragment> T tab(Class<T> type) {
        OfflineFragment library = library();
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) library.viewPager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            library.viewPager.setCurrentItem(i, false);
            idle();
            if (type.isInstance(pages.getPage(i))) {
                return type.cast(pages.getPage(i));
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(List<? extends Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    private static void choose(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    private Toolbar multiSelectToolbar() {
        Toolbar light = activity.findViewById(R.id.toolBarMultiSelectLight);
        return light.getVisibility() == View.VISIBLE ? light : (Toolbar) activity.findViewById(R.id.toolBarMultiSelectDark);
    }

    private List<String> queue() {
        return titles(AudioManager.getInstance().getCurrentPlayingList());
    }

    @Test
    public void tabsListTheMediaLibrary() {
        startMain();
        assertEquals(3, tab(OfflineSongsFragment.class).songRecyclerView.getAdapter().getItemCount());
        assertEquals(2, tab(OfflineAlbumsFragment.class).albumsRecycleView.getAdapter().getItemCount());
        assertEquals(2, tab(OfflineArtistsFragment.class).artistsRecycleView.getAdapter().getItemCount());
        // The folders, then the spacer row.
        assertEquals(3, tab(OfflineFolderFragment.class).folderRecycleView.getAdapter().getItemCount());
    }

    @Test
    public void choosingAnAlbumOrAnArtistListsItsSongs() {
        startMain();
        row(tab(OfflineAlbumsFragment.class).albumsRecycleView, 1).findViewById(R.id.albumCardView).performClick();
        idle();
        OfflineMainSongFragment album = (OfflineMainSongFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(1, album.songRecyclerView.getAdapter().getItemCount());
        activity.backMainFragment();
        idle();

        OfflineArtistsFragment artists = tab(OfflineArtistsFragment.class);
        row(artists.artistsRecycleView, 1).findViewById(R.id.artistCardView).performClick();
        idle();
        OfflineSongsFragment songs = (OfflineSongsFragment) artists.getChildFragmentManager().getFragments().get(0);
        assertEquals(2, songs.songRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void tappingASongPlaysItWithTheListAsQueue() {
        startMain();
        row(tab(OfflineSongsFragment.class).songRecyclerView, 1).findViewById(R.id.songLayout).performClick();
        idle();
        List<OfflineSong> all = LocalMusicProvider.getInstance().getAllSong();
        assertEquals(all.get(1).getId(), AudioManager.getInstance().getCurrentSong().getId());
        assertEquals(titles(all), queue());
    }

    @Test
    public void songMenuActs() {
        startMain();
        RecyclerView list = tab(OfflineSongsFragment.class).songRecyclerView;
        List<OfflineSong> all = new ArrayList<>(LocalMusicProvider.getInstance().getAllSong());
        String first = all.get(0).getTitle();

        row(list, 2).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_addtoqueue);
        assertEquals(first, queue().get(queue().size() - 1));
        row(list, 2).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_playnext);
        assertEquals(first, queue().get(AudioManager.getInstance().getCurrentPosition() + 1));

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(all.get(0).getId(), edit.getIntExtra(SongEditActivity.EXTRA_ID, -1));

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_set_ringstone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_add_playlist);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        row(list, 0).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_delete);
        confirm();
        assertFalse(new File(all.get(0).getUrl()).exists());
        assertEquals(2, LocalMusicProvider.getInstance().getAllSong().size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void multiSelectActsOnTheChosenSongs() {
        startMain();
        RecyclerView list = tab(OfflineSongsFragment.class).songRecyclerView;
        List<OfflineSong> all = new ArrayList<>(LocalMusicProvider.getInstance().getAllSong());

        row(list, 0).findViewById(R.id.songLayout).performLongClick();
        row(list, 2).findViewById(R.id.songLayout).performClick();
        multiSelectToolbar().getMenu().performIdentifierAction(R.id.menu_play, 0);
        idle();
        assertEquals(Arrays.asList(all.get(0).getTitle(), all.get(2).getTitle()), queue());

        row(list, 1).findViewById(R.id.songLayout).performLongClick();
        multiSelectToolbar().getMenu().performIdentifierAction(R.id.menu_addtoqueue, 0);
        idle();
        assertEquals(Arrays.asList(all.get(0).getTitle(), all.get(2).getTitle(), all.get(1).getTitle()), queue());

        row(list, 1).findViewById(R.id.songLayout).performLongClick();
        multiSelectToolbar().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        idle();
        confirm();
        assertFalse(new File(all.get(1).getUrl()).exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void albumMenuPlaysTheAlbumAndFolderMenuHidesTheFolder() {
        startMain();
        row(tab(OfflineAlbumsFragment.class).albumsRecycleView, 0).findViewById(R.id.button).performClick();
        choose(R.id.menu_play);
        assertEquals(Arrays.asList("Morning Road", "Night Drive"), queue());

        RecyclerView folders = tab(OfflineFolderFragment.class).folderRecycleView;
        row(folders, 0).findViewById(R.id.button).performClick();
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
        toolbar.getMenu().findItem(R.id.search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("night", true);
        idle();
        OfflineSearchFragment found = tab(OfflineSearchFragment.class);
        assertEquals(1, found.songsRecycleView.getAdapter().getItemCount());
        assertEquals("night", toolbar.getTitle().toString());
    }

    @Test
    public void scanMenuReadsNewSongs() throws Exception {
        startMain();
        TestMusic.song(music, "four.wav", "Late Train", "Anna Keys", "Green Album", "1999", "Jazz", 2, 5);
        MediaStoreStandIn.register(music);
        library().getCurrentToolBar().getMenu().performIdentifierAction(R.id.action_scan_song, 0);
        long end = System.currentTimeMillis() + 10000;
        while (LocalMusicProvider.getInstance().getAllSong().size() < 4 && System.currentTimeMillis() < end) {
            sleep(20);
            idle();
        }
        assertEquals(4, tab(OfflineSongsFragment.class).songRecyclerView.getAdapter().getItemCount());
    }
}
