package com.talvolio.freemusic.UIMain.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.talvolio.freemusic.MainActivityTestBase;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.provider.AudioManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of the Library and Playlist screens do as a user: show a tab page, lay out a list
 * row, choose a popup menu item, confirm a dialog; and what they read back: the queue's titles.
 */
abstract class ScreenTestBase extends MainActivityTestBase {

    /** The top-level screen in the activity's content frame. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Shows the page of the given class in the pager and returns it. */
    protected static <T extends Fragment> T page(ViewPager pager, Class<T> type) {
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle();
            if (type.isInstance(pages.getPage(i))) {
                return type.cast(pages.getPage(i));
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The row at position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static List<String> titles(List<? extends Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /** Chooses itemId in the popup menu shown last. */
    protected static void choose(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    protected static List<String> queue() {
        return titles(AudioManager.getInstance().getCurrentPlayingList());
    }
}
