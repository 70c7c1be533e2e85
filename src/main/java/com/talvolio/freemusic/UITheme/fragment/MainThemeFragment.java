/*
 * Hosts the theme screen's tab strip and view pager. onCreateView binds the views and colours the
 * SmartTabLayout from the app theme: primary colour for the background, accent colour for the
 * indicator and the header colour for the text. onViewCreated then builds a pager adapter with a
 * single Installed tab showing MainThemeInstalledFragment and links the tab strip to the pager.
 * onDestroyView releases the bindings.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.TabHelper;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MainThemeFragment extends Fragment {

    @BindView(R.id.viewpager1)
    protected ViewPager viewPager;

    @BindView(R.id.tab1)
    protected SmartTabLayout viewPagerTab;
    private Unbinder unbinder;

    public MainThemeFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_theme, container, false);
        // The binder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, v);

        // The custom tab provider has to be in place before setViewPager runs in onViewCreated,
        // since the tabs are created from it at that point.
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));

        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(getContext()));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
    }

    private void initialConfiguration(){
        final FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        creator.add(R.string.installed, MainThemeInstalledFragment.class);
        // The child fragment manager makes the tab fragments belong to this fragment, so they
        // follow its lifecycle.
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a later onDestroyView does not call unbind twice, which would throw.
            unbinder = null;
        }
    }
}
