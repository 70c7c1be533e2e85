/*
 * Shows the stored main themes in a swipeable pager so the user can apply the shown theme or
 * delete it, with the screen itself painted from the current MyThemeStore values. onCreate sets a
 * translucent status bar, the layout and the opening transition, then binds views, and only then
 * runs initialTheme, initialConfiguration and initialListener in that order. The order matters
 * because initialTheme chooses currentToolbar, which the other two use. The static
 * MainThemeData.index holds the selected page, so it survives recreate() and later launches.
 * Applying a theme copies it into MyThemeStore, commits it and recreates the activity so the new
 * colors are read again.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.adapter.MainThemePagerAdapter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.talvolio.freemusic.framework.transformer.ViewPagerVisualizerTransformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dd.processbutton.iml.SubmitProcessButton;
import com.kabouzeid.appthemehelper.ATHActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainThemeListPagerActivity extends ATHActivity {

    //<editor-fold desc="Views">
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.background)
    protected LinearLayout background;
    /**
     * Not bound by id: initialTheme sets it to whichever of toolBarDark or toolBarLight stays
     * visible, so it is null before that call.
     */
    protected Toolbar currentToolbar;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    @BindView(R.id.mainThemesViewpager)
    protected ViewPager viewPager;
    @BindView(R.id.bottomLayout)
    protected LinearLayout bottomLayout;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.indicator)
    protected TextView indicatorTextView;
    @BindView(R.id.normalLayout)
    protected RelativeLayout normalLayout;
    @BindView(R.id.downloadedLayout)
    protected LinearLayout downloadedLayout;
    @BindView(R.id.applyButton)
    protected AppCompatButton applyButton;
    @BindView(R.id.appliedButton)
    protected AppCompatButton appliedButton;
    @BindView(R.id.editButton)
    protected AppCompatImageView editButton;
    @BindView(R.id.deleteButton)
    protected AppCompatImageView deleteButton;
    @BindView(R.id.downloadButton)
    protected SubmitProcessButton downloadButton;

    //</editor-fold>

    private MainThemePagerAdapter mainThemePagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout can draw under the status bar; the statusBar
        // view is colored in initialTheme to fill that area.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_themes_main_list);
        // Reads the same "transitionOpenActivity" preference as onBackPressed, defaulting to 9.
        initialTransitionEffect();
        // Must run before initialTheme and the other setup steps, which all touch the bound views.
        ButterKnife.bind(this);

        initialTheme();
        initialConfiguration();
        initialListener();


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity pick up its
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    /**
     * initial the theme
     */
    private void initialTheme() {
        // Only one toolbar stays visible: the dark-theme branch hides the light toolbar and the
        // other branch hides the dark one, and each sets its own title color.
        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor( ContextCompat.getColor(this,R.color.black_100));
        }
        else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this,R.color.black_900));

        }

        // When the stored background id equals R.drawable.ic_done, no image is loaded and backDrop
        // keeps what the layout gave it. Otherwise both Glide caches are skipped, so the resource
        // is decoded afresh on each creation.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this))
            Glide.with(this).load(MyThemeStore.backgroundDrawableId(this))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(backDrop);

        // The toolbar, status bar and bottom bar all use the stored primary color, so they read as
        // one strip.
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));

        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        viewPager.setBackgroundColor(MyThemeStore.listBackgroundColor(this));

        bottomLayout.setBackgroundColor(MyThemeStore.primaryColor(this));
        indicatorTextView.setTextColor(MyThemeStore.headerTextColor(this));

    }

    /**
     * initial and setup some listeners
     */
    private void initialListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Storing the page index here lets recreate() and later launches reopen on this
                // page; state, title and indicator are then refreshed for it.
                MainThemeData.index = position;
                MainTheme mainTheme = MainThemeData.mainThemes.get(position);
                loadState(mainTheme);

                setTitle(mainTheme.getName());
                updateIndicatorTv();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDeletePreset();

            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pager's current item, not MainThemeData.index. recreate() reruns
                // onCreate so initialTheme reads the values just committed.
                MainTheme mainTheme = MainThemeData.mainThemes.get(viewPager.getCurrentItem());
                installTheme(mainTheme);
                Toast.makeText(MainThemeListPagerActivity.this, "Theme: " + mainTheme.getName() + " applied", Toast.LENGTH_SHORT).show();
                // refresh UI
                recreate();
            }
        });

        // Attached only to currentToolbar, the visible one; back navigation goes through
        // onBackPressed so the exit transition is applied.
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the pager on every resume so the adapter reflects any change to the theme list
        // while this screen was away.
        mainThemePagerAdapter.notifyDataSetChanged();
    }

    /**
     * install theme
     */
    private void installTheme(MainTheme mainTheme) {
        // Copies every color, the background id and both flags into the editor. The theme's id is
        // saved under "mainTheme" in AppPreferents, and the editor changes are stored only by the
        // final commit.
        MyThemeStore myThemeStore = MyThemeStore.editTheme(this);
        myThemeStore.primaryColor(mainTheme.getPrimaryColor());
        myThemeStore.accentColor(mainTheme.getAccentColor());
        myThemeStore.textColorPrimary(mainTheme.getTextNormalColor());
        myThemeStore.headerTextColor(mainTheme.getHeaderTextColor());
        myThemeStore.menuTextColor(mainTheme.getMenuTextColor());
        myThemeStore.textColorSecondary(mainTheme.getTextSecondaryColor());
        myThemeStore.itemBackgroundNormalColor(mainTheme.getItemNormalColor());
        myThemeStore.itemBackgroundOddColor(mainTheme.getItemOddColor());
        myThemeStore.itemBackgroundSelectedColor(mainTheme.getItemSelectedColor());
        myThemeStore.listBackgroundColor(mainTheme.getListBackground());

        myThemeStore.setBackgroundDrawableId(mainTheme.getBackgroundId());
        myThemeStore.setIsUseSurface(mainTheme.isUseSurface());
        myThemeStore.setIsDark(mainTheme.isDark());

        AppPreferents.getInstance(MainThemeListPagerActivity.this).setInt("mainTheme", mainTheme.getId());

        myThemeStore.commit();
    }


    /**
     * show dialog to delete a custom theme
     */
    private void showDialogDeletePreset() {
        new AlertDialog.Builder(this)
                .setMessage("Delete this theme from device?")
                .setTitle("Delete Theme")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the theme at the page now shown, then tells the adapter the list
                        // has changed and refreshes the page, title, indicator and bottom bar.
                        int index = viewPager.getCurrentItem();
                        MainThemeData.deleteTheme(MainThemeListPagerActivity.this, index);
                        mainThemePagerAdapter.notifyDataSetChanged();
                        int newIndex = Math.min(index, MainThemeData.mainThemes.size() - 1);
                        viewPager.setCurrentItem(newIndex, false);
                        MainThemeData.index = newIndex;
                        reloadCurrentState();
                        setTitle(MainThemeData.mainThemes.get(newIndex).getName());
                        updateIndicatorTv();


                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; nothing is deleted.
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * initial and setup some views
     */
    private void initialConfiguration() {

        // Done before any setTitle call so titles land on the visible toolbar.
        setSupportActionBar(currentToolbar);

        // The false argument tells ViewPager to draw pages in normal order, not reversed.
        viewPager.setPageTransformer(false, new ViewPagerVisualizerTransformer(this));
        mainThemePagerAdapter = new MainThemePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mainThemePagerAdapter);
        // The page-change listener is only added later in initialListener, so the first page's
        // state and title are set here directly. MainThemeData.index must be a valid position in
        // mainThemes, or the get calls below throw.
        viewPager.setCurrentItem(MainThemeData.index);
        updateIndicatorTv();

        loadState(MainThemeData.mainThemes.get(MainThemeData.index));
        setTitle(MainThemeData.mainThemes.get(MainThemeData.index).getName());

    }

    /**
     * update the indicator TextView
     */
    private void updateIndicatorTv() {
        // Turns the zero-based page into a one-based position. Example: with 12 pages and item 0
        // shown, the text reads "1  /  12", and only the "1" is colored by the font tag that
        // Html.fromHtml renders.
        int count = viewPager.getAdapter().getCount();
        int current = viewPager.getCurrentItem() + 1;

        String indicator = "<font color='#12edf0'>" + current + "</font>" + "  /  " + count;
        indicatorTextView.setText(Html.fromHtml(indicator));
    }

    /**
     * show the state of current item
     */
    private void loadState(MainTheme mainTheme) {
        // Acts only when the given theme is the one on the current page, so a stale call for
        // another page leaves the bottom bar alone. A default theme shows the downloaded layout
        // without delete or edit. A downloaded theme also shows delete. Any other theme leaves
        // both layouts hidden.
        if (mainTheme.getId() == MainThemeData.mainThemes.get(viewPager.getCurrentItem()).getId()) {
            hideAll();
            // check if is default one
            if (mainTheme.isDefault()) {
                // default that is build in
                downloadedLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            } else if (mainTheme.isDownloaded()) {
                // that is a downloaded theme
                downloadedLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            }
        }

    }

    private void reloadCurrentState() {
        // Re-evaluates the bottom bar for whatever page the pager now shows.
        loadState(MainThemeData.mainThemes.get(viewPager.getCurrentItem()));
    }

    /**
     * invisible all element in bottom layout
     */
    private void hideAll() {
        // Callers hide both layouts first, then show at most one, so the two never appear
        // together.
        downloadedLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
    }

    /**
     * visible Downloaded layout
     */
    private void downloadedMode() {
        hideAll();
        downloadedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * visible normal layout
     */
    private void normalMode() {
        hideAll();
        normalLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from releasing the image to Glide are printed and ignored so destruction
            // continues; the background drawable is then recycled outside the try.
            Glide.clear(backDrop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable drawable = backDrop.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }

        // References are dropped before super.onDestroy() so this activity no longer holds the
        // view or the adapter.
        backDrop = null;
        mainThemePagerAdapter = null;
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() runs first to finish the activity, and the exit animation is
        // overridden right after. Values outside 1–9 match no case and keep the system default.
        // Example: 8 slides this screen in from the left and out to the right, mirroring case 8 on
        // opening.
        int typeTransitionActivity =AppPreferents.getInstance(this).getInt("transitionOpenActivity",9);
        switch (typeTransitionActivity){
            case 1: overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;

            case 2: overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;

            case 3: overridePendingTransition( R.anim.flip_vertical_in,R.anim.flip_vertical_out);
                break;

            case 4: overridePendingTransition( R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 5: overridePendingTransition( R.anim.disappear_top_left_in,R.anim.activity_fade_out);
                break;

            case 6: overridePendingTransition( R.anim.activity_fade_in,R.anim.disappear_bottom_right_out);
                break;
            case 7: overridePendingTransition( R.anim.activity_fade_in,R.anim.disappear_top_left_out);
                break;
            case 8: overridePendingTransition(  R.anim.activity_slide_in_from_left_300,R.anim.activity_slide_out_to_right_300);
                break;

            case 9: overridePendingTransition( R.anim.activity_fade_in_500,R.anim.activity_fade_out_300);
                break;
        }

    }

    private void initialTransitionEffect() {
        // Same preference key and default as onBackPressed, so both directions use one matching
        // style. Example: with no stored value, 9 gives the 500 fade-in and the 300 fade-out on
        // opening.
        int typeTransitionActivity =AppPreferents.getInstance(this).getInt("transitionOpenActivity",9);
        switch (typeTransitionActivity){
            case 1: overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            case 2: overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;

            case 3: overridePendingTransition( R.anim.flip_vertical_in,R.anim.flip_vertical_out);
                break;

            case 4: overridePendingTransition( R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 5: overridePendingTransition( R.anim.activity_fade_in,R.anim.disappear_top_left_out);
                break;

            case 6: overridePendingTransition( R.anim.disappear_bottom_right_in,R.anim.activity_fade_out);
                break;
            case 7: overridePendingTransition( R.anim.disappear_top_left_in,R.anim.activity_fade_out);
                break;
            case 8: overridePendingTransition(  R.anim.activity_slide_in_from_right_300,R.anim.slide_out_to_left_30percent_220);
                break;

            case 9: overridePendingTransition( R.anim.activity_fade_in_500,R.anim.activity_fade_out_300);
                break;
        }
    }

}
