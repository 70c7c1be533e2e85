/*
 * Pages through the main themes held in MainThemeData.mainThemes. Each page's fragment receives
 * its theme as a serializable argument under the key "maintheme".
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvolio.freemusic.UITheme.fragment.MainThemePagerFragment;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.model.theme.MainTheme;

import java.util.ArrayList;
import java.util.List;

public class MainThemePagerAdapter extends FragmentStatePagerAdapter {

    List<MainTheme> mainThemes = new ArrayList<>();

    public MainThemePagerAdapter(FragmentManager fm) {
        super(fm);
        // Shares the static list itself rather than copying it, replacing the empty list created
        // at the field, so items and size track that list.
        mainThemes = MainThemeData.mainThemes;
    }

    @Override
    public Fragment getItem(int position) {
        MainThemePagerFragment mainThemePagerFragment = new MainThemePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("maintheme", mainThemes.get(position));
        mainThemePagerFragment.setArguments(bundle);
        return mainThemePagerFragment;
    }

    @Override
    public int getCount() {
        return mainThemes.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager to recreate every page whenever notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }
}
