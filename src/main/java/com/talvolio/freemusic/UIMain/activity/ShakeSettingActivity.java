/*
 * Settings screen for shake control, built on the music-service base activity. onCreate first
 * applies the saved locale and window flags, then inflates the layout, binds views with
 * ButterKnife, and only then styles them, loads the stored values, and wires listeners, because
 * those steps use the bound views. The shake switch, the action picker, and the threshold slider
 * each write to AppPreferents at once, and the switch and slider then notify MusicPlayerRemote.
 * Entering and leaving the screen use a pair of animations chosen by the same stored
 * "transitionOpenActivity" value.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Locale;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShakeSettingActivity extends MusicServiceActivity {
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.background)
    protected RelativeLayout background;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.shakeSettingHeader)
    protected FrameLayout shakeSettingHeader;
    @BindView(R.id.iconBack)
    protected AppCompatImageView backButton;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.shakeSwitch)
    protected SwitchCompat shakeSwitch;
    @BindView(R.id.item1)
    protected LinearLayout item1;
    @BindView(R.id.item2)
    protected LinearLayout item2;
    @BindView(R.id.item3)
    protected LinearLayout item3;
    @BindView(R.id.shakeBlocker)
    protected ImageView shakeBlocker;
    @BindView(R.id.shakeActionState)
    protected TextView shakeActionState;
    @BindView(R.id.shakeThresholdState)
    protected TextView shakeThresholdState;
    private SimpleTarget<Bitmap> backgroundTarget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved language code is applied to the resources before super.onCreate and
        // setContentView, so the inflated layout uses that locale. A null or empty code leaves the
        // device locale.
        AppPreferents appPreferents = AppPreferents.getInstance(this);
        String languageCode = appPreferents.getLocaleCode();
        if (!(languageCode == null || languageCode.equals(""))) {
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = new Locale(languageCode);
            resources.updateConfiguration(conf, displayMetrics);
        }
        // The window feature is requested before any content is set, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_shake_settings);
        initialTransitionEffect();
        ButterKnife.bind(this);
        initialTheme();
        initialConfiguration();
        initialListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy, so views inflated by this activity pass through
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the stored state: "shake" defaults to false, and the blocker image is visible only
     * while shaking is off. It then fills both summary labels.
     */
    private void initialConfiguration() {
        AppPreferents appPreferents = AppPreferents.getInstance(this);
        boolean isShakeEnable = appPreferents.getBoolean("shake", false);
        shakeSwitch.setChecked(isShakeEnable);
        shakeBlocker.setVisibility(isShakeEnable ? View.GONE : View.VISIBLE);
        loadShakeActionState();
        loadShakeThresholdState();
    }

    private void initialListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The new state is saved before the player is told to update, then the blocker is toggled
        // to match the switch.
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d("demoshake", "shake check change");
                AppPreferents.getInstance(ShakeSettingActivity.this).setBoolean("shake", b);
                shakeBlocker.setVisibility(b ? View.GONE : View.VISIBLE);
                MusicPlayerRemote.updateShakeSensorState();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogShakeActionSetting();
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogSetShakeThreshold();
            }
        });
    }

    /**
     * Colors the header and list rows, with item2 getting the odd-row color, and picks the
     * backdrop the same way as the queue dialog. The ic_done id means no image, and the surface
     * image then stays hidden.
     */
    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        shakeSettingHeader.setBackgroundColor(MyThemeStore.primaryColor(this));
        backButton.setColorFilter(MyThemeStore.headerTextColor(this));
        title.setTextColor(MyThemeStore.headerTextColor(this));
        item1.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));
        item2.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(this));
        item3.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(this));
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Bitmap background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                    MyThemeStore.backgroundDrawableId(this), screenWidth, screenHeight);
            backDrop.setImageBitmap(background);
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


    /**
     * Single-choice dialog over the labels in Constants.SHAKE_ACTION_STRINGS, which holds string
     * resource ids resolved here. The stored index, default 1, is preselected. Picking an item
     * saves its index, refreshes the summary, and closes the dialog; Cancel only closes it.
     */
    private void showDialogShakeActionSetting() {
        AppPreferents appPreferents = AppPreferents.getInstance(this);
        int shakeAction = appPreferents.getInt("shake_action", 1);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.shake_action_title);

        String[] actionStrings = new String[Constants.SHAKE_ACTION_STRINGS.length];
        for (int i = 0; i < actionStrings.length; i++) {
            actionStrings[i] = getString(Constants.SHAKE_ACTION_STRINGS[i]);
        }

        alert.setSingleChoiceItems(actionStrings, shakeAction, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPreferents.getInstance(ShakeSettingActivity.this).setInt("shake_action", which);
                loadShakeActionState();
                dialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        })
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Threshold dialog whose slider starts at the stored "shake_threshold", default 100. There is
     * no separate confirm step: every progress change is saved, sent to the player, and shown in
     * the summary, and OK only closes the dialog.
     */
    private void showDialogSetShakeThreshold() {
        FrameLayout frame = new FrameLayout(this);
        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(this).setView(frame)
                .setTitle(R.string.shake_threshold_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_shake_threshold, frame);
        DiscreteSeekBar seekBar = (DiscreteSeekBar) dialogView.findViewById(R.id.seekbar);
        AppPreferents appPreferents = AppPreferents.getInstance(this);
        int shakeThreshold = appPreferents.getInt("shake_threshold", 100);
        // The progress is set before the listener is attached, so showing the starting value does
        // not trigger a save.
        seekBar.setProgress(shakeThreshold);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                AppPreferents.getInstance(ShakeSettingActivity.this).setInt("shake_threshold", value);
                MusicPlayerRemote.updateShakeThreshold();
                loadShakeThresholdState();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Looks up the label through the stored index, so the index must fall inside
     * SHAKE_ACTION_STRINGS; the default 1 selects its second entry.
     */
    private void loadShakeActionState() {
        int shakeActionIndex = AppPreferents.getInstance(this).getInt("shake_action", 1);
        shakeActionState.setText(Constants.SHAKE_ACTION_STRINGS[shakeActionIndex]);
    }

    private void loadShakeThresholdState() {
        int shakeThreshold = AppPreferents.getInstance(this).getInt("shake_threshold", 100);
        // Shows the number as plain text, for example 100 becomes "100".
        shakeThresholdState.setText(shakeThreshold + "");
    }

    /**
     * super.onBackPressed finishes the activity first, so the override below applies to that exit.
     * Each case plays the closing partner of the same case in initialTransitionEffect; for
     * example, 1 opens with unzoom_in and closes with unzoom_out. Values outside 1 to 9 keep the
     * system default.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int transition = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (transition) {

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
        }
    }

    /**
     * Runs right after setContentView in onCreate to choose the opening animation. The stored
     * value defaults to 9, a 500 ms fade in with a 300 ms fade out.
     */
    private void initialTransitionEffect() {
        int transition = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (transition) {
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
        }
    }
}
