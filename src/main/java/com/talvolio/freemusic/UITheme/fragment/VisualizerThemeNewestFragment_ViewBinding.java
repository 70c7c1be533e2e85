/*
 * Copies six views from an inflated layout into the fragment's fields by resource id in the
 * constructor, and unbind later sets each of those fields back to null. The binding keeps its
 * target so unbind can clear it; unbind must follow the constructor and may run once only, because
 * a second call throws.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class VisualizerThemeNewestFragment_ViewBinding implements Unbinder {
  private VisualizerThemeNewestFragment target;

  @UiThread
  public VisualizerThemeNewestFragment_ViewBinding(VisualizerThemeNewestFragment target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent from source or the view is not of the given class, so the layout must contain all six
    // ids.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshAndLoadMore, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
    target.visualListLayout = Utils.findRequiredViewAsType(source, R.id.visualizerListLayout, "field 'visualListLayout'", FrameLayout.class);
    target.visualizerThemesRecycleView = Utils.findRequiredViewAsType(source, R.id.visualizerThemesRecycleView, "field 'visualizerThemesRecycleView'", RecyclerView.class);
    target.noNetworkLayout = Utils.findRequiredViewAsType(source, R.id.noNetworkLayout, "field 'noNetworkLayout'", RelativeLayout.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.noNetworkTitle, "field 'errorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerThemeNewestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated call fail at the check above.
    this.target = null;

    target.progressWheel = null;
    target.materialRefreshLayout = null;
    target.visualListLayout = null;
    target.visualizerThemesRecycleView = null;
    target.noNetworkLayout = null;
    target.errorTextView = null;
  }
}
