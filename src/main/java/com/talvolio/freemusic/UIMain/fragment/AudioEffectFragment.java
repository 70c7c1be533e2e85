/*
 * Drives the audio-effect settings screen: five vertical band seekbars with a line chart that
 * mirrors them, bass-boost and virtualizer dials, an equalizer on/off switch, a horizontal preset
 * strip, and dialogs to save or pick presets. Views are bound in onCreateView, and onViewCreated
 * then loads state from the static fields of AudioEffect before attaching listeners, so the first
 * programmatic setChecked and the seekbar animations do not send values back to the player. User
 * gestures go to MusicPlayerRemote, and preset changes return through EventBus to refresh the
 * labels and controls. Failure callbacks from MusicPlayerRemote show blocker overlays.
 * onDestroyView unregisters, detaches every listener and unbinds the views last.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.AudioPresetAdapter;
import com.talvolio.freemusic.UIMain.adapter.MyPresetAdapter;
import com.talvolio.freemusic.UIMain.even.AudioPresetChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UIMain.view.IAudioView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.framework.equalizerview.CircleSeekbarButton;
import com.talvolio.freemusic.framework.layoutmanager.CenterLayoutManager;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;
import com.talvolio.freemusic.music.audioeffect.BassboostUtil;
import com.talvolio.freemusic.music.audioeffect.EqualizerUtil;
import com.talvolio.freemusic.music.audioeffect.MyAudioPreset;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the player's effect-failure listener and as the SeekBar listener for all five band
 * seekbars. seekBarToBandNo tells the bands apart by view id.
 */
public class AudioEffectFragment extends MainFragment implements AudioEffect.AudioEffectFailedListener, SeekBar.OnSeekBarChangeListener, IAudioView {
    /**
     * Band seekbar range. A progress of p is sent to the player as p / 1000f, so 500 becomes 0.5
     * and 1000 becomes 1.0.
     */
    private static final int SEEKBAR_MAX = 1000;
    /**
     * Divisor for the dial progress. A dial value of 11 becomes 10 after the offset of one, and 10
     * / 20 = 0.5 is passed to BassboostUtil.denormalize.
     */
    private static final int CIRCLE_SEEKBAR_MAX = 20;
    /**
     * Holds the running progress animation so a newer animation or onDestroyView can cancel it
     * before starting or releasing.
     */
    AnimatorSet animatorSet;
    private AudioPresetAdapter audioPresetAdapter;
    private LineSet dataset;
    private Paint paint;
    /**
     * Last offset dial value seen. -1 means nothing has been seen yet. Repeated callbacks with the
     * same value are ignored by comparing against this field.
     */
    private int progressBass = -1;
    private int progressVir = -1;
    /**
     * Chart values, one per band, on the same 0..1000 scale as the seekbars. Set to null on
     * release, which the progress callback checks before touching the chart.
     */
    private float[] points = {0f, 0f, 0f, 0f, 0f};
    /**
     * Kept from ButterKnife.bind so the bound view fields can be released in releaseData.
     */
    private Unbinder unbinder;

    @BindView(R.id.status_bar)
    protected View statusBar;

    @BindView(R.id.scrollView)
    protected ScrollView scrollView;

    @BindView(R.id.equalizerSwitch)
    protected SwitchCompat equalizerSwitch;
    @BindView(R.id.equalizerBlocker)
    protected ImageView equalizerBlocker;

    @BindView(R.id.equalizerErrorBlocker)
    protected LinearLayout equalizerErrorBlocker;

    @BindView(R.id.bassboostBlocker)
    protected ImageView bassboostBlocker;

    @BindView(R.id.virtualizerBlocker)
    protected ImageView virtualizerBlocker;


    @BindView(R.id.audioPresetRecycleView)
    protected RecyclerView presetRecyclerView;

    @BindView(R.id.saveIcon)
    protected AppCompatImageView saveIcon;


    @BindView(R.id.bassBooster)
    protected CircleSeekbarButton bassBooster;
    @BindView(R.id.virtualizer)
    protected CircleSeekbarButton virtualizer;

    @BindView(R.id.equalizerTitleLinear)
    protected LinearLayout equalizerTitleLinear;
    @BindView(R.id.equalizerSeekbarLinear)
    protected LinearLayout equalizerSeekbarLinear;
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
    @BindView(R.id.lineChart)
    protected LineChartView chartView;
    @BindView(R.id.presetLayout)
    protected LinearLayout presetLayout;

