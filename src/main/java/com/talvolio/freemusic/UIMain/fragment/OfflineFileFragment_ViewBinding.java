/*
 * Looks up the offline file fragment's container, list, progress wheel and refresh layout in the
 * inflated view and stores them in the fragment's fields, and `unbind` clears those fields again.
 * Each binding object serves one target and can be unbound only once.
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
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class OfflineFileFragment_ViewBinding implements Unbinder {
  private OfflineFileFragment target;

  @UiThread
  public OfflineFileFragment_ViewBinding(OfflineFileFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the view with that id is missing or is not of the
    // given class, so the layout must provide all four views.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.filesLayout, "field 'mainLayout'", FrameLayout.class);
    target.fileRecycleView = Utils.findRequiredViewAsType(source, R.id.fileRecycleView, "field 'fileRecycleView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and the field cleared before the views are nulled, so a second unbind
    // call hits the null check and throws.
    OfflineFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.fileRecycleView = null;
    target.progressWheel = null;
    target.materialRefreshLayout = null;
  }
}
