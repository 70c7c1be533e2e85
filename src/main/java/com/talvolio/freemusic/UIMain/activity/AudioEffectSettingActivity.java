/*
 * Shows and edits the player's audio effects: five equalizer bands on vertical seek bars, bass
 * boost and virtualizer on circular controls, a line chart that traces the band values, and a
 * horizontal list of presets. Startup reads the shared state in AudioEffect, sets the controls
 * from it, and only then attaches the listeners. After that, user moves are forwarded through
 * MusicPlayerRemote as values scaled to 0..1, while changes made in code are animated and not sent
 * back. Preset change events from EventBus and effect failure callbacks from the player refresh
 * the views, and onDestroy detaches every listener before the views are unbound.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.adapter.AudioPresetAdapter;
import com.talvolio.freemusic.UIMain.adapter.MyPresetAdapter;
import com.talvolio.freemusic.UIMain.even.AudioPresetChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UIMain.view.IAudioView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.framework.equalizerview.CircleSeekbarButton;
import com.talvolio.freemusic.framework.layoutmanager.CenterLayoutManager;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;
import com.talvolio.freemusic.music.audioeffect.BassboostUtil;
import com.talvolio.freemusic.music.audioeffect.EqualizerUtil;
import com.talvolio.freemusic.music.audioeffect.MyAudioPreset;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AudioEffectSettingActivity extends MusicServiceActivity implements
        AudioEffect.AudioEffectFailedListener,
        SeekBar.OnSeekBarChangeListener,
        IAudioView {
    /**
     * Seek bar scale for a band: the progress is divided by this, so progress 500 is sent to the
     * player as 0.5f.
     */
    private static final int SEEKBAR_MAX = 1000;


    /**
     * The animation currently driving the controls. It is cancelled before a new one starts so two
     * animators never fight over the same progress values.
     */
    AnimatorSet animatorSet;
    @BindView(R.id.seekbarBasic1)
    protected VerticalSeekBar seekBar1;
    @BindView(R.id.seekbarBasic2)
    protected VerticalSeekBar seekBar2;
    @BindView(R.id.seekbarBasic3)
    protected VerticalSeekBar seekBar3;
    @BindView(R.id.seekbarBasic4)
    protected VerticalSeekBar seekBar4;
    @BindView(R.id.seekbarBasic5)
    protected VerticalSeekBar seekBar5;
    @BindView(R.id.bassBooster)
    protected CircleSeekbarButton bassBooster;
    @BindView(R.id.virtualizer)
    protected CircleSeekbarButton virtualizer;
    @BindView(R.id.audioPresetRecycleView)
    protected RecyclerView presetRecyclerView;
    @BindView(R.id.equalizerBlocker)
    protected ImageView equalizerBlocker;
    @BindView(R.id.bassboostBlocker)
    protected ImageView bassboostBlocker;
    @BindView(R.id.virtualizerBlocker)
    protected ImageView virtualizerBlocker;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.equalizerErrorBlocker)
    protected LinearLayout equalizerErrorBlocker;
    @BindView(R.id.background)
    protected RelativeLayout background;
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.lineChart)
    protected LineChartView chartView;
    @BindView(R.id.iconSpinner)
    protected AppCompatImageView iconSpinner;
    @BindView(R.id.spinner)
    protected TextView spinner;
    @BindView(R.id.equalizerSwitch)
    protected SwitchCompat equalizerSwitch;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.audioEffectHeader)
    protected CardView audioEffectHeader;
    @BindView(R.id.iconBack)
    protected AppCompatImageView backButton;
    @BindView(R.id.equalizerTitle1)
    protected ATEPrimaryTextView equalizerTitle1;
    @BindView(R.id.equalizerTitle2)
    protected ATEPrimaryTextView equalizerTitle2;
    @BindView(R.id.equalizerTitle3)
    protected ATEPrimaryTextView equalizerTitle3;
    @BindView(R.id.equalizerTitle4)
    protected ATEPrimaryTextView equalizerTitle4;
    @BindView(R.id.equalizerTitle5)
    protected ATEPrimaryTextView equalizerTitle5;
    @BindView(R.id.saveIcon)
    protected AppCompatImageView saveIcon;
    @BindView(R.id.equalizerSeekbarLinear)
    protected LinearLayout equalizerSeekbarLinear;
    @BindView(R.id.presetLayout)
    protected LinearLayout presetLayout;
    @BindView(R.id.equalizerTitleLinear)
    protected LinearLayout equalizerTitleLinear;

    /**
     * Grid paint for the chart, built in setUpChart and released in onDestroy.
     */
    private Paint paint;
    /**
     * The chart's single line, with one point per band, updated in place as bands move.
     */
    private LineSet dataset;
    private Unbinder unbinder;

    private AudioPresetAdapter audioPresetAdapter;

    /**
     * Kept in a field so the Glide request for the album art has a target that lives as long as
     * the activity.
     */
    private SimpleTarget<Bitmap> backgroundTarget;

    /**
     * Last bass boost step seen by its listener. -1 means none yet; repeats of the same step are
     * ignored.
     */
    private int progressBass = -1;
    /**
     * Last virtualizer step seen by its listener, used the same way as progressBass.
     */
    private int progressVir = -1;
    /**
     * Chart values for the five bands, in seek bar units. This is set to null in onDestroy, and
     * callbacks check for that before writing.
     */
    private float[] points = new float[]{0f, 0f, 0f, 0f, 0f};
    /**
     * Number of steps on the circular controls: a step is divided by this before it is passed to
     * BassboostUtil.denormalize, so step 10 becomes 0.5f.
     */
    private static final int CIRCLE_SEEKBAR_MAX = 20;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets up the whole screen, and the order matters. The locale is applied before
        // super.onCreate, the no-title feature is requested before any content is set, views are
        // bound only after setContentView, and the activity joins EventBus last, once every view
        // its handler touches exists.
        MyLog.d("musicactivity", "oncreate" + savedInstanceState);
        String language = AppPreferents.getInstance(this).getLocaleCode();
        // A null or empty saved locale code keeps the system locale, because the configuration is
        // left untouched.
        if (language != null && !language.equals("")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.locale = new Locale(language);
            res.updateConfiguration(conf, dm);
        }
        MyToast.isShowAble = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        checkNeededPermission();
        setContentView(R.layout.activity_audio_effect_settings);
        // Runs right after setContentView so the opening animation chosen in preferences replaces
        // the default one for this activity.
        initialTransitionEffect();
        unbinder = ButterKnife.bind(this);
        initialTheme();
        // Must run before initialListener: loadState sets the switch's checked state while no
        // change listener is attached yet, so that startup value is not written back to
        // preferences or sent to the player.
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Attaches every control listener. Save and preset-list clicks are only active while the
     * equalizer is on, and that rule is kept here and again each time the switch changes.
     */
    private void initialListener() {
        boolean equalizerEnabled = AudioEffect.isEqualizerEnable;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        boolean equalizerError = equalizerErrorBlocker.getVisibility() == View.VISIBLE;
        if (equalizerEnabled && !equalizerError) {
            saveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogSavePreset();
                }
            });
            presetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogPreset();
                }
            });
        } else {
            saveIcon.setOnClickListener(null);
            presetLayout.setOnClickListener(null);
        }
        // Turns the switch back on after initialConfiguration disabled it, while the listeners
        // were not yet attached, unless the equalizer error blocker is showing.
        equalizerSwitch.setEnabled(!equalizerError);
        // A set tag marks a programmatic check change that must be ignored once
        equalizerSwitch.setTag("TAG");
        equalizerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A tag means setChecked was called from code, as in updateAllDataWithAnimate. The
                // change is then skipped once, so a refresh from outside does not write to
                // preferences or call the player.
                if (equalizerSwitch.getTag() != null) {
                    equalizerSwitch.setTag(null);
                    return;
                }
                // A user toggle is saved under "equalizer", shows or hides the blocker over the
                // bands, applies the state through the player, and adds or removes the save and
                // preset-list click handlers.
                AppPreferents.getInstance(AudioEffectSettingActivity.this)
                        .setBoolean("equalizer", b);
                equalizerBlocker.setVisibility(b ? View.GONE : View.VISIBLE);
                MusicPlayerRemote.applyEqualizer(b);
                if (b) {
                    saveIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialogSavePreset();
                        }
                    });
                    presetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialogPreset();
                        }
                    });
                } else {
                    saveIcon.setOnClickListener(null);
                    presetLayout.setOnClickListener(null);
                }
            }
        });
        // Clears the tag on any touch so a real user toggle is never taken for a change made in
        // code, even if an earlier setChecked left the tag set because it did not change the
        // state.
        equalizerSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                equalizerSwitch.setTag(null);
                // Returning false lets the switch go on with its normal touch handling.
                return false;
            }
        });
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
        seekBar5.setOnSeekBarChangeListener(this);
        bassBooster.setOnProgressChangedListener(new CircleSeekbarButton.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("kimkakabasic", "basfrom user: " + progress + fromUser);
                // The control reports steps starting at 1, so one is subtracted. For example,
                // progress 11 becomes step 10, which is sent as 10/20 = 0.5f.
                int progressSetup = progress - 1;
                // The same step reported again, as can happen during animation, ends here and
                // makes no player call.
                if (progressSetup == progressBass) {
                    return;
                }
                progressBass = progressSetup;
                // Only user drags reach the player. Animated updates just record the step.
                if (fromUser) {
                    MusicPlayerRemote.setBassboostLevel(BassboostUtil.denormalize(progressSetup / (float) CIRCLE_SEEKBAR_MAX));
                }
            }
        });
        virtualizer.setOnProgressChangedListener(new CircleSeekbarButton.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("kimkakabasic", "vifrom user: " + progress + fromUser);
                // Same step offset and scaling as bass boost, but the result goes to the
                // virtualizer level.
                int progressSetup = progress - 1;
                if (progressSetup == progressVir) {
                    return;
                }
                progressVir = progressSetup;
                if (fromUser) {
                    MusicPlayerRemote.setVirtualizerLevel(BassboostUtil.denormalize(progressSetup / (float) CIRCLE_SEEKBAR_MAX));
                }
            }
        });

    }

    /**
     * Themes the screen. If the theme has a background drawable, it is decoded at screen size and
     * the album art is requested on top of it; otherwise the backdrop and surface are cleared. The
     * header, status bar and controls then take the theme colors.
     */
    private void initialTheme() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The theme reports R.drawable.ic_done when it has no background image, and in that case
        // the else branch shows no backdrop.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(
                    this.getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
            backDrop.setImageBitmap(bitmap);
            if (MyThemeStore.isUseSurface(this)) {
                surfaceImage.setVisibility(View.VISIBLE);
                // The surface starts at 0.4 alpha, and updateImage raises it to 0.7 once the album
                // art has loaded.
                surfaceImage.setAlpha(0.4f);
            } else {
                surfaceImage.setVisibility(View.GONE);
            }
            updateImage(width, height);
        } else {
            surfaceImage.setVisibility(View.GONE);
            backDrop.setImageBitmap(null);
        }
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        audioEffectHeader.setCardBackgroundColor(MyThemeStore.primaryColor(this));
        iconSpinner.setColorFilter(MyThemeStore.headerTextColor(this));
        spinner.setTextColor(MyThemeStore.headerTextColor(this));
        backButton.setColorFilter(MyThemeStore.headerTextColor(this));
        virtualizer.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(this));
        bassBooster.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(this));
    }

    /**
     * Loads the current song's album art into the backdrop at screen size. Memory and disk caching
     * are both skipped, so the bitmap is fetched fresh each time. With no current song, or an
     * empty art path, the themed backdrop stays as it is.
     */
    private void updateImage(int width, int height) {
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song == null) {
            return;
        }
        backgroundTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null bitmap leaves the themed background and the lighter surface as they were.
                if (resource != null) {
                    backDrop.setImageBitmap(resource);
                    surfaceImage.setAlpha(0.7f);
                }
            }
        };
        if (!StringUtils.isEmpty(song.getAlbumArt())) {
            Glide.with(this)
                    .load(song.getAlbumArt())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(width, height)
                    .into(backgroundTarget);
        }
    }

    /**
     * Reads the effect state, sets the controls, preset name and blockers from it, registers for
     * player failure callbacks, and builds the preset list, titles, seek bar positions and chart.
     * The switch stays disabled until initialListener runs.
     */
    private void initialConfiguration() {

        boolean equalizerEnabled = AudioEffect.isEqualizerEnable;
        // Read from preferences and passed to loadState, which does not use it.
        boolean useAudioPreset = AppPreferents.getInstance(this).getBoolean("audioMode", false);
        loadAudioPresetState();
        loadState(equalizerEnabled, useAudioPreset);
        MusicPlayerRemote.setAudioEffectErrorListener(this);
        equalizerSwitch.setEnabled(false);

        audioPresetAdapter = new AudioPresetAdapter(getApplicationContext(), this);
        presetRecyclerView.setHasFixedSize(true);
        // Horizontal preset list whose layout manager is the app's CenterLayoutManager. The list
        // is scrolled to the current preset by animateScrollRecyclerView.
        RecyclerView.LayoutManager layoutManager = new CenterLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        presetRecyclerView.setLayoutManager(layoutManager);
        presetRecyclerView.setAdapter(audioPresetAdapter);
        updateTitle();
        // Animates the controls from their layout defaults to the stored levels.
        updateSeekbarWithAnimate();
        setUpChart();
    }

    /**
     * Sets the blockers and switch from the player's failure flags. An equalizer that is enabled
     * but has failed shows only the error blocker, with presets and switch disabled. Otherwise
     * each failed effect gets its own blocker, and the band blocker follows the enabled flag.
     */
    private void loadState(boolean equalizerEnabled, boolean useAudioPreset) {
        if (equalizerEnabled && MusicPlayerRemote.isEqualizerFailed()) {
            equalizerErrorBlocker.setVisibility(View.VISIBLE);
            saveIcon.setOnClickListener(null);
            presetLayout.setOnClickListener(null);
            equalizerSwitch.setEnabled(false);

            equalizerBlocker.setVisibility(View.GONE);
            bassboostBlocker.setVisibility(View.GONE);
            virtualizerBlocker.setVisibility(View.GONE);

        } else {
            if (MusicPlayerRemote.isBassBoostFailed()) {
                bassboostBlocker.setVisibility(View.VISIBLE);
            } else {
                bassboostBlocker.setVisibility(View.GONE);
            }
            if (MusicPlayerRemote.isVirtualizerFailed()) {
                virtualizerBlocker.setVisibility(View.VISIBLE);
            }else {
                virtualizerBlocker.setVisibility(View.GONE);
            }
            equalizerErrorBlocker.setVisibility(View.GONE);
            equalizerSwitch.setEnabled(true);
            equalizerBlocker.setVisibility(equalizerEnabled ? View.GONE : View.VISIBLE);
        }
        // Runs in both branches, so the switch always shows the stored state, even when it is
        // disabled.
        equalizerSwitch.setChecked(equalizerEnabled);
    }

    /**
     * Labels the five bands with their center frequencies. If fewer than five frequencies are
     * known, the labels keep their layout text.
     */
    private void updateTitle(){
        if (EqualizerUtil.CENTER_FREQUENCY != null && EqualizerUtil.CENTER_FREQUENCY.length >= EqualizerUtil.NUMBER_OF_BANDS) {
            equalizerTitle1.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[0]));
            equalizerTitle2.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[1]));
            equalizerTitle3.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[2]));
            equalizerTitle4.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[3]));
            equalizerTitle5.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[4]));
        }
    }

    /**
     * Builds the chart's line from the band labels, with every point at 500. That value is the
     * middle of the 0..SEEKBAR_MAX span, and onProgressChanged then moves each point as its band
     * animates. If no band levels are known the chart is left empty.
     */
    private void setUpChart() {
        points = new float[EqualizerUtil.NUMBER_OF_BANDS];
        for (int i = 0; i < EqualizerUtil.NUMBER_OF_BANDS; i++) {
            points[i] = 500f;
        }
        dataset = new LineSet();
        if (AudioEffect.equalizerBandLevels == null) {
            return;
        }
        dataset.addPoint(equalizerTitle1.getText().toString(), points[0]);
        dataset.addPoint(equalizerTitle2.getText().toString(), points[1]);
        dataset.addPoint(equalizerTitle3.getText().toString(), points[2]);
        dataset.addPoint(equalizerTitle4.getText().toString(), points[3]);
        dataset.addPoint(equalizerTitle5.getText().toString(), points[4]);
        dataset.setColor(Color.YELLOW);
        dataset.setThickness(getResources().getDimensionPixelSize(R.dimen.line_chart));
        dataset.setSmooth(true);
        paint = new Paint();
        paint.setColor(MyThemeStore.primaryColor(this));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.line_chart));
        chartView.setXAxis(false);
        chartView.setYAxis(false);
        chartView.setYLabels(AxisRenderer.LabelPosition.NONE);
        chartView.setXLabels(AxisRenderer.LabelPosition.NONE);
        chartView.setGrid(10, 8, paint);
        // The visible range, -105 to 1080, is wider than the 0..1000 seek bar span, so points at
        // either end are not clipped at the chart edge.
        chartView.setAxisBorderValues(-105f, 1080f);
        chartView.addData(dataset);
        chartView.show();
    }

    /**
     * Asks for a name and saves the current settings as a new preset. The dialog cannot be
     * cancelled from outside and stays open until the name is valid or Cancel is pressed.
     */
    private void showDialogSavePreset() {
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        container.setLayoutParams(params);
        AlertDialog builder = new AlertDialog.Builder(this)
                .setView(container)
                .setTitle("Create Audio Preset")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Left empty because the real handler is attached after show(). This one would
                    // always close the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();
        LayoutInflater inflater = builder.getLayoutInflater();
        // The form is inflated into the container that was already given to the dialog as its
        // view.
        View dialog = inflater.inflate(R.layout.dialog_create_audio_preset, container);
        final EditText presetNameEditText = (EditText) dialog.findViewById(R.id.presetNameEditText);

        builder.setCancelable(false);
        // show() must come first: an AlertDialog only creates its buttons when it is shown, so
        // getButton would return null before this.
        builder.show();
        // Replaces the default positive handler so the dialog stays open on invalid input
        builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(presetNameEditText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter Preset name", Toast.LENGTH_SHORT).show();
                } else {
                    String name = presetNameEditText.getText().toString();
                    // A name that already exists in the preset table is refused with a toast, and
                    // the dialog stays open so the name can be changed.
                    if (AudioPresetDao.getInstance(getApplicationContext()).isContainsAudioName(name)) {
                        Toast.makeText(getApplicationContext(), "Preset name is already exists", Toast.LENGTH_SHORT).show();
                    } else {
                        // The save goes through MusicPlayerRemote under the given name, and then
                        // the dialog closes.
                        MusicPlayerRemote.saveAllToDatabase(name);
                        builder.cancel();
                    }
                }
            }
        });
    }

    /**
     * Opens a dialog listing saved presets through MyPresetAdapter. It is only reachable while the
     * equalizer is on, since its click handler is removed otherwise.
     */
    private void showDialogPreset() {
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        container.setLayoutParams(params);
        MaterialDialog builder = new MaterialDialog.Builder(this)
                .title("Audio Preset")
                .backgroundColor(MyThemeStore.listBackgroundColor(this))
                .customView(container, true)
                .positiveText(android.R.string.ok)
                .build();
        LayoutInflater inflater = builder.getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_audio_preset, container);
        final RecyclerView presetListRecyclerView = (RecyclerView) dialog.findViewById(R.id.presetList);
        presetListRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        presetListRecyclerView.setLayoutManager(layoutManager2);
        MyPresetAdapter myPresetAdapter = new MyPresetAdapter(getApplicationContext());
        presetListRecyclerView.setAdapter(myPresetAdapter);
        builder.show();
    }

    /**
     * Runs on the thread that posted the event. It updates views, so it relies on the event being
     * posted from the UI thread. The preset name is always refreshed, and the controls are also
     * re-animated when the event says everything changed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAudioPresetChange(AudioPresetChangeEvent audioPresetChangeEvent) {
        loadAudioPresetState();
        Log.d("kimkakapreset", "audioPresetChangeEvent.isChangeAll" + audioPresetChangeEvent.isChangeAll);
        if (audioPresetChangeEvent.isChangeAll) {
            updateAllDataWithAnimate();
        }
    }

    // -1 is the custom preset, values below -1 are built-in presets, others are saved preset ids
    private void loadAudioPresetState() {
        // Example: a value of -2 shows PRESET_NAMES[0] and -3 shows PRESET_NAMES[1]. Only the
        // custom preset can be saved, so the save icon is shown only for -1.
        if (AudioEffect.currentAudioPreset == -1) {
            spinner.setText("Custom");
            saveIcon.setVisibility(View.VISIBLE);

        } else if (AudioEffect.currentAudioPreset < -1) {
            saveIcon.setVisibility(View.GONE);
            spinner.setText(MyAudioPreset.PRESET_NAMES[Math.abs(AudioEffect.currentAudioPreset + 2)]);
        } else {
            saveIcon.setVisibility(View.GONE);
            // A saved id that is no longer in the table leaves the previous label in place.
            if (AudioPresetDao.getInstance(this).findById(AudioEffect.currentAudioPreset) != null) {
                spinner.setText(AudioPresetDao.getInstance(this).findById(AudioEffect.currentAudioPreset).getName());
            }
        }
    }

    /**
     * Leaves EventBus first so no preset event arrives while teardown is under way. It then
     * detaches the player error listener and every control listener, cancels any running
     * animation, and drops chart data, so late callbacks find nothing to update. The views are
     * unbound just before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        bassBooster.setOnProgressChangedListener(null);
        virtualizer.setOnProgressChangedListener(null);
        MusicPlayerRemote.setAudioEffectErrorListener(null);
        audioPresetAdapter.releaseData();
        audioPresetAdapter = null;
        seekBar1.setOnSeekBarChangeListener(null);
        seekBar2.setOnSeekBarChangeListener(null);
        seekBar3.setOnSeekBarChangeListener(null);
        seekBar4.setOnSeekBarChangeListener(null);
        seekBar5.setOnSeekBarChangeListener(null);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = null;
        dataset = null;
        points = null;
        paint = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Called for drags and for animator-driven changes alike. The chart always follows the band;
     * only drags are sent to the player, scaled by SEEKBAR_MAX.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        Log.d("kimkakaaudiob", "onProgressChanged");
        short bandId = seekBarToBandNo(seekBar);
        // points is null after onDestroy, and then the chart is not touched.
        if (points != null) {
            points[bandId] = i;
            dataset.updateValues(points);
            chartView.notifyDataUpdate();
        }

        if (fromUser) {
            // When a built-in equalizer preset is active, a manual change scrolls the preset list
            // to position 1. The adapter is also refreshed so its highlight can follow the new
            // state.
            if (AudioEffect.currentEqualizerPreset != -1) {
                animateScrollToBeginRecyclerView();
            }
            MusicPlayerRemote.setEqualizerBandLevel(bandId, i / (float) (SEEKBAR_MAX));
            audioPresetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Animates all seven controls over 750 ms from where they are now to the levels stored in
     * AudioEffect, then scrolls the preset list to the current preset. Animated changes arrive as
     * non-user progress, so they update the chart without sending levels back to the player.
     */
    public void updateSeekbarWithAnimate() {
        Log.d("kimkakaaudiob", "updateseek");
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (AudioEffect.equalizerBandLevels == null) {
            return;
        }
        // Works on a copy, so a change to the shared array during the animation does not alter the
        // targets. An array shorter than five bands falls back to all zeros.
        short[] equalizerBandLevels = AudioEffect.equalizerBandLevels.clone();
        if (equalizerBandLevels == null || equalizerBandLevels.length < EqualizerUtil.NUMBER_OF_BANDS) {
            equalizerBandLevels = new short[]{0, 0, 0, 0, 0};
        }
        short bassboostStrength = AudioEffect.bassBoosterLength;
        short virtualizerStrength = AudioEffect.virtualizerLength;
        Log.d("kimkakacheck", "bassboostStrength" + bassboostStrength);
        // Sets the last-seen values the circular listeners compare against before the animation
        // starts reporting steps.
        progressBass = bassboostStrength;
        progressVir = virtualizerStrength;
        ObjectAnimator animator1 = ObjectAnimator.ofInt(seekBar1, "progress",
                new int[]{seekBar1.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[0])});
        ObjectAnimator animator2 = ObjectAnimator.ofInt(seekBar2, "progress",
                new int[]{seekBar2.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[1])});
        ObjectAnimator animator3 = ObjectAnimator.ofInt(seekBar3, "progress",
                new int[]{seekBar3.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[2])});
        ObjectAnimator animator4 = ObjectAnimator.ofInt(seekBar4, "progress",
                new int[]{seekBar4.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[3])});
        ObjectAnimator animator5 = ObjectAnimator.ofInt(seekBar5, "progress",
                new int[]{seekBar5.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[4])});
        ObjectAnimator animator6 = ObjectAnimator.ofInt(bassBooster, "progress",
                new int[]{bassBooster.getProgress(), BassboostUtil.normalize(bassboostStrength)});
        ObjectAnimator animator7 = ObjectAnimator.ofInt(virtualizer, "progress",
                new int[]{virtualizer.getProgress(), BassboostUtil.normalize(virtualizerStrength)});
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5, animator6, animator7);
        animatorSet.setDuration(750);
        animatorSet.start();
        animateScrollRecyclerView();
    }

    /**
     * Full refresh after an outside change: the blocker and switch follow the enabled flag, the
     * controls animate to the stored levels, and the preset list is redrawn.
     */
    public void updateAllDataWithAnimate() {
        Log.d("kimkakaaudiob", "yupdateall");
        boolean equalizerEnabled = AudioEffect.isEqualizerEnable;
        equalizerBlocker.setVisibility(equalizerEnabled ? View.GONE : View.VISIBLE);
        // Tags the switch so its listener ignores this change, which came from code.
        equalizerSwitch.setTag("TAG");
        equalizerSwitch.setChecked(equalizerEnabled);
        updateSeekbarWithAnimate();
        audioPresetAdapter.notifyDataSetChanged();
    }

    /**
     * Brings the current preset into view, using the position the adapter reports for it.
     */
    private void animateScrollRecyclerView() {
        presetRecyclerView.smoothScrollToPosition(audioPresetAdapter.getPositionCurrentPreset());
    }

    private void animateScrollToBeginRecyclerView() {
        presetRecyclerView.smoothScrollToPosition(1);
    }

    /**
     * Maps a band seek bar to its band index, 0 to 4, for the chart and the player. Any other seek
     * bar throws.
     */
    private static short seekBarToBandNo(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbarBasic1:
                return 0;
            case R.id.seekbarBasic2:
                return 1;
            case R.id.seekbarBasic3:
                return 2;
            case R.id.seekbarBasic4:
                return 3;
            case R.id.seekbarBasic5:
                return 4;
            default:
                throw new IllegalArgumentException();
        }
    }


    /**
     * Player callback for an equalizer failure: it logs a custom event to Answers, then covers the
     * bands with the error blocker and disables the switch and preset actions, as loadState does
     * on a restart.
     */
    @Override
    public void onEqualizerFailed() {
        Answers.getInstance().logCustom(new CustomEvent("Equalizer error!!!"));
        equalizerErrorBlocker.setVisibility(View.VISIBLE);
        saveIcon.setOnClickListener(null);
        presetLayout.setOnClickListener(null);
        equalizerSwitch.setEnabled(false);
    }

    /**
     * Shows only the bass boost blocker; the equalizer and virtualizer keep working.
     */
    @Override
    public void onBassBoostFailed() {
        Answers.getInstance().logCustom(new CustomEvent("BassBoost error!!!"));
        bassboostBlocker.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the virtualizer blocker; the other effects stay usable.
     */
    @Override
    public void onVirtualizerFailed() {
        Answers.getInstance().logCustom(new CustomEvent("Virtualizer error!!!"));
        virtualizerBlocker.setVisibility(View.VISIBLE);
    }

    /**
     * Preset-only refresh: only the five bands are animated, over 550 ms, so bass boost and
     * virtualizer stay where they are. The chart values are rebuilt first, unless onDestroy has
     * already cleared them.
     */
    @Override
    public void updateSeekbarPresetWithAnimate() {
        Log.d("kimkakaaudiob", "updatepreset");
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        short[] equalizerBandLevels = AudioEffect.equalizerBandLevels;
        if (equalizerBandLevels == null) {
            return;
        }
        if (equalizerBandLevels.length < EqualizerUtil.NUMBER_OF_BANDS) {
            equalizerBandLevels = new short[]{0, 0, 0, 0, 0};
        }
        if (points != null) {
            points = new float[EqualizerUtil.NUMBER_OF_BANDS];
            for (int i = 0; i < points.length; i++) {
                points[i] = EqualizerUtil.normalize(equalizerBandLevels[i]);
            }
        }
        ObjectAnimator animator1 = ObjectAnimator.ofInt(seekBar1, "progress",
                new int[]{seekBar1.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[0])});
        ObjectAnimator animator2 = ObjectAnimator.ofInt(seekBar2, "progress",
                new int[]{seekBar2.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[1])});
        ObjectAnimator animator3 = ObjectAnimator.ofInt(seekBar3, "progress",
                new int[]{seekBar3.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[2])});
        ObjectAnimator animator4 = ObjectAnimator.ofInt(seekBar4, "progress",
                new int[]{seekBar4.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[3])});
        ObjectAnimator animator5 = ObjectAnimator.ofInt(seekBar5, "progress",
                new int[]{seekBar5.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[4])});
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5);
        animatorSet.setDuration(550);
        animatorSet.start();
        animateScrollRecyclerView();
    }
    /**
     * Closes the screen and applies the exit animation for the same transition code that
     * initialTransitionEffect used to open it. Code 9 is the default, and any code not listed
     * keeps the system animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int transitionEffectCode = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (transitionEffectCode) {
            case 9: {
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            }
            case 8: {
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            }
            case 7: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            }
            case 6: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            }
            case 5: {
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            }
            case 4: {
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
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
            case 1: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            }
            default: {
                break;
            }
        }
    }
    /**
     * Picks the opening animation from the transitionOpenActivity preference, defaulting to 9. For
     * several codes, onBackPressed uses the mirrored pair when the screen closes.
     */
    private void initialTransitionEffect() {
        int transitionEffectCode = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (transitionEffectCode) {
            case 9: {
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            }
            case 8: {
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            }
            case 7: {
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            }
            case 6: {
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            }
            case 5: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            }
            case 4: {
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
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
            case 1: {
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            }
            default: {
                break;
            }
        }
    }

}
