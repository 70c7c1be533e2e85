/*
 * Pages through the online lockscreen themes, one fragment per theme, using a snapshot of the
 * current list in LockscreenThemeOnlineData. Each page's fragment receives its theme as a
 * serializable argument under the key "lockscreen". updateData retakes the snapshot and tells the
 * pager to rebuild.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.UITheme.fragment.LockscreenPagerFragment;
import com.talvolio.freemusic.data.LockscreenThemeOnlineData;

import java.util.ArrayList;
import java.util.List;

public class LockscreenThemePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The adapter's own copy, so later changes to the shared list appear only after updateData is
     * called.
     */
    private List<LockscreenTheme> lockscreenThemes = new ArrayList<>();

    public LockscreenThemePagerAdapter(FragmentManager fm) {
        super(fm);
        lockscreenThemes.clear();
        lockscreenThemes.addAll(LockscreenThemeOnlineData.getCurrentList());

    }

    @Override
    public Fragment getItem(int position) {
        LockscreenPagerFragment lockscreenPagerFragment = new LockscreenPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lockscreen", lockscreenThemes.get(position));
        lockscreenPagerFragment.setArguments(bundle);
        return lockscreenPagerFragment;
    }

    public void updateData() {
        lockscreenThemes.clear();
        lockscreenThemes.addAll(LockscreenThemeOnlineData.getCurrentList());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lockscreenThemes.size();
    }

    public LockscreenTheme getLockscreenTheme(int position) {
        return lockscreenThemes.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged discard and recreate
        // all pages. Without it, existing pages would keep showing the themes from the old
        // snapshot.
        return POSITION_NONE;
    }
}
