/*
 * Finds the progress wheel for MainThemeNewestFragment by id and assigns it to the fragment.
 * unbind nulls that field and the stored target, and throws IllegalStateException if it is called
 * again.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MainThemeNewestFragment_ViewBinding implements Unbinder {
  private MainThemeNewestFragment target;

  @UiThread
  public MainThemeNewestFragment_ViewBinding(MainThemeNewestFragment target, View source) {
    this.target = target;

    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThemeNewestFragment target = this.target;
    // The target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;
  }
}
