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
 * Connects OfflineAlbumsFragment's annotated fields to the views in its inflated layout and clears
 * them again. The constructor looks up each id under the given root and casts it to the field's
 * type. ButterKnife's findRequiredViewAsType throws if a view is absent or of the wrong type.
 * unbind can succeed only once: it drops the target reference first, so a second call throws
 * IllegalStateException and does not run twice.
 */
public class OfflineAlbumsFragment_ViewBinding implements Unbinder {
  private OfflineAlbumsFragment target;

  @UiThread
  public OfflineAlbumsFragment_ViewBinding(OfflineAlbumsFragment target, View source) {
    this.target = target;

    target.albumsRecycleView = Utils.findRequiredViewAsType(source, R.id.albumRecycleView, "field 'albumsRecycleView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.albumsLayout, "field 'mainLayout'", FrameLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", FixSwipeMaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineAlbumsFragment target = this.target;
    // A cleared target means unbind already ran, so the guard reports a double unbind instead of
    // ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumsRecycleView = null;
    target.mainLayout = null;
    target.progressWheel = null;
    target.materialRefreshLayout = null;
  }
}
