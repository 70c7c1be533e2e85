/*
 * Shows a two-tab screen of visualizer themes, newest and installed, under a toolbar and backdrop
 * styled from the stored theme. onCreate runs a fixed sequence: it applies the opening animation
 * chosen in preferences, binds views, picks the dark or light toolbar and paints the colours,
 * builds the pager, then wires the back arrow. The chosen toolbar is kept in currentToolbar, and
 * the later steps read it, so they depend on initialTheme having run first. Back applies the
 * matching closing animation, and destroy hands the backdrop image back to the image loader.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.TabHelper;
import com.talvolio.freemusic.UITheme.fragment.VisualizerThemeInstalledFragment;
import com.talvolio.freemusic.UITheme.fragment.VisualizerThemeNewestFragment;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kabouzeid.appthemehelper.ATHActivity;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MoreVisualizerThemeActivity extends ATHActivity {
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    @BindView(R.id.viewpager1)
    protected ViewPager viewPager;
    @BindView(R.id.tab1)
    protected SmartTabLayout viewPagerTab;
    @BindView(R.id.background)
    protected LinearLayout background;
    /**
     * Set to either toolBarDark or toolBarLight in initialTheme and null until then, so
     * initialConfiguration and initialListener must run after that method.
     */
    protected Toolbar currentToolbar;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw under the system status bar; the status_bar view, coloured in
        // initialTheme, fills that strip.
        getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        setContentView(R.layout.activity_more_visualizer_theme);
        initialTransitionEffect();
        ButterKnife.bind(this);
        // Must come before the next two calls, because it assigns currentToolbar and both of them
        // use it.
        initialTheme();
        initialConfiguration();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialListener() {
        // The back arrow on whichever toolbar was picked takes the same path as the system back
        // key, so the closing animation in onBackPressed applies here too.
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initialConfiguration() {
        // Tabs keep the order they are added in, so position 0 is newest and 1 is installed; each
        // entry pairs a title resource with a fragment class for the adapter to create.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add(R.string.newest, VisualizerThemeNewestFragment.class);
        creator.add(R.string.installed, VisualizerThemeInstalledFragment.class);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        // The tab strip is attached only after the adapter is set, so it finds the pages and their
        // titles.
        viewPagerTab.setViewPager(viewPager);
        // currentToolbar becomes the action bar here, which is another reason initialTheme has to
        // run before this method.
        setSupportActionBar(currentToolbar);
    }

    private void initialTheme() {
        // Only one of the two toolbars stays visible: the dark theme uses the black_100 title
        // colour and the light theme uses black_900.
        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }
        // When the stored background id equals R.drawable.ic_done, no image is loaded and backDrop
        // is left untouched.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            // Loads the background resource while bypassing Glide's memory and disk caches, so
            // each opening decodes it afresh.
            Glide.with(this)
                    .load(MyThemeStore.backgroundDrawableId(this))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(backDrop);
        }

        viewPager.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(MoreVisualizerThemeActivity.this));
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(this));
        // The tab strip takes its colours from the library's ThemeStore, while the toolbar and
        // status bar use MyThemeStore.primaryColor.
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(this));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(this));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(this));
    }

    @Override
    protected void onDestroy() {
        // Releases the backdrop image to the image loader before the base teardown; any exception
        // is printed and swallowed, so super.onDestroy still runs.
        try {
            Glide.clear(backDrop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transitionOpenActivity preference picks one of nine animation pairs and defaults to
        // 9 when unset. super.onBackPressed has already finished the activity, so the override
        // sets the closing animation. Values outside 1 to 9 match no case and keep the system
        // default. Example: 8 closes with activity_slide_in_from_left_300 and
        // activity_slide_out_to_right_300, which reverses the slide-in from the right used on
        // opening.
        int transitionEffect = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch(transitionEffect) {
            case 1: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            }
            case 2: {
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            }
            case 3: {
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            }
            case 4: {
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            }
            case 5: {
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            }
            case 6: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            }
            case 7: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            }
            case 8: {
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            }
            case 9: {
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            }
        }
    }

    private void initialTransitionEffect() {
        // Uses the same key and default as onBackPressed. It runs from onCreate, so the chosen
        // pair replaces the entering animation. Example: the default 9 uses activity_fade_in_500
        // over activity_fade_out_300.
        int transitionEffect = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch(transitionEffect) {
            case 1: {
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            }
            case 2: {
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            }
            case 3: {
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            }
            case 4: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            }
            case 5: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            }
            case 6: {
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            }
            case 7: {
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            }
            case 8: {
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            }
            case 9: {
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            }
        }
    }
}
