/*
 * Checks the Playlist screen of MainActivity and the lists that the library and playback feed into
 * it. openPlaylists opens the drawer and clicks the navigation card at position 4, reaching the
 * drawer's list and the card by reflection. Tests then page the screen's ViewPager with page() to
 * the tab under test. Playlists are made either through the UI (create, addToFirstPlaylist) or
 * directly with PlaylistDao and PlaylistUtils. Results are read from row texts, AudioManager's
 * queue and LocalMusicProvider.
 */
package com.talvolio.freemusic.UIMain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.host.StartApp;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Playlist screen inside MainActivity (drawer row "Playlist"): creating a playlist, adding
 * songs to it from a song's menu, opening, playing, renaming and deleting it, removing a song; the
 * player's heart and the Favourites page; Recently added with its interval; Recently played and
 * Most played.
 */
public class PlaylistScreenTest extends ScreenTestBase {

    /** Opens the Playlist screen from its drawer row, as a tap on it does. */
    private PlaylistFragment openPlaylists() {
        activity.showNavigationDrawer();
        frames(activity, 500);
        // The fields are read by reflection, so renaming them breaks these tests at run time.
        RecyclerView rows = ReflectionHelpers.getField(activity, "navigationRecyclerView");
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(4);
        // Position 4 may not be bound yet. row() lays it out, and then the holder can be found.
        if (holder == null) {
            row(rows, 4);
            holder = rows.findViewHolderForAdapterPosition(4);
        }
        ReflectionHelpers.<View>getField(holder, "navigationCard").performClick();
        frames(activity, 500);
        return (PlaylistFragment) screen();
    }

