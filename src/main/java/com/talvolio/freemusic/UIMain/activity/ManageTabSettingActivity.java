/*
 * Lets the user reorder library tabs by dragging and pick the startup tab, with defaults restored
 * through AppPreferents. onCreate applies a saved locale, sets the layout, plays the opening
 * transition and binds views. It then runs theme, list and listener setup in that order, each step
 * relying on fields filled by the one before. The tab list shows a ManageTabSettingAdapter wrapped
 * for drag and drop, and the spinner lists that adapter's tab titles; a reset rewrites the
 * preferences and rebuilds both. The transitionOpenActivity preference picks matching animations
 * for opening and for going back.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.adapter.ManageTabSettingAdapter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ManageTabSettingActivity extends AppCompatActivity {
    @BindView(R.id.status_bar) View statusBar;
    @BindView(R.id.toolBarDark) Toolbar toolBarDark;
    @BindView(R.id.toolBarLight) Toolbar toolBarLight;
    @BindView(R.id.content)protected LinearLayout mainLayout;
    @BindView(R.id.spinner)protected Spinner spinner;
    @BindView(R.id.resetButton)protected AppCompatButton resetButton;
    @BindView(R.id.backDrop)protected ImageView backDrop;
    @BindView(R.id.surfaceImage)protected ImageView surfaceImage;
    @BindView(R.id.tabList)protected RecyclerView tabList;
    /**
     * Chosen by initialTheme for the dark or light theme; it stays null until then, so
     * initialListener must run after initialTheme.
     */
    private Toolbar currentToolbar;
    /**
     * Created in initialConfiguration and shared by the list, the spinner's titles, resetDefault
     * and onDestroy.
     */
    ManageTabSettingAdapter adapter;



    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved locale is applied before super.onCreate and setContentView, so the inflated
        // layout and later getString calls use it. A null or empty code leaves the current locale
        // in place; a code of "fr" sets conf.locale to new Locale("fr").
        String code = AppPreferents.getInstance(this).getLocaleCode();
        if(code != null && !code.equals("")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(code);
            res.updateConfiguration(conf, dm);
        }
        // Android only accepts window features requested before content is set, so this must stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the layout draw behind it; initialTheme then paints the
        // status_bar view with the primary color.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_manage_tab_setting);
        initialTransitionEffect();
        // Views must be bound before initialTheme and initialConfiguration touch them, or those
        // fields are still null.
        ButterKnife.bind(this);
        initialTheme();
        initialConfiguration();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialConfiguration() {
        adapter=new ManageTabSettingAdapter(this);
        // The drag manager wraps the adapter, and the RecyclerView shows the wrapped one, so drags
        // reach the tab adapter through the manager. The spinner is built last because it reads
        // titles from the adapter created here.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // drag & drop manager
        RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        //wrap for dragging
        RecyclerView.Adapter mDraggableAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(adapter);
        final DraggableItemAnimator animator = new DraggableItemAnimator();
        tabList.setLayoutManager(layoutManager);
        tabList.setAdapter(mDraggableAdapter);
        tabList.setItemAnimator(animator);
        mRecyclerViewDragDropManager.attachRecyclerView(tabList);
        configSpinner();
    }

    public void configSpinner() {
        // The listener is cleared while the adapter and selection are replaced, then attached
        // again at the end. Because resetDefault calls this method again, each call also replaces
        // the previous listener.
        spinner.setOnItemSelectedListener(null);
        List<String> listTabTitle = adapter.getListTabString();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, listTabTitle);
        // libraryStartUp indexes Constants.TAB_OFFLINE_TITLE_IDS and defaults to 1. It is only
        // used inside the loop, so with an empty title list no title is looked up and selection
        // stays 0.
        int libraryStartUp = AppPreferents.getInstance(this).getInt("tablibrarystartup", 1);
        spinner.setAdapter(spinnerAdapter);
        // Matching is by displayed title, so if the startup tab's title is not in the list, the
        // spinner is set to its first item.
        int selection = 0;
        // If the titles are A, B, C and the startup title is B, the loop stops at i = 1 and the
        // spinner shows B; with duplicate titles the first match wins.
        for(int i=0;i<listTabTitle.size();i++){
            String startupTitle =  getString(Constants.TAB_OFFLINE_TITLE_IDS[libraryStartUp]);
            String compare = listTabTitle.get(i);
            if(startupTitle.equals(compare)){
                selection = i;
                break;
            }
        }
        spinner.setSelection(selection, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("tabsetting", "onItemSelected" + position);
                // The adapter is given the chosen title text rather than the position.
                String value = (String) parent.getItemAtPosition(position);
                adapter.setStartupTab(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initialListener() {
        // The navigation icon goes through onBackPressed, so the configured closing animation also
        // plays.
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDefault();
            }
        });
    }

    private void resetDefault(){
        // Sets startup tab index 1 and, for each of the Constants.TAB_NUMBER tabs, writes the
        // default order value and enabled flag; the Constants arrays must hold at least that many
        // entries. The adapter then reloads, and the spinner is rebuilt so its titles and
        // selection match.
        AppPreferents preferents= AppPreferents.getInstance(this);
        preferents.setInt("tablibrarystartup", 1);
        for (int i = 0; i < Constants.TAB_NUMBER; i++) {
            preferents.setInt(AppPreferents.KEY_TAB[i],
                    Constants.TAB_DEFAULTS[i]);
            preferents.setBoolean(AppPreferents.KEY_TAB_ENABLE[i],
                    Constants.ENABLE_TAB_DEFAULTS[i]);
        }
        adapter.reloadData();
        configSpinner();
    }

    private void initialTheme() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // When the theme's background id equals R.drawable.ic_done, the backdrop is cleared and
        // the surface hidden. Otherwise the background is decoded at the display's width and
        // height, and the surface shows only if the theme enables it.
        if(R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)){
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this),
                    width,height);
            backDrop.setImageBitmap(bitmap);
            if(MyThemeStore.isUseSurface(this)){
                surfaceImage.setVisibility(View.VISIBLE);
            } else surfaceImage.setVisibility(View.GONE);
        } else {
            backDrop.setImageBitmap(null);
            surfaceImage.setVisibility(View.GONE);
        }
        // Only one toolbar stays visible; it becomes currentToolbar and then the support action
        // bar that receives the colors and title below.
        if(MyThemeStore.isDark(this)){
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        setSupportActionBar(currentToolbar);
        setTitle(R.string.manage_tabs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.releaseData();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the override right after replaces its
        // closing animation. Cases 4 to 7 pair the opening animations the other way round: value 5
        // opens with activity_fade_in plus disappear_top_left_out and closes with
        // disappear_top_left_in plus activity_fade_out. Values outside 1 to 9 keep the system
        // default.
        super.onBackPressed();
        int value = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (value) {
            case 1:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 5:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 4:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 7:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 6:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 8:
                overridePendingTransition(R.anim.activity_slide_in_from_left_300,
                        R.anim.activity_slide_out_to_right_300);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }

    private void initialTransitionEffect() {
        // Reads the same key with the same default, 9, as onBackPressed, so an unset preference
        // gives the activity_fade_in_500 and activity_fade_out_300 pair in both directions.
        int value = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (value) {
            case 1:
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 5:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 4:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 7:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 6:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 8:
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }
}
