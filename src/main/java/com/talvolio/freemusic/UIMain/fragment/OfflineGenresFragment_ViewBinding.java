/*
 * Links OfflineGenresFragment's container, genre list, progress wheel and pull-to-refresh layout
 * to the views in its inflated layout, and clears them again. The fragment keeps the returned
 * unbinder and calls unbind from its release step. After that, these four fields are null.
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

public class OfflineGenresFragment_ViewBinding implements Unbinder {
  private OfflineGenresFragment target;

  @UiThread
  public OfflineGenresFragment_ViewBinding(OfflineGenresFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.genresLayout, "field 'mainLayout'", FrameLayout.class);
    target.genreRecycleView = Utils.findRequiredViewAsType(source, R.id.genreRecycleView, "field 'genreRecycleView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", FixSwipeMaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineGenresFragment target = this.target;
    // A second unbind is rejected rather than ignored, so each binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.genreRecycleView = null;
    target.progressWheel = null;
    target.materialRefreshLayout = null;
  }
}
