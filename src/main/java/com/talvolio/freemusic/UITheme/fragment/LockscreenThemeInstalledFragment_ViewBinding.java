/*
 * Binds the three views that LockscreenThemeInstalledFragment uses from its inflated layout, and
 * later clears them. The constructor looks up each id in the source view and assigns the matching
 * field. unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LockscreenThemeInstalledFragment_ViewBinding implements Unbinder {
  private LockscreenThemeInstalledFragment target;

  @UiThread
  public LockscreenThemeInstalledFragment_ViewBinding(LockscreenThemeInstalledFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.lockscreenThemesLayout = Utils.findRequiredViewAsType(source, R.id.lockscreenThemesLayout, "field 'lockscreenThemesLayout'", FrameLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.lockscreenThemesRecycleView = Utils.findRequiredViewAsType(source, R.id.lockscreenThemesRecycleView, "field 'lockscreenThemesRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockscreenThemeInstalledFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockscreenThemesLayout = null;
    target.progressWheel = null;
    target.lockscreenThemesRecycleView = null;
  }
}
