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

/**
 * Connects OfflineArtistsFragment's annotated fields to its inflated layout and clears them again.
 * The constructor resolves each id under the given root and casts it to the field's type.
 * ButterKnife's findRequiredViewAsType throws if any view is missing or has the wrong type. unbind
 * nulls the same four fields and clears the target reference first, so it works only once.
 */
public class OfflineArtistsFragment_ViewBinding implements Unbinder {
  private OfflineArtistsFragment target;

  @UiThread
  public OfflineArtistsFragment_ViewBinding(OfflineArtistsFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.artistsLayout, "field 'mainLayout'", FrameLayout.class);
    target.artistsRecycleView = Utils.findRequiredViewAsType(source, R.id.artistRecycleView, "field 'artistsRecycleView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", FixSwipeMaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineArtistsFragment target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.artistsRecycleView = null;
    target.progressWheel = null;
    target.materialRefreshLayout = null;
  }
}
