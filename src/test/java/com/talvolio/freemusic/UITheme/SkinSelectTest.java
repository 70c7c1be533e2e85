/*
 * Drives SkinSelectActivity's two lists, main themes and surfaces, by clicking rows and reading
 * back what each click stored and showed. A main theme click writes its colours through
 * MyThemeStore, saves the mainTheme preference and marks the row as selected. A surface click
 * saves surfaceTheme, writes its sky settings into SurfaceStore and shows the sky view. Row 0 is
 * None, which sets surfaceTheme to -1 and hides the sky. Each click is followed by an idle of the
 * main looper.
 */
package com.talvolio.freemusic.UITheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvolio.freemusic.LockscreenLib.SurfaceStore;
import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.model.theme.MainTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The skin picker: a main theme recolours the screen at once, a surface installs its sky and
 * shows it, behind the premium overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class SkinSelectTest {

    private Application app;
    private SkinSelectActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, and the idle runs queued work so the lists have
        // bound rows before tests look up view holders.
        activity = Robolectric.buildActivity(SkinSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the mainThemeLayout view inside a row, an id that both lists use;
     * findViewHolderForAdapterPosition gives null for a row that is not laid out.
     */
    private void clickRow(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainThemeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A row's selected_overlay marks the current choice; VISIBLE means the row is selected.
     */
    private View rowOverlay(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selected_overlay);
    }

    @Test
    public void pickingAMainThemeRecoloursTheScreenAtOnce() {
        MainTheme light = MainThemeData.mainThemes.get(1);
        View statusBar = activity.findViewById(R.id.status_bar);
        // The bar must start in another colour, or the later check could pass without any change.
        assertNotEquals(light.getPrimaryColor(), ((ColorDrawable) statusBar.getBackground()).getColor());

        clickRow(R.id.mainThemesRecycleView, 1);

        assertEquals(light.getPrimaryColor(), MyThemeStore.primaryColor(app));
        assertEquals(-2, AppPreferents.getInstance(app).getInt("mainTheme", 0));
        // The statusBar view fetched before the click now has the new colour, so the open screen
        // was repainted in place.
        assertEquals(light.getPrimaryColor(), ((ColorDrawable) statusBar.getBackground()).getColor());
        assertEquals(View.VISIBLE, rowOverlay(R.id.mainThemesRecycleView, 1).getVisibility());
    }

    @Test
    public void pickingASurfaceInstallsAndShowsItsSky() {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 holds the surfaces; idling lets that page be created before its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View sky = activity.findViewById(R.id.skyBackgroundView);
        // The sky view stays hidden until a surface is chosen.
        assertEquals(View.GONE, sky.getVisibility());
        // The premium overlay covers the surfaces until the user tries them out.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.surfaceBlock).getVisibility());
        // Try-them-out hides the overlay before any surface row is clicked.
        activity.findViewById(R.id.tryThemOut).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.surfaceBlock).getVisibility());

        clickRow(R.id.surfaceThemesRecycleView, 3);

        // The stored value is the row minus one: row 3 stores 2, and row 0 (None) stores -1.
        assertEquals(2, AppPreferents.getInstance(app).getInt("surfaceTheme", -1));
        // Each SurfaceStore read in slot 1 uses a default opposite to the expected value, so a key
        // that was never written fails its check.
        assertEquals(true, SurfaceStore.getBoolean(app, 1, SkyNoteBackgroundView.STAR_NOTE1_ENABLE, false));
        assertFalse(SurfaceStore.getBoolean(app, 1, SkyNoteBackgroundView.STAR_FAR_ENABLE, true));
        assertEquals(1.5f, SurfaceStore.getFloat(app, 1, SkyNoteBackgroundView.STAR_FAR_SIZE, 0), 0);
        assertEquals(2.5f, SurfaceStore.getFloat(app, 1, SkyNoteBackgroundView.STAR_MIDDLE_SIZE, 0), 0);
        // The sky view fetched before the click is now shown.
        assertEquals(View.VISIBLE, sky.getVisibility());
        assertEquals(View.VISIBLE, rowOverlay(R.id.surfaceThemesRecycleView, 3).getVisibility());

        // "None" hides the sky again.
        clickRow(R.id.surfaceThemesRecycleView, 0);

        // The default of 0 makes sure -1 was really written.
        assertEquals(-1, AppPreferents.getInstance(app).getInt("surfaceTheme", 0));
        assertEquals(View.GONE, sky.getVisibility());
    }
}
