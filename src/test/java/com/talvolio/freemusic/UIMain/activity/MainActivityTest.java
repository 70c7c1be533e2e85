package com.talvolio.freemusic.UIMain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvolio.freemusic.MainActivityTestBase;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.fragment.AboutFragment;
import com.talvolio.freemusic.UIMain.fragment.AudioEffectFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineMainSongFragment;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.UIMain.fragment.PlaylistFragment;
import com.talvolio.freemusic.UIMain.fragment.SettingsFragment;
import com.talvolio.freemusic.UIMain.fragment.ThemesFragment;
import com.talvolio.freemusic.VisualizerScreenLib.VisualizerFragment;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The main screen: the drawer and its rows, the mini player, the player panel and its controls,
 * the queue dialog, and the back button.
 */
public class MainActivityTest extends MainActivityTestBase {

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private String title() {
        return AudioManager.getInstance().getCurrentSong().getTitle();
    }

    /** Clicks drawer row position, as a tap on it does. */
    private void clickDrawerRow(int position) {
        RecyclerView rows = ReflectionHelpers.getField(activity, "navigationRecyclerView");
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        View card = ReflectionHelpers.getField(holder, "navigationCard");
        card.performClick();
        run(500);
    }

    @Test
    public void startShowsLibraryAndFirstSongInMiniPlayer() {
        startMain();
        assertTrue(screen() instanceof OfflineFragment);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals("Morning Road", title());
        assertEquals("Morning Road", ((TextView) activity.findViewById(R.id.mini_playsong_title)).getText().toString());
        assertEquals("The Hills", ((TextView) activity.findViewById(R.id.mini_playsong_artist)).getText().toString());
    }

    @Test
    public void drawerRowsLoadTheirScreensOrAct() {
        startMain();
        activity.showNavigationDrawer();
        run(500);
        clickDrawerRow(4);
        assertTrue(screen() instanceof PlaylistFragment);
        clickDrawerRow(5);
        assertTrue(screen() instanceof ThemesFragment);
        clickDrawerRow(6);
        assertTrue(screen() instanceof AudioEffectFragment);
        clickDrawerRow(9);
        assertTrue(screen() instanceof SettingsFragment);
        clickDrawerRow(10);
        assertTrue(screen() instanceof AboutFragment);
        clickDrawerRow(3);
        assertTrue(screen() instanceof OfflineFragment);

        clickDrawerRow(7);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.talvolio.freemusic"));
        clickDrawerRow(8);
        assertEquals("market://details?id=com.talvolio.freemusic",
                shadowOf(activity).getNextStartedActivity().getDataString());
        clickDrawerRow(2);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .contains("com.bestmusic.SMusic3DProPremium"));
    }

    @Test
    public void miniPlayerTogglesAndFlingsToNextAndPrevious() {
        startMain();
        View toggle = activity.findViewById(R.id.mini_media_button_toggle);
        toggle.performClick();
        run(300);
        assertTrue(MusicPlayerRemote.isPlaying());
        toggle.performClick();
        run(300);
        assertFalse(MusicPlayerRemote.isPlaying());

        View box = activity.findViewById(R.id.mediaMiniBoxLayout);
        fling(box, -1);
        assertEquals("Night Drive", title());
        assertEquals("Night Drive", ((TextView) activity.findViewById(R.id.mini_playsong_title)).getText().toString());
        fling(box, 1);
        assertEquals("Morning Road", title());
    }

    /** A fast horizontal swipe on view: direction -1 to the left, 1 to the right. */
    private static void fling(View view, int direction) {
        long t = SystemClock.uptimeMillis();
        float y = 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 360 + direction * 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 360 + direction * 200, y, 0));
        run(300);
    }

    @Test
    public void panelOpensWithVisualizerAndItsControlsWork() {
        startMain();
        activity.findViewById(R.id.mediaMiniBoxLayout).performClick();
        frames(activity, 1000);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content2) instanceof VisualizerFragment);
        assertEquals("Morning Road", ((TextView) activity.findViewById(R.id.playsong_title)).getText().toString());
        assertEquals("00:20", ((TextView) activity.findViewById(R.id.playsong_total_time)).getText().toString());

        activity.findViewById(R.id.media_button_toggle).performClick();
        run(300);
        assertTrue(MusicPlayerRemote.isPlaying());
        activity.findViewById(R.id.media_button_next).performClick();
        run(300);
        assertEquals("Night Drive", title());
        activity.findViewById(R.id.media_button_back).performClick();
        run(300);
        assertEquals("Morning Road", title());

        boolean shuffle = AudioManager.getInstance().isShuffle();
        activity.findViewById(R.id.modeShuffle).performClick();
        assertEquals(!shuffle, AudioManager.getInstance().isShuffle());
        int repeat = AudioManager.getInstance().getRepeatMode();
        activity.findViewById(R.id.modeRepeat).performClick();
        assertTrue(repeat != AudioManager.getInstance().getRepeatMode());

        activity.findViewById(R.id.btn_media_screen_on).performClick();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        activity.findViewById(R.id.btn_media_lock).performClick();
        assertFalse(panel.isTouchEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.media_button_exit).getVisibility());
        activity.findViewById(R.id.btn_media_lock).performClick();
        assertTrue(panel.isTouchEnabled());

        activity.findViewById(R.id.btn_media_visualization).performClick();
        run(100);
        Dialog presets = ShadowDialog.getLatestDialog();
        assertTrue(presets.isShowing());
        RecyclerView grid = presets.findViewById(R.id.visualizerPresetRecycleView);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        presets.cancel();

        activity.findViewById(R.id.media_button_equalizer_settings).performClick();
        assertEquals(AudioEffectSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_media_menu).performClick();
        run(300);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment"));
    }

    @Test
    public void queueDialogListsTheQueue() {
        startMain();
        activity.findViewById(R.id.queueButton).performClick();
        run(300);
        Dialog queue = ShadowDialog.getLatestDialog();
        assertTrue(queue.isShowing());
        RecyclerView list = queue.findViewById(R.id.songQueueList);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void backClosesPanelThenChildScreenThenExits() {
        startMain();
        activity.expandPanel();
        frames(activity, 1000);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        frames(activity, 1000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        // An album's songs, as the Albums tab opens them.
        OfflineMainSongFragment album = new OfflineMainSongFragment();
        Bundle data = new Bundle();
        data.putInt("mode", 2);
        data.putInt("id", (int) ((OfflineSong) AudioManager.getInstance().getCurrentSong()).getAlbumId());
        data.putString("title", "Blue Album");
        album.setArguments(data);
        activity.switchToFragment(album);
        run(1000);
        assertTrue(screen() instanceof OfflineMainSongFragment);
        activity.onBackPressed();
        run(1000);
        assertTrue(screen() instanceof OfflineFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        run(1000);
        assertTrue(activity.isFinishing());
    }
}