    @BindView(R.id.spinner)
    protected TextView spinner;
    @BindView(R.id.iconSpinner)
    protected AppCompatImageView iconSpinner;
    @BindView(R.id.iconDrawer)
    protected AppCompatImageView iconDrawer;

    @BindView(R.id.audioEffectHeader)
    protected CardView audioEffectHeader;

    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AudioEffectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_audio_effect_settings, container, false);
        // Must run before initialTheme and every later step, because all @BindView fields are null
        // until this call.
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }


    private void initialTheme() {
        // The status bar, header card and drawer icon use the theme's primary colour. Header text
        // and icons use its header text colour, so they stay readable on that background.
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        audioEffectHeader.setCardBackgroundColor(MyThemeStore.primaryColor(getContext()));
        iconDrawer.setColorFilter(MyThemeStore.headerTextColor(getContext()));

        spinner.setTextColor(MyThemeStore.headerTextColor(getContext()));
        iconSpinner.setColorFilter(MyThemeStore.headerTextColor(getContext()));

        virtualizer.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
        bassBooster.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initialConfiguration runs before initialListener, so loadState's setChecked and the
        // first seekbar animation happen before any listener is attached. EventBus registration
        // comes last, once the views are ready for preset events.
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
    }

    private void initialListener() {
        // Read once here, so the save and preset click handlers match the equalizer state at the
        // time the screen was built. Later toggles rewire them in the switch listener.
        final boolean isEqualizerEnable = AudioEffect.isEqualizerEnable;

        iconDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });

        final boolean isEqualizerFailed = isEqualizerEnable && MusicPlayerRemote.isEqualizerFailed();
        if (isEqualizerEnable && !isEqualizerFailed) {
            saveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogSavePreset();
                }
            });
            presetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogPreset2();
                }
            });
        } else {
            saveIcon.setOnClickListener(null);
            presetLayout.setOnClickListener(null);
        }
        // Re-enables the switch that initialConfiguration disabled while state was loading,
        // unless the equalizer has failed.
        equalizerSwitch.setEnabled(!isEqualizerFailed);
        // A non-null tag marks a programmatic change that the listener should skip once
        equalizerSwitch.setTag("TAG");
        // On a real toggle, saves the choice under the "equalizer" preference key, hides or shows
        // the overlay over the bands, applies the state to the player, and attaches or removes the
        // preset handlers, so saving and choosing presets only work while the equalizer is on.
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (equalizerSwitch.getTag() != null) {
                    equalizerSwitch.setTag(null);
                    return;
                }
                AppPreferents.getInstance(getContext()).setBoolean("equalizer", isChecked);
                equalizerBlocker.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                MusicPlayerRemote.applyEqualizer(isChecked);

                if (isChecked) {
                    saveIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogSavePreset();
                        }
                    });
                    presetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogPreset2();
                        }
                    });
                } else {
                    saveIcon.setOnClickListener(null);
                    presetLayout.setOnClickListener(null);
                }

            }
        });
        // Any touch clears the skip tag before the toggle is delivered. A tag left over from a
        // setChecked call that did not change the state therefore cannot swallow the user's
        // toggle. Returning false leaves the normal touch handling in place.
        equalizerSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                equalizerSwitch.setTag(null);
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

                // The dial value is offset by one before use. A dial at 1 maps to 0.
                int progressBass = progress - 1;

                // The field is updated even for non-user changes, so an animation that ends on the
                // same value as the next callback does not resend it. Only user changes reach the
                // player.
                if (progressBass == AudioEffectFragment.this.progressBass) return;
                AudioEffectFragment.this.progressBass = progressBass;
                if (!fromUser) return;

                MusicPlayerRemote.setBassboostLevel(BassboostUtil.denormalize(progressBass / (float) CIRCLE_SEEKBAR_MAX));
            }
        });

        virtualizer.setOnProgressChangedListener(new CircleSeekbarButton.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("kimkakabasic", "vifrom user: " + progress + fromUser);
                // Same offset, de-duplication and user-only rule as the bass-boost dial. The level
                // is scaled through BassboostUtil as well.
                int progressVirtual = progress - 1;
                if (progressVirtual == AudioEffectFragment.this.progressVir) return;
                AudioEffectFragment.this.progressVir = progressVirtual;
                if (!fromUser) return;

                MusicPlayerRemote.setVirtualizerLevel(BassboostUtil.denormalize(progressVirtual / (float) CIRCLE_SEEKBAR_MAX));
            }
        });


    }

    /**
     * Builds the dialog around an empty FrameLayout that the preset-name layout is then inflated
     * into.
     */
    private void showDialogSavePreset() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(frameLayout)
                .setTitle("Create Audio Preset")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Replaced after show() so the dialog stays open on invalid input
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();
        // Inflating with frameLayout as root attaches the layout to it, so the returned view is
        // the frame, and the EditText is found inside it.
        View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_create_audio_preset, frameLayout);
        final EditText presetNameEditText = dialogView.findViewById(R.id.presetNameEditText);
        // Non-cancelable, so only the buttons close the dialog and the name check below cannot be
        // bypassed by tapping outside.
        dialog.setCancelable(false);
        dialog.show();
        // The positive button exists only after show(). This handler does not close the dialog by
        // itself, so the dialog stays open on an empty name, which shows a toast, or on a name
        // already stored by AudioPresetDao, which shows another toast. Only a new name saves the
        // current settings with saveAllToDatabase and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (StringUtils.isEmpty(presetNameEditText.getText().toString())) {
                        Toast.makeText(getContext(), "Please enter Preset name", Toast.LENGTH_SHORT).show();
                    } else {
                        String presetName = presetNameEditText.getText().toString();
                        if (AudioPresetDao.getInstance(getContext()).isContainsAudioName(presetName)) {
                            Toast.makeText(getContext(), "Preset name is already exists", Toast.LENGTH_SHORT).show();
                        } else {
                            MusicPlayerRemote.saveAllToDatabase(presetName);
                            dialog.cancel();
                        }
                    }
                } catch (Exception e) {
                    Log.e("AudioEffectFragment", "Saving preset failed", e);
                    Toast.makeText(getContext(), "Could not save preset", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a MaterialDialog listing presets through MyPresetAdapter. The list is inflated into a
     * FrameLayout that is passed as a scrollable custom view, and the OK button just dismisses the
     * dialog.
     */
    private void showDialogPreset2() {

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Audio Preset")
                .backgroundColor(MyThemeStore.listBackgroundColor(getContext()))
                .customView(frameLayout, true)
                .positiveText(android.R.string.ok)
                .build();
        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_audio_preset, frameLayout);
        RecyclerView recyclerView = view.findViewById(R.id.presetList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the application context, so it does not hold on to the activity.
        recyclerView.setAdapter(new MyPresetAdapter(getActivity().getApplicationContext()));
        dialog.show();
    }

    /**
     * Order matters here. Preset labels and the switch state are set first, then the preset strip.
     * updateTitle must run before setUpChart, because the chart uses the title texts as its x
     * labels, and before updateSeekbarWithAnimate starts moving the bars.
     */
    private void initialConfiguration() {
        boolean isEqualizerEnable = AudioEffect.isEqualizerEnable;
        loadAudioPresetState();
        loadState(isEqualizerEnable);
        MusicPlayerRemote.setAudioEffectErrorListener(this);

        // Kept disabled until initialListener enables it, so the switch cannot be toggled before
        // its listener exists.
        equalizerSwitch.setEnabled(false);
        audioPresetAdapter = new AudioPresetAdapter(getActivity().getApplicationContext(), this);
        presetRecyclerView.setHasFixedSize(true);
        presetRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        presetRecyclerView.setAdapter(audioPresetAdapter);
        updateTitle();
        updateSeekbarWithAnimate();
        setUpChart();
    }

    /**
     * If the equalizer is meant to be on but has failed, the error overlay replaces every
     * per-effect overlay and preset actions are removed. Otherwise each effect's overlay shows its
     * own failure, and the band overlay shows only while the equalizer is off.
     */
    private void loadState(boolean isEqualizerEnable) {
        if (isEqualizerEnable && MusicPlayerRemote.isEqualizerFailed()) {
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
            } else {
                virtualizerBlocker.setVisibility(View.GONE);
            }
            equalizerErrorBlocker.setVisibility(View.GONE);
            equalizerSwitch.setEnabled(true);
            equalizerBlocker.setVisibility(isEqualizerEnable ? View.GONE : View.VISIBLE);

        }
        // No listener is attached yet when this runs from initialConfiguration, so this only sets
        // the visible state.
        equalizerSwitch.setChecked(isEqualizerEnable);
    }


    private void updateTitle() {
        // All five titles need five center frequencies. With fewer or none, the labels keep their
        // layout text.
        if (EqualizerUtil.CENTER_FREQUENCY == null || EqualizerUtil.CENTER_FREQUENCY.length < EqualizerUtil.NUMBER_OF_BANDS)
            return;


        equalizerTitle1.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[0]));
        equalizerTitle2.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[1]));
        equalizerTitle3.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[2]));
        equalizerTitle4.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[3]));
        equalizerTitle5.setText(EqualizerUtil.formatFrequencyText(EqualizerUtil.CENTER_FREQUENCY[4]));
    }

    private void setUpChart() {
        // Starts every band at 500, the middle of the 0..1000 seekbar range. The progress
        // callbacks driven by the first animation then move the line to the real levels.
        points = new float[EqualizerUtil.NUMBER_OF_BANDS];
        for (int i = 0; i < EqualizerUtil.NUMBER_OF_BANDS; i++) {
            points[i] = 500.0f;
        }
        dataset = new LineSet();
        // Without band levels the chart gets no points and is left unconfigured. The progress
        // callback still writes into points, but the line is never shown.
        if (AudioEffect.equalizerBandLevels == null) return;
        dataset.addPoint(equalizerTitle1.getText().toString(), points[0]);
        dataset.addPoint(equalizerTitle2.getText().toString(), points[1]);
        dataset.addPoint(equalizerTitle3.getText().toString(), points[2]);
        dataset.addPoint(equalizerTitle4.getText().toString(), points[3]);
        dataset.addPoint(equalizerTitle5.getText().toString(), points[4]);
        dataset.setColor(Color.YELLOW);
        dataset.setThickness(getResources().getDimensionPixelSize(R.dimen.line_chart));
        dataset.setSmooth(true);
        paint = new Paint();
        paint.setColor(MyThemeStore.primaryColor(getContext()));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.line_chart));
        chartView.setXAxis(false);
        chartView.setYAxis(false);
        chartView.setYLabels(AxisRenderer.LabelPosition.NONE);
        chartView.setXLabels(AxisRenderer.LabelPosition.NONE);
        // The grid uses the same primary colour as the header, and axes and labels are hidden, so
        // only the smoothed line and grid are drawn.
        chartView.setGrid(10, 8, paint);
        // The y range reaches slightly past 0..1000, leaving a margin so the thick line at the
        // extremes is not clipped.
        chartView.setAxisBorderValues(-105, 1080);
        chartView.addData(dataset);
        chartView.show();
    }

    /**
     * POSTING mode runs this on the thread that posted the event. The handler touches views, so
     * posts must come from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAudioPresetChange(AudioPresetChangeEvent audioPresetChangeEvent) {
        loadAudioPresetState();
        Log.d("kimkakapreset", "audioPresetChangeEvent.isChangeAll" + audioPresetChangeEvent.isChangeAll);
        // Every event refreshes the preset label. Only events marked isChangeAll also re-sync the
        // switch, bars, dials and preset strip.
        if (audioPresetChangeEvent.isChangeAll) {
            updateAllDataWithAnimate();
        }
    }

    private void loadAudioPresetState() {
        // -1 means the current settings are custom, and only then can they be saved as a new
        // preset.
        if (AudioEffect.currentAudioPreset == -1) {
            spinner.setText("Custom");
            saveIcon.setVisibility(View.VISIBLE);
        } else if (AudioEffect.currentAudioPreset < -1) {
            saveIcon.setVisibility(View.GONE);
            spinner.setText(MyAudioPreset.PRESET_NAMES[Math.abs(AudioEffect.currentAudioPreset + 2)]);
        } else {
            // Non-negative values are ids of stored presets. If the id is not found, the label
            // keeps its previous text.
            saveIcon.setVisibility(View.GONE);
            if (AudioPresetDao.getInstance(getContext()).findById(AudioEffect.currentAudioPreset) != null)
                spinner.setText(AudioPresetDao.getInstance(getContext()).findById(AudioEffect.currentAudioPreset).getName());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so a preset event arriving during teardown cannot reach views that
        // releaseData is about to unbind.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    /**
     * Listeners are detached from the views before the unbind at the end, because the unbind
     * releases the bound fields that the earlier calls use.
     */
    private void releaseData() {
        bassBooster.setOnProgressChangedListener(null);
        virtualizer.setOnProgressChangedListener(null);
        // Detaches this fragment from MusicPlayerRemote so failure callbacks no longer reach a
        // destroyed view.
        MusicPlayerRemote.setAudioEffectErrorListener(null);
        audioPresetAdapter.releaseData();
        audioPresetAdapter = null;
        seekBar1.setOnSeekBarChangeListener(null);
        seekBar2.setOnSeekBarChangeListener(null);
        seekBar3.setOnSeekBarChangeListener(null);
        seekBar4.setOnSeekBarChangeListener(null);
        seekBar5.setOnSeekBarChangeListener(null);
        // Cancelling stops the animators from calling setProgress on views that are being torn
        // down.
        if (animatorSet != null)
            animatorSet.cancel();
        animatorSet = null;
        dataset = null;
        // Setting points to null makes any late seekbar callback skip the chart update.
        points = null;
        paint = null;
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onBackPress() {
        // Leaving this screen with back delegates to MainActivity's exit handling. When detached,
        // only an analytics event is logged.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onClickExit();
        } else {

            Answers.getInstance().logCustom(new CustomEvent("Loi onbackpress Audio"));
        }


    }

    /**
     * Shows the error overlay, disables the switch and removes preset actions. The switch listener
     * is replaced with a no-op, so later check changes no longer write the preference or reapply
     * the equalizer.
     */
    @Override
    public void onEqualizerFailed() {
        Answers.getInstance().logCustom(new CustomEvent("Equalizer error!!!"));
        equalizerErrorBlocker.setVisibility(View.VISIBLE);
        equalizerSwitch.setEnabled(false);
        saveIcon.setOnClickListener(null);
        presetLayout.setOnClickListener(null);
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void onBassBoostFailed() {
        Answers.getInstance().logCustom(new CustomEvent("BassBoost error!!!"));
        bassboostBlocker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVirtualizerFailed() {
        Answers.getInstance().logCustom(new CustomEvent("Virtualizer error!!!"));
        virtualizerBlocker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("kimkakaaudiob", "onProgressChanged");
        short band = seekBarToBandNo(seekBar);
        if (points != null) {
            points[band] = progress;
            dataset.updateValues(points);
            chartView.notifyDataUpdate();
        }
        if (!fromUser) return;

        // A drag while a preset is selected turns the settings into a custom preset, so the strip
        // scrolls back toward its start.
        if (AudioEffect.currentEqualizerPreset != -1)
            animateScrollToBeginRecyclerView();

        //notify audioPreset change
        MusicPlayerRemote.setEqualizerBandLevel(band, progress / (float) SEEKBAR_MAX);
        // Redraws the strip so the selection highlight reflects the change.
        audioPresetAdapter.notifyDataSetChanged();


    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Cancels any running animation first, so two animators do not fight over the same seekbars.
     * The static band levels are cloned before reading, and fewer than five levels fall back to
     * flat zeros.
     */
    public void updateSeekbarWithAnimate() {
        Log.d("kimkakaaudiob", "updateseek");
        if (animatorSet != null)
            animatorSet.cancel();

        if (AudioEffect.equalizerBandLevels == null) return;
        short[] equalizerBandLevels = AudioEffect.equalizerBandLevels.clone();
        if (equalizerBandLevels == null || equalizerBandLevels.length < EqualizerUtil.NUMBER_OF_BANDS)
            equalizerBandLevels = new short[]{0, 0, 0, 0, 0};
        short bassBoosterStrength = AudioEffect.bassBoosterLength;
        short virtualizerStrength = AudioEffect.virtualizerLength;
        Log.d("kimkakacheck", "bassboostStrength" + bassBoosterStrength);
        // The raw strengths are stored here before the dials are animated to their normalized
        // values. The dial callbacks compare against these fields.
        progressBass = bassBoosterStrength;
        progressVir = virtualizerStrength;
        // Each animator drives the view's progress property from its current value to the
        // normalized target. This reaches onProgressChanged with fromUser false, so the chart
        // updates without resending levels to the player.
        ObjectAnimator animation1 = ObjectAnimator.ofInt(seekBar1, "progress", seekBar1.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[0]));
        ObjectAnimator animation2 = ObjectAnimator.ofInt(seekBar2, "progress", seekBar2.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[1]));
        ObjectAnimator animation3 = ObjectAnimator.ofInt(seekBar3, "progress", seekBar3.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[2]));
        ObjectAnimator animation4 = ObjectAnimator.ofInt(seekBar4, "progress", seekBar4.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[3]));
        ObjectAnimator animation5 = ObjectAnimator.ofInt(seekBar5, "progress", seekBar5.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[4]));
        ObjectAnimator animation6 = ObjectAnimator.ofInt(bassBooster, "progress", bassBooster.getProgress(), BassboostUtil.normalize(bassBoosterStrength));
        ObjectAnimator animation7 = ObjectAnimator.ofInt(virtualizer, "progress", virtualizer.getProgress(), BassboostUtil.normalize(virtualizerStrength));
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animation1, animation2, animation3, animation4, animation5, animation6, animation7);
        animatorSet.setDuration(750);
        animatorSet.start();
        // Scrolls the preset strip to the current preset while the 750 ms animation runs.
        animateScrollRecyclerView();

    }

    /**
     * Re-syncs the whole screen after a preset change from elsewhere. The tag is set before
     * setChecked, so the switch listener skips this one change and does not rewrite the preference
     * or reapply the equalizer.
     */
    public void updateAllDataWithAnimate() {
        Log.d("kimkakaaudiob", "yupdateall");
        boolean isEqualizerEnable = AudioEffect.isEqualizerEnable;
        equalizerBlocker.setVisibility(isEqualizerEnable ? View.GONE : View.VISIBLE);
        equalizerSwitch.setTag("TAG");
        equalizerSwitch.setChecked(isEqualizerEnable);
        updateSeekbarWithAnimate();
        audioPresetAdapter.notifyDataSetChanged();

    }

    private void animateScrollRecyclerView() {
        // The target position comes from the adapter, which knows where the current preset sits in
        // the strip.
        presetRecyclerView.smoothScrollToPosition(audioPresetAdapter.getPositionCurrentPreset());

    }

    private void animateScrollToBeginRecyclerView() {
        presetRecyclerView.smoothScrollToPosition(1);
    }

    /**
     * Maps each band seekbar's view id to its band index 0..4. Any other SeekBar throws
     * IllegalArgumentException, so only the five band seekbars may use this fragment as their
     * listener.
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

    @Override
    public void updateSeekbarPresetWithAnimate() {
        Log.d("kimkakaaudiob", "updatepreset");
        if (animatorSet != null)
            animatorSet.cancel();
        short[] equalizerBandLevels = AudioEffect.equalizerBandLevels;
        if (equalizerBandLevels == null) return;
        if (equalizerBandLevels.length < EqualizerUtil.NUMBER_OF_BANDS)
            equalizerBandLevels = new short[]{0, 0, 0, 0, 0};
        // Only rebuilds the chart values while the fragment has not released them. Each value is
        // set to the normalized band level, on the same scale the seekbars use.
        if (points != null) {
            points = new float[EqualizerUtil.NUMBER_OF_BANDS];
            for (int i = 0; i < points.length; i++) {
                points[i] = EqualizerUtil.normalize(equalizerBandLevels[i]);
            }
        }
        ObjectAnimator animation1 = ObjectAnimator.ofInt(seekBar1, "progress", seekBar1.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[0]));
        ObjectAnimator animation2 = ObjectAnimator.ofInt(seekBar2, "progress", seekBar2.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[1]));
        ObjectAnimator animation3 = ObjectAnimator.ofInt(seekBar3, "progress", seekBar3.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[2]));
        ObjectAnimator animation4 = ObjectAnimator.ofInt(seekBar4, "progress", seekBar4.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[3]));
        ObjectAnimator animation5 = ObjectAnimator.ofInt(seekBar5, "progress", seekBar5.getProgress(), EqualizerUtil.normalize(equalizerBandLevels[4]));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animation1, animation2, animation3, animation4, animation5);
        animatorSet.setDuration(550);
        animatorSet.start();
        animateScrollRecyclerView();

    }
}
