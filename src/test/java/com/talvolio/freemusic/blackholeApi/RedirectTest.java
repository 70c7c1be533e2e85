/*
 * Checks that MainActivity loads promoted apps from a local ThemeServerStandIn and shows the first
 * one in the navigation drawer. Before each test, the server starts, the theme-server preference
 * is pointed at its base URL and the static promotion state is cleared, so the activity loads from
 * this server. After each test the server stops and the state is cleared again. The test polls
 * until RedirectData reports loaded, then binds the drawer's promotion row by hand. It checks the
 * row's text and the image and banner paths built from the server's base URL.
 */
package com.talvolio.freemusic.blackholeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvolio.freemusic.MainActivityTestBase;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.RedirectData;
import com.talvolio.freemusic.host.ThemeServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The promoted apps: MainActivity loads them from the server and the drawer's promotion row shows
 * the first one.
 */
public class RedirectTest extends MainActivityTestBase {

    private ThemeServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = ThemeServerStandIn.start();
        AppPreferents.getInstance(app).setString(AppPreferents.KEY_THEME_SERVER, server.baseUrl());
        forgetRedirects();
    }

    @After
    public void stopServer() {
        server.stop();
        forgetRedirects();
    }

    /** The promotions are loaded once a process; this forgets them. */
    private static void forgetRedirects() {
        // BlackHoleUtils and RedirectData each keep a loaded flag and lists in static fields. Both
        // are reset; otherwise a test run after another would start with the earlier entries and
        // flags already set.
        BlackHoleUtils.isLoaded = false;
        BlackHoleUtils.navRedirect.clear();
        BlackHoleUtils.dialogRedirect.clear();
        RedirectData.redirectApps.clear();
        RedirectData.isLoaded = false;
    }

    @Test
    public void thePromotedAppsFillTheDrawerRow() {
        startMain();
        // Polls for up to 20 s of real time, idling the activity's looper and sleeping between
        // checks. The assertion after the loop reports a timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!RedirectData.isLoaded && System.currentTimeMillis() < end) {
            idle();
            sleep(10);
        }
        assertTrue("the promoted apps were loaded", RedirectData.isLoaded);

        RecyclerView drawer = ReflectionHelpers.getField(activity, "navigationRecyclerView");
        RecyclerView.Adapter adapter = drawer.getAdapter();
        int position = 0;
        // Scans upward from position 0 to the first row of view type 1, the promotion row. The
        // holder is then created and bound directly, so the check does not depend on the row being
        // laid out.
        while (adapter.getItemViewType(position) != 1) {
            position++;
        }
        RecyclerView.ViewHolder row = adapter.createViewHolder(drawer, 1);
        adapter.bindViewHolder(row, position);

        assertEquals("Pocket Player", ((TextView) row.itemView.findViewById(R.id.rowText)).getText().toString());
        assertEquals(server.baseUrl() + "IMusic3DPlayer/redirect/player_icon.png", RedirectData.peekTop().getImagePath());
        // The other entry is a dialog promotion, with its banner on the server.
        assertEquals("Night Radio", BlackHoleUtils.dialogRedirect.get(0).getTitle());
        assertEquals(server.baseUrl() + "IMusic3DPlayer/redirect/radio_banner.png", BlackHoleUtils.dialogRedirect.get(0).getBannerPath());
    }
}
