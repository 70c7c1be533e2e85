/*
 * Lets the user pick a sleep delay in minutes on a seek bar, then schedules or cancels an
 * AlarmManager alarm that starts MusicService with a quit action. The pending alarm is looked up
 * again through an identical service PendingIntent, and its wake time is stored in
 * I3DMusicData.nextSleepTime so the dialog can restore the slider and show a countdown.
 * onCreateDialog builds the dialog, binds the custom views and sets the starting minutes. When the
 * dialog is shown and an alarm exists, a CountDownTimer updates the neutral button every second;
 * dismissing the dialog stops it.
 */
package com.talvolio.freemusic.UIMain.dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.data.I3DMusicData;
import com.talvolio.freemusic.music.playservice.MusicService;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SleepTimerDialog extends DialogFragment
{
    @BindView(R.id.seekbar)
    DiscreteSeekBar seekBar;
    @BindView(R.id.sleepText)
    TextView sleepText;

    private MaterialDialog materialDialog;
    private TimerUpdater timerUpdater;

    /**
     * The selected number of minutes, written by the seek bar listener and read by the label and
     * the positive button.
     */
    private int progress;

    public static void show(final AppCompatActivity activity)
    {
        SleepTimerDialog dialog = new SleepTimerDialog();
        dialog.show(activity.getSupportFragmentManager(), "[TIMER_DIALOG]");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The countdown length is fixed here from nextSleepTime, so it reflects the remaining time
        // when the dialog is created.
        timerUpdater = new TimerUpdater();
        materialDialog = new MaterialDialog.Builder(getActivity())
                .title(getActivity().getResources().getString(R.string.sleep_timer))
                .positiveText("set")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (getActivity() == null) {
                            return;
                        }

                        // Minutes become milliseconds in int arithmetic: 30 gives 1,800,000 ms
                        // after elapsedRealtime; values above 35791 minutes would overflow.
                        final int minutes = progress;
                        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, so
                        // setting a new timer supersedes the previous one instead of adding a
                        // second alarm.
                        PendingIntent pi = makeTimerPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT);
                        final long timeToSleep = SystemClock.elapsedRealtime() + minutes * 60 * 1000;
                        I3DMusicData.nextSleepTime = timeToSleep;
                        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // ELAPSED_REALTIME_WAKEUP uses the same clock as elapsedRealtime above and
                        // wakes the device when it fires.
                        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeToSleep, pi);
                        Toast.makeText(getContext(), String.format(getContext().getResources()
                                .getString(R.string.sleep_timer_set), minutes), Toast.LENGTH_SHORT).show();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (getActivity() == null) {
                            return;
                        }

                        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so
                        // cancelling does nothing unless a timer was set. Cancelling the
                        // PendingIntent as well makes later lookups return null.
                        final PendingIntent pi = makeTimerPendingIntent(PendingIntent.FLAG_NO_CREATE);
                        if (pi != null) {
                            final AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                            am.cancel(pi);
                            pi.cancel();
                            Toast.makeText(getActivity(), getActivity().getResources()
                                    .getString(R.string.sleep_timer_canceled), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        Log.d("demousersleep", "onshow");
                        // The countdown runs only while the alarm's PendingIntent still exists.
                        final PendingIntent pi = makeTimerPendingIntent(PendingIntent.FLAG_NO_CREATE);
                        if (pi != null) {
                            Log.d("demousersleep", "onshowstart");
                            timerUpdater.start();
                        }

                        seekBar.setProgress(progress);
                    }
                })
                .customView(R.layout.dialog_sleep_timer, false)
                .build();

        // The views live in the custom view, so binding must happen before seekBar is used below.
        ButterKnife.bind(this, materialDialog.getCustomView());

        // Remaining whole minutes, truncated toward zero: 90 seconds left gives 1. Anything from
        // one minute past to one minute ahead gives 0 and is raised to 1; an older wake time is
        // negative and falls back to 30.
        int diff = (int) ((I3DMusicData.nextSleepTime - SystemClock.elapsedRealtime()) / 1000 / 60);
        if (diff == 0)
            diff = 1;

        if (diff < 0)
            diff = 30;

        this.progress = diff;
        seekBar.setProgress(progress);
        // Posted so it runs after layout, when the seek bar's measured size is known; it fixes
        // that size and adds a left margin of the thumb radius.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                int progressBarWidth = seekBar.getWidth();
                int progressBarHeight = seekBar.getHeight();
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(seekBar.getLayoutParams());
                lParams.width = progressBarWidth;
                lParams.height = progressBarHeight;

                int thumbHalfWidth = getResources().getDimensionPixelSize(R.dimen.dot_region_radius);
                lParams.leftMargin = thumbHalfWidth;
                seekBar.setLayoutParams(lParams);
            }
        });

        updateTimeDisplayTime();
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                progress = value;
                updateTimeDisplayTime();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        return materialDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Stops the ticks, which update the dialog's buttons, once the dialog is dismissed.
        if (timerUpdater != null) {
            timerUpdater.cancel();
        }
        super.onDismiss(dialog);
    }

    private void updateTimeDisplayTime() {
        // The plural form is chosen by progress, and progress is also the formatted number.
        final String text = getActivity().getResources()
                .getQuantityString(R.plurals.sleep_time,
                        progress, progress);
        sleepText.setText(text);
    }

    private PendingIntent makeTimerPendingIntent(int flag) {
        // Creating, looking up and cancelling all use request code 0 and the same intent, so they
        // resolve to the same PendingIntent.
        return PendingIntent.getService(getActivity(), 0, makeTimerIntent(), flag);
    }

    private Intent makeTimerIntent() {
        return new Intent(getActivity(), MusicService.class)
                .setAction("com.talvolio.freemusic.music.playservice.quitservice");
    }

    private class TimerUpdater extends CountDownTimer {
        public TimerUpdater() {
            // Ticks every second for the time remaining until nextSleepTime.
            super(I3DMusicData.nextSleepTime - SystemClock.elapsedRealtime(), 1000);
            Log.d("demousersleep", "time" + (I3DMusicData.nextSleepTime - SystemClock.elapsedRealtime()));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("demousersleep", "ontick");
            // Appends the remaining time, formatted by StringUtils, to the cancel label.
            materialDialog.setActionButton(DialogAction.NEUTRAL, materialDialog.getContext().getString(R.string.cancel_current_timer) + "(" +
                    StringUtils.getReadableDurationString(millisUntilFinished) + ")");
        }

        @Override
        public void onFinish() {
            Log.d("demousersleep", "onfinish");
            // Clears the neutral button's text once the countdown ends.
            materialDialog.setActionButton(DialogAction.NEUTRAL, null);
        }
    }
}
