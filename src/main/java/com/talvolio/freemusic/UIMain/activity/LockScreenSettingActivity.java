/*
 * Builds and runs a settings screen where the user turns the lock screen on or off and picks one
 * of two modes for when it appears. onCreate applies the saved locale, sets up the window, starts
 * the entry animation, binds views with ButterKnife and then themes, fills and wires them in that
 * order. The switch and the radio group write straight to AppPreferents under the keys
 * "lockscreen" and "lockscreenMode", and the blocker image shows when the lock screen is off.
 * Entry and back navigation read the same "transitionOpenActivity" value, so each stored choice
 * gets a matching pair of animations.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LockScreenSettingActivity extends AppCompatActivity {
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;
    @BindView(R.id.lockscreenBlocker)
    protected ImageView lockscreenBlocker;
    @BindView(R.id.background)
    protected RelativeLayout background;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.iconBack)
    protected AppCompatImageView backButton;
    @BindView(R.id.lockscreenSwitch)
    protected SwitchCompat lockscreenSwitch;
    @BindView(R.id.shakeSettingHeader)
    protected FrameLayout shakeSettingHeader;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.item1)
    protected LinearLayout item1;
    @BindView(R.id.radioGroup)
    protected RadioGroup radioGroup;
    @BindView(R.id.musicIsPlaying)
    protected RadioButton musicIsPlaying;
    @BindView(R.id.alwayShow)
    protected RadioButton alwayShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved locale code is applied to the shared Resources before super.onCreate and
        // setContentView, so every string inflated afterwards uses it; a null or empty code keeps
        // the device locale.
        String language = AppPreferents.getInstance(LockScreenSettingActivity.this).getLocaleCode();
        if (language != null && !language.equals("")){
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.locale = new Locale(language);
            resources.updateConfiguration(config, dm);
        }
        // Window features must be requested before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_lockscreen_settings);
        // Runs before the views are bound; it only picks the pending animation and touches no
        // view.
        initialTransitionEffect();
        // Binding has to come before the three init calls below, which all use the bound fields.
        ButterKnife.bind(this);
        // Values are loaded before listeners are attached, so checking the switch and radio
        // buttons here does not write back to preferences.
        initialTheme();
        initialConfiguration();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views inflated by this activity get its
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Copies the stored settings into the views: "lockscreen" defaults to true and
     * "lockscreenMode" defaults to 0, so a fresh install shows the switch on, the blocker hidden
     * and musicIsPlaying checked. Any stored mode other than 0 checks alwayShow.
     */
    private void initialConfiguration() {
        boolean showLockscreen = AppPreferents.getInstance(LockScreenSettingActivity.this).getBoolean("lockscreen", true);
        // lockscreenBlocker is the reverse of the switch: GONE when the lock screen is on, VISIBLE
        // when it is off.
        lockscreenBlocker.setVisibility(showLockscreen ? View.GONE : View.VISIBLE);
        if (AppPreferents.getInstance(LockScreenSettingActivity.this).getInt("lockscreenMode", 0) == 0){
            musicIsPlaying.setChecked(true);
        }else{
            alwayShow.setChecked(true);
        }
        lockscreenSwitch.setChecked(showLockscreen);
    }

    private void initialListener(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lockscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the new state at once and updates the blocker to match, keeping the same
                // rule as initialConfiguration.
                AppPreferents.getInstance(LockScreenSettingActivity.this).setBoolean("lockscreen", b);
                lockscreenBlocker.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });
        radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the musicIsPlaying id maps to mode 0; every other id maps to mode 1,
                // including -1, which RadioGroup passes when the selection is cleared.
                switch (i){
                    case R.id.musicIsPlaying:
                        AppPreferents.getInstance(LockScreenSettingActivity.this).setInt("lockscreenMode", 0);
                        break;
                    default:
                        AppPreferents.getInstance(LockScreenSettingActivity.this).setInt("lockscreenMode", 1);
                        break;
                }
            }
        });
    }
    /**
     * Colours the header, list items and text from MyThemeStore and loads the theme background.
     * The two radio rows use different background colours so that they alternate.
     */
    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        shakeSettingHeader.setBackgroundColor(MyThemeStore.primaryColor(this));
        backButton.setColorFilter(MyThemeStore.headerTextColor(this));
        title.setTextColor(MyThemeStore.headerTextColor(this));

        item1.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));
        musicIsPlaying.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(this));
        alwayShow.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));

        musicIsPlaying.setTextColor(MyThemeStore.textColorPrimary(this));
        alwayShow.setTextColor(MyThemeStore.textColorPrimary(this));

        // The screen's pixel size is passed to BitmapUtils as the target width and height for
        // decoding the background drawable.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // When the theme's background id equals R.drawable.ic_done, no backdrop bitmap is set and
        // the surface overlay stays hidden. Otherwise the bitmap is loaded and the surface shows
        // only if the theme uses it.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Bitmap bitmapBackground = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
            backDrop.setImageBitmap(bitmapBackground);
            if (MyThemeStore.isUseSurface(this)) {
                surfaceImage.setVisibility(View.VISIBLE);
            } else {
                surfaceImage.setVisibility(View.GONE);
            }
        } else {
            backDrop.setImageBitmap(null);
            surfaceImage.setVisibility(View.GONE);
        }
        MyThemeStore.isDark(this);
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, and overridePendingTransition must
        // follow the finish call to take effect. Each case is the exit counterpart of
        // initialTransitionEffect. For example, stored 8 slides in from the right on entry and
        // slides in from the left and out to the right here. The default is 9, and values outside
        // 1–9 keep the system animation.
        super.onBackPressed();
        switch (AppPreferents.getInstance(LockScreenSettingActivity.this).getInt("transitionOpenActivity", 9)) {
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
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the entry animation from "transitionOpenActivity", defaulting to 9 (a 500 ms fade in
     * with a 300 ms fade out, going by the resource names). Unknown values fall through and leave
     * the system animation in place.
     */
    private void initialTransitionEffect() {
        switch (AppPreferents.getInstance(LockScreenSettingActivity.this).getInt("transitionOpenActivity", 9)) {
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
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            default:
                break;
        }
    }
}
