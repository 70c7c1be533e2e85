/*
 * Finds the five views of the offline folder fragment by id and assigns them to its fields.
 * `unbind` later sets them all to null when the fragment's view is destroyed. Each binding object
 * serves one target and can be unbound only once.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class OfflineFolderFragment_ViewBinding implements Unbinder {
  private OfflineFolderFragment target;

  @UiThread
  public OfflineFolderFragment_ViewBinding(OfflineFolderFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong class makes the lookup throw, so the layout must contain
    // every id listed here.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.foldersLayout, "field 'mainLayout'", FrameLayout.class);
    target.folderRecycleView = Utils.findRequiredViewAsType(source, R.id.folderRecycleView, "field 'folderRecycleView'", RecyclerView.class);
    target.addFolderButton = Utils.findRequiredViewAsType(source, R.id.addFolderButton, "field 'addFolderButton'", LinearLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    // The refresh view is looked up as `FixSwipeMaterialRefreshLayout`, so the layout must declare
    // that class, not the plain `MaterialRefreshLayout`.
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", FixSwipeMaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before its fields, so any later call throws "Bindings
    // already cleared" instead of touching the fragment.
    OfflineFolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.folderRecycleView = null;
    target.addFolderButton = null;
    target.progressWheel = null;
    target.materialRefreshLayout = null;
  }
}
