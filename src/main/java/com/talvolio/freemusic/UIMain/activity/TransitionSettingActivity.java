/*
 * Settings screen for the three transition effects: the page animation of the tab pagers
 * ("transitionSwipe", labels TRANSITION_MOVING_STRINGS), the animation when a screen opens inside
 * the main screen ("transitionOpen", TRANSITION_OPEN_STRINGS) and the animation when a settings
 * activity opens or closes ("transitionOpenActivity", TRANSITION_OPEN_ACTIVITY_STRINGS). Each row
 * shows its current choice and opens a single-choice dialog that writes the preference at once;
 * the screens read these values when they are next created. onCreate applies the saved locale and
 * window flags, inflates and binds the layout, then themes, fills and wires the views.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Each row stores an int index under its preference key. The index selects a label from a
 * Constants array, and for the activity transition it is also the case number in the two animation
 * switches.
 */
public class TransitionSettingActivity extends AppCompatActivity {
    /**
     * Defaults used by every reader of the three preferences.
     */
    private static final int DEFAULT_SWIPE = 11;
    /**
     * Nine selects the fade pair in both animation switches. The swipe default of 11 is used here
     * only as an index into its label array.
     */
    private static final int DEFAULT_OPEN = 9;
    private static final int DEFAULT_OPEN_ACTIVITY = 9;

    /**
     * ButterKnife.bind in onCreate fills these fields, so any code that uses them must run after
     * it.
     */
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.transitionSettingHeader)
    protected FrameLayout transitionSettingHeader;
    @BindView(R.id.iconBack)
    protected AppCompatImageView backButton;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.item1)
    protected LinearLayout item1;
    @BindView(R.id.item2)
    protected LinearLayout item2;
    @BindView(R.id.item3)
    protected LinearLayout item3;
    @BindView(R.id.swipeState)
    protected TextView swipeState;
    @BindView(R.id.openState)
    protected TextView openState;
    @BindView(R.id.openActivityState)
    protected TextView openActivityState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String language = AppPreferents.getInstance(this).getLocaleCode();
        // The locale is set before super.onCreate and setContentView, so the inflated layout and
        // getString use the chosen language; a null or empty code keeps the system locale.
        if (language != null && !language.equals("")) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.locale = new Locale(language);
            resources.updateConfiguration(config, dm);
        }
        // Android requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the layout extend beneath it, and the status_bar view,
        // painted in the primary color, fills that strip.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_transition_settings);
        // Calling overridePendingTransition in onCreate sets this screen's opening animation.
        initialTransitionEffect();
        // The bind runs after setContentView and before the three calls that use the bound fields.
        ButterKnife.bind(this);
        initialTheme();
        loadStates();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the context so that its fonts are applied to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        transitionSettingHeader.setBackgroundColor(MyThemeStore.primaryColor(this));
        backButton.setColorFilter(MyThemeStore.headerTextColor(this));
        title.setTextColor(MyThemeStore.headerTextColor(this));
        // Rows alternate normal, odd, normal to give a striped list.
        item1.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));
        item2.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(this));
        item3.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
    }

    private void initialListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed makes the back icon play the same closing animation
                // as the back key.
                onBackPressed();
            }
        });
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row passes its own key, labels and default, so the dialog and loadStates
                // read the same value.
                showDialogTransition("Swipe between tabs", AppPreferents.KEY_TRANSITION_SWIPE,
                        Constants.TRANSITION_MOVING_STRINGS, DEFAULT_SWIPE);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogTransition("Open a screen", AppPreferents.KEY_TRANSITION_OPEN,
                        Constants.TRANSITION_OPEN_STRINGS, DEFAULT_OPEN);
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogTransition("Open a settings page", AppPreferents.KEY_TRANSITION_OPEN_ACTIVITY,
                        Constants.TRANSITION_OPEN_ACTIVITY_STRINGS, DEFAULT_OPEN_ACTIVITY);
            }
        });
    }

    /**
     * Single-choice dialog over the given labels, with the stored index preselected. Picking an
     * item saves its index under key, refreshes the rows and closes the dialog; Cancel only
     * closes it.
     */
    private void showDialogTransition(String dialogTitle, final String key, int[] labelIds, int defaultValue) {
        String[] labels = new String[labelIds.length];
        for (int i = 0; i < labels.length; i++) {
            // The label arrays hold string resource ids, resolved here into dialog text.
            labels[i] = getString(labelIds[i]);
        }
        // A preference that was never saved falls back to the default, which becomes the
        // preselected item.
        int current = AppPreferents.getInstance(this).getInt(key, defaultValue);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setSingleChoiceItems(labels, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item, saved without a confirm step; the
                        // rows are refreshed before the dialog closes.
                        AppPreferents.getInstance(TransitionSettingActivity.this).setInt(key, which);
                        loadStates();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .create();
        // Tapping outside the dialog closes it like Cancel, without saving.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * This runs at start and after each pick. setText receives the label's resource id, looked up
     * by the stored index.
     */
    private void loadStates() {
        AppPreferents appPreferents = AppPreferents.getInstance(this);
        swipeState.setText(Constants.TRANSITION_MOVING_STRINGS[appPreferents.getInt(AppPreferents.KEY_TRANSITION_SWIPE, DEFAULT_SWIPE)]);
        openState.setText(Constants.TRANSITION_OPEN_STRINGS[appPreferents.getInt(AppPreferents.KEY_TRANSITION_OPEN, DEFAULT_OPEN)]);
        openActivityState.setText(Constants.TRANSITION_OPEN_ACTIVITY_STRINGS[appPreferents.getInt(AppPreferents.KEY_TRANSITION_OPEN_ACTIVITY, DEFAULT_OPEN_ACTIVITY)]);
    }

    /**
     * Plays the closing partner of the opening animation, as the other settings screens do, so a
     * newly chosen activity transition shows at once when leaving this screen.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and overridePendingTransition called after
        // that sets the closing animation. A value of 0 or above 9 matches no case and leaves the
        // system default.
        super.onBackPressed();
        switch (AppPreferents.getInstance(this).getInt(AppPreferents.KEY_TRANSITION_OPEN_ACTIVITY, DEFAULT_OPEN_ACTIVITY)) {
            case 1:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                // Cases 4 to 7 mirror the opening: with 4, the opening fades this screen in while
                // the screen beneath leaves with disappear_bottom_right_out, and the closing
                // brings that screen back with disappear_bottom_right_in.
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 5:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 6:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 7:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 8:
                // The closing slide runs from left to right, the reverse of the opening's slide in
                // from the right.
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }

    private void initialTransitionEffect() {
        // Each case passes the enter animation for this screen and the exit animation for the
        // screen it covers.
        switch (AppPreferents.getInstance(this).getInt(AppPreferents.KEY_TRANSITION_OPEN_ACTIVITY, DEFAULT_OPEN_ACTIVITY)) {
            case 1:
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 5:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 6:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 7:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 8:
                // This is the opening half of case 8; onBackPressed plays the reverse slide.
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }
}
