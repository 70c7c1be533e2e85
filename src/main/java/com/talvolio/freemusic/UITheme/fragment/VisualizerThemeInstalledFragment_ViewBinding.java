/*
 * Binds the list container, the progress wheel and the recycler view from the installed-themes
 * layout onto a VisualizerThemeInstalledFragment. unbind sets those three fields back to null and
 * forgets the fragment. A missing view id, a view of the wrong type, or a second unbind all throw.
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

public class VisualizerThemeInstalledFragment_ViewBinding implements Unbinder {
  private VisualizerThemeInstalledFragment target;

  @UiThread
  public VisualizerThemeInstalledFragment_ViewBinding(VisualizerThemeInstalledFragment target,
      View source) {
    this.target = target;

    // R.id.visualizerListLayout fills the field visualListLayout. Each lookup throws an
    // IllegalStateException naming the field if the id is missing or the type differs.
    target.visualListLayout = Utils.findRequiredViewAsType(source, R.id.visualizerListLayout, "field 'visualListLayout'", FrameLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.visualizerThemesRecycleView = Utils.findRequiredViewAsType(source, R.id.visualizerThemesRecycleView, "field 'visualizerThemesRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerThemeInstalledFragment target = this.target;
    // A null target means the bindings were already cleared, so a second call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the three fields set in the constructor is nulled, leaving the fragment with no
    // references to the old layout.
    target.visualListLayout = null;
    target.progressWheel = null;
    target.visualizerThemesRecycleView = null;
  }
}
