/*
 * Binds OfflineYearsFragment's four annotated view fields to their views by id and nulls them on
 * unbind.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class OfflineYearsFragment_ViewBinding implements Unbinder {
  private OfflineYearsFragment target;

  /**
   * Each lookup throws if the id is absent or has the wrong type; the quoted name identifies the
   * field in that error.
   */
  @UiThread
  public OfflineYearsFragment_ViewBinding(OfflineYearsFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.yearsLayout, "field 'mainLayout'", FrameLayout.class);
    target.yearRecycleView = Utils.findRequiredViewAsType(source, R.id.yearRecycleView, "field 'yearRecycleView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", FixSwipeMaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineYearsFragment target = this.target;
    // Unbinding is allowed once; OfflineYearsFragment guards its own call with a null check on the
    // unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.yearRecycleView = null;
    target.progressWheel = null;
    target.materialRefreshLayout = null;
  }
}
