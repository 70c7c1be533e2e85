/*
 * Fills the dialog's seek bar and sleep-time label from the source view it is given, and sets both
 * back to null on unbind. Only a source-view constructor exists, so the caller must pass the
 * inflated dialog content. Each lookup fails at once if its id is missing or the view has a
 * different type.
 */
package com.talvolio.freemusic.UIMain.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Binds the views of the sleep timer's custom dialog view to SleepTimerDialog's fields and clears
 * them again on unbind.
 */
public class SleepTimerDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private SleepTimerDialog target;

  @UiThread
  public SleepTimerDialog_ViewBinding(SleepTimerDialog target, View source) {
    this.target = target;

    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", DiscreteSeekBar.class);
    target.sleepText = Utils.findRequiredViewAsType(source, R.id.sleepText, "field 'sleepText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepTimerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws even if clearing fails.
    this.target = null;

    target.seekBar = null;
    target.sleepText = null;
  }
}
