/*
 * Pages through the online visualizer themes, one fragment per theme. The list is read from
 * VisualizerThemeOnlineData.getCurrentList both at construction and on each updateData. Each page
 * fragment receives its theme twice: as a serializable argument and directly through bindData.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvolio.freemusic.UITheme.fragment.VisualizerPagerFragment;
import com.talvolio.freemusic.data.VisualizerThemeOnlineData;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.List;

public class VisualizerThemePagerAdapter extends FragmentStatePagerAdapter {

    private List<VisualizerTheme> visualizerThemes = new ArrayList<>();

    public VisualizerThemePagerAdapter(FragmentManager fm) {
        super(fm);
        visualizerThemes.clear();
        visualizerThemes.addAll(VisualizerThemeOnlineData.getCurrentList());
    }

    @Override
    public Fragment getItem(int position) {


        VisualizerPagerFragment visualizerPagerFragment = new VisualizerPagerFragment();
        Bundle bundle = new Bundle();
        // Fragment arguments are saved and restored with the fragment, so the theme is available
        // again after the fragment is recreated.
        bundle.putSerializable("visualizer", visualizerThemes.get(position));
        visualizerPagerFragment.setArguments(bundle);
        visualizerPagerFragment.bindData(visualizerThemes.get(position));

        return visualizerPagerFragment;
    }

    public void updateData() {
        visualizerThemes.clear();
        visualizerThemes.addAll(VisualizerThemeOnlineData.getCurrentList());
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        return visualizerThemes.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
     */
    public VisualizerTheme getVisualizer(int position) {
        return visualizerThemes.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged in updateData rebuild all pages
        // from the new list instead of keeping old fragments.
        return POSITION_NONE;
    }

}