    /**
     * Lays out each row through row() and reads its songTitle view, in adapter order.
     */
    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.songTitle)).getText().toString());
        }
        return titles;
    }

    /** The texts a row shows, in layout order. */
    private static List<String> shownTexts(View row) {
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(row, texts);
        return texts;
    }

    private static String cardName(RecyclerView grid, int position) {
        return ((TextView) row(grid, position).findViewById(R.id.playlistName)).getText().toString();
    }

    /** Types name into the create dialog that the button opens and taps OK; returns the dialog. */
    private static Dialog create(PlaylistTab1Fragment playlists, String name) {
        // Returns the dialog so the caller can tell a refused name, which leaves the dialog
        // showing, from an accepted one, which closes it.
        playlists.addPlaylistButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playlistNameEditText)).setText(name);
        confirm();
        return dialog;
    }

    @Test
    public void createPlaylistRefusesEmptyAndDuplicateNames() {
        startMain();
        PlaylistTab1Fragment playlists = page(openPlaylists().viewPager, PlaylistTab1Fragment.class);
        RecyclerView grid = playlists.playlistRecycleview;

        // An empty name is refused: the dialog stays open and no card appears.
        assertTrue(create(playlists, "").isShowing());
        assertEquals(0, grid.getAdapter().getItemCount());

        assertFalse(create(playlists, "Road Trip").isShowing());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Road Trip", cardName(grid, 0));

        // The same name a second time is refused, and the grid keeps its single card.
        assertTrue(create(playlists, "Road Trip").isShowing());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Chooses "Add to playlist" in the menu of the Songs tab's row, then the dialog's first playlist. */
    private static void addToFirstPlaylist(RecyclerView songs, int position) {
        row(songs, position).findViewById(R.id.buttonMore).performClick();
        choose(R.id.menu_add_playlist);
        // With only Road Trip existing, the first choice in the dialog is that playlist.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.playlistList);
        row(choices, 0).findViewById(R.id.playlistLayout).performClick();
        idle();
    }

    @Test
    public void songMenuAddsToAPlaylistWhichOpensPlaysAndRemovesASong() {
        startMain();
        // Created through the DAO, so the add dialog has a playlist to choose.
        PlaylistDao.getInstance(app).create(new Playlist("Road Trip"));
        RecyclerView songs = page(((OfflineFragment) screen()).viewPager, OfflineSongsFragment.class).songRecyclerView;
        // Rows 0 and 2 are Morning Road and Slow River, which are the two titles the playlist
        // screen then lists.
        addToFirstPlaylist(songs, 0);
        addToFirstPlaylist(songs, 2);

        PlaylistTab1Fragment playlists = page(openPlaylists().viewPager, PlaylistTab1Fragment.class);
        row(playlists.playlistRecycleview, 0).findViewById(R.id.card).performClick();
        frames(activity, 500);
        RecyclerView list = ((PlaylistMainSongFragment) screen()).songRecyclerView;
        assertEquals(Arrays.asList("Morning Road", "Slow River"), rowTitles(list));
        // A row shows the song's title, artist and length, and no "Now playing" on a local song.
        assertEquals(Arrays.asList("Morning Road", "The Hills", "00:20"), shownTexts(row(list, 0)));
        // The progress wheel is hidden once the songs have loaded.
        assertFalse(((PlaylistMainSongFragment) screen()).progressWheel.isShown());

        // Tapping a row plays that song with the playlist as the queue.
        row(list, 1).findViewById(R.id.songLayout).performClick();
        idle();
        assertEquals("Slow River", AudioManager.getInstance().getCurrentSong().getTitle());
        assertEquals(Arrays.asList("Morning Road", "Slow River"), queue());

        row(list, 0).findViewById(R.id.button).performClick();
        choose(R.id.menu_remove_from_playlist);
        // Removing a song takes it off the playlist, and the open list updates right away.
        assertEquals(Arrays.asList("Slow River"), rowTitles(list));
    }

    @Test
    public void playlistMenuPlaysRenamesAndDeletes() {
        startMain();
        Playlist trip = new Playlist("Road Trip");
        List<? extends Song> all = LocalMusicProvider.getInstance().getAllSong();
        // Adds songs 1 and 2 without the UI. The grid then shows this playlist as its only card.
        PlaylistUtils.addSongToPlaylist(app, all.get(1), trip);
        PlaylistUtils.addSongToPlaylist(app, all.get(2), trip);
        RecyclerView grid = page(openPlaylists().viewPager, PlaylistTab1Fragment.class).playlistRecycleview;

        row(grid, 0).findViewById(R.id.button).performClick();
        choose(R.id.menu_play);
        // Playing from the card's menu queues the songs in the order they were added, starting
        // with the first.
        assertEquals(Arrays.asList("Night Drive", "Slow River"), queue());
        assertEquals("Night Drive", AudioManager.getInstance().getCurrentSong().getTitle());

        row(grid, 0).findViewById(R.id.button).performClick();
        choose(R.id.edit);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.playlistNameEditText)).setText("Night Trip");
        confirm();
        // Renaming keeps a single card, now under the new name.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Night Trip", cardName(grid, 0));

        row(grid, 0).findViewById(R.id.button).performClick();
        choose(R.id.delete);
        confirm();
        assertEquals(0, grid.getAdapter().getItemCount());
        // Deleting also removes the playlist from the provider.
        assertEquals(0, LocalMusicProvider.getInstance().getPlaylists().size());
    }

    @Test
    public void heartAddsAndRemovesThePlayingSongInFavourites() {
        startMain();
        View heart = activity.findViewById(R.id.favoriteButton);
        // The player's heart toggles the current song, Morning Road, in and out of Favourites.
        heart.performClick();
        idle();
        FavoriteSongsFragment favourites = page(openPlaylists().viewPager, FavoriteSongsFragment.class);
        assertEquals(Arrays.asList("Morning Road"), rowTitles(favourites.songRecyclerView));

        heart.performClick();
        idle();
        // Once the song is removed, the page shows its empty layout.
        assertEquals(View.VISIBLE, favourites.noSongLayout.getVisibility());
        assertFalse(PlaylistUtils.isFavorite(app, AudioManager.getInstance().getCurrentSong()));
    }

    @Test
    public void recentlyAddedFollowsTheChosenInterval() {
        // Slow River came to the phone 40 days ago, the others today.
        new File(music, "Jazz/three.wav").setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        // Registers the folder again so the library reads the changed file date.
        MediaStoreStandIn.register(music);
        startMain();
        OfflineRecentAddedSongsFragment recent = page(openPlaylists().viewPager, OfflineRecentAddedSongsFragment.class);
        // The default interval lists only the two songs added today.
        assertEquals(2, recent.songRecyclerView.getAdapter().getItemCount());

        recent.spinnerLayout.performClick();
        idle();
        AlertDialog intervals = (AlertDialog) ShadowDialog.getLatestDialog();
        // "past three months"
        intervals.getListView().performItemClick(null, 3, 3);
        idle();
        // Three months reach back past 40 days, so Slow River is listed as well.
        assertEquals(3, recent.songRecyclerView.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.past_three_months), recent.spinner.getText().toString());
    }

    @Test
    public void recentlyAndMostPlayedListWhatWasPlayed() {
        startMain();
        // Starts playback of the current song. idleFor then advances the main looper clock by 11
        // s.
        activity.findViewById(R.id.mini_media_button_toggle).performClick();
        // More than half of Morning Road's 20 s, then the next song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        activity.findViewById(R.id.media_button_next).performClick();
        idle();

        PlaylistFragment playlists = openPlaylists();
        RecyclerView recent = page(playlists.viewPager, OfflineRecentPlayedSongsFragment.class).songRecyclerView;
        // Newest first. Night Drive, which has only just started, already counts as recently
        // played.
        assertEquals(Arrays.asList("Night Drive", "Morning Road"), rowTitles(recent));
        RecyclerView most = page(playlists.viewPager, OfflineTopChartSongsFragment.class).songRecyclerView;
        // Only Morning Road, which played past half its length, appears in Most played.
        assertEquals(Arrays.asList("Morning Road"), rowTitles(most));
    }
}
