/*
 * Hosts the skin picker: tabs built from the Constants skin arrays, an optional animated sky
 * background, a themed toolbar and a full-screen backdrop image. onCreate applies the opening
 * animation, binds views, themes the screen and builds the pager; initialTheme must run early
 * because it picks currentToolbar. surfaceChange and imageChange are public entry points that
 * re-read the stored theme and refresh the sky view, or the toolbar, colours and backdrop, without
 * recreating the activity. releaseImage recycles the decoded backdrop bitmap and releases a Glide
 * backdrop before each new image and again on destroy.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.TabHelper;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kabouzeid.appthemehelper.ATHActivity;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SkinSelectActivity extends ATHActivity {
    @BindView(R.id.viewpager)
    protected CustomViewPager viewPager;
    @BindView(R.id.viewpagertab)
    protected SmartTabLayout viewPagerTab;
    @BindView(R.id.background)
    protected LinearLayout background;
    protected Toolbar currentToolbar;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    /**
     * Built once in initialConfiguration, with one page for each entry in
     * Constants.TAB_SKIN_FRAGMENTS.
     */
    private FragmentPagerItemAdapter skinTabPagerAdapter;
    @BindView(R.id.skyBackgroundView)
    SkyNoteBackgroundView skyBackgroundView;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    /**
     * Only initialTheme assigns this field, with its decoded backdrop; imageChange loads through
     * Glide and leaves it as it was.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw under the system status bar; the status_bar view gets the primary
        // colour in initialTheme.
        getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        setContentView(R.layout.activity_select_skin_theme);
        Log.d("bluefinch","onCreate");
        // Sets the opening animation during creation. initialTheme then has to come before
        // initialConfiguration and initialListener because it assigns currentToolbar.
        initialTransitionEffect();
        ButterKnife.bind(this);
        initialTheme();
        initialConfiguration();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the base class. Android calls this only for changes the activity is
        // declared to handle itself; any other change recreates the activity and runs onCreate
        // again.
        super.onConfigurationChanged(newConfig);
    }

    private void initialListener() {
        // Also called from initialTheme and imageChange. Each call replaces the listener on the
        // current toolbar, so the back arrow keeps a single handler.
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initialConfiguration() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // The two Constants arrays are read in parallel by index, and the loop bound comes from
        // the fragments array, so the title array must be at least as long.
        for (int i = 0; i < Constants.TAB_SKIN_FRAGMENTS.length; ++i) {
            creator.add(Constants.TAB_SKIN_TITLE_IDS[i], Constants.TAB_SKIN_FRAGMENTS[i]);
        }
        skinTabPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(skinTabPagerAdapter);
        viewPagerTab.setViewPager(viewPager);
        // Keeps up to two pages on each side of the current one alive; from page 0, pages 1 and 2
        // stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }

    private void initialTheme() {
        // A surface theme id of -1 hides the sky view and any other id shows it; initConfig runs
        // in both cases.
        if(MainThemeData.getCurrentSurfaceThemeId(SkinSelectActivity.this) == -1) {
            skyBackgroundView.setVisibility(View.GONE);
        } else {
            skyBackgroundView.setVisibility(View.VISIBLE);
        }
        skyBackgroundView.initConfig(SkinSelectActivity.this, 1);
        // Sets the visibility of both toolbars explicitly, because imageChange repeats this choice
        // and can switch from one toolbar to the other.
        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setVisibility(View.VISIBLE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setVisibility(View.VISIBLE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }
        // Frees any earlier backdrop bitmap before a new one replaces it.
        releaseImage();
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            // Decode the background scaled down to the screen size
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The screen size in pixels, for example 1080 by 1920, is passed as the requested
            // width and height.
            int width = size.x;
            int height = size.y;
            bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
            backDrop.setImageBitmap(bitmap);
        }
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(this));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(this));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(this));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(this));
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(SkinSelectActivity.this));
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        // The action bar is set after the toolbar choice, so the title set below goes to the
        // visible toolbar.
        setSupportActionBar(currentToolbar);
        initialListener();
        setTitle("Skin");
    }

    public void releaseImage() {
        // The field bitmap is recycled outside the try and the backdrop's Glide image is handed
        // back to Glide inside it; a failure there is logged and swallowed, so callers carry on.
        if (bitmap != null) bitmap.recycle();

        try {
            Glide.clear(backDrop);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("bluefinch","e" + e.getMessage());
        }
    }

    public void surfaceChange() {
        // Reinitialises the sky view and flags it for a first run, then applies the same -1
        // visibility rule as initialTheme.
        skyBackgroundView.initConfig(SkinSelectActivity.this, 1);
        skyBackgroundView.setFirstTime(true);
        if(MainThemeData.getCurrentSurfaceThemeId(SkinSelectActivity.this) == -1) {
            skyBackgroundView.setVisibility(View.GONE);
        } else {
            skyBackgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeats initialTheme's toolbar and colour steps after a new image is chosen. It loads the
     * backdrop through Glide instead of BitmapUtils, clears backDrop when the id equals
     * R.drawable.ic_done, and doesn't touch the sky view.
     */
    public void imageChange() {
        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setVisibility(View.VISIBLE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setVisibility(View.VISIBLE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }

        releaseImage();
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // override asks Glide for an image at the screen's pixel size, for example 1080 by
            // 1920, and nothing is kept in its memory or disk cache.
            Glide.with(SkinSelectActivity.this)
                    .load(MyThemeStore.backgroundDrawableId(this))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(width, height)
                    .into(backDrop);
        } else backDrop.setImageBitmap(null);
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(this));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(this));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(this));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(this));
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(SkinSelectActivity.this));


        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        setSupportActionBar(currentToolbar);
        initialListener();
        setTitle(R.string.skin);
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    protected void onResume() {

        Log.d("bluefinch","onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("bluefinch","ondes");
        // Releases backdrop bitmaps before the base teardown, then clears Glide's in-memory cache
        // afterwards.
        releaseImage();
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, so the override sets the closing
        // animation; an unset preference gives 9, and values outside 1 to 9 keep the system
        // default. Example: 4 closes with disappear_bottom_right_in over activity_fade_out, the
        // reverse of its opening pair.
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
        // Runs from onCreate, so the chosen pair replaces the entering animation. Example: 8
        // slides in with activity_slide_in_from_right_300 while the previous screen uses
        // slide_out_to_left_30percent_220.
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
