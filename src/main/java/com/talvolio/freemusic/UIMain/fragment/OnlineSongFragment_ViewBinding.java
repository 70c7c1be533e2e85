/*
 * Connects OnlineSongFragment's five view fields to the views with matching ids under a root view,
 * and clears them again. The constructor looks up each id and casts it to the field's type. unbind
 * nulls all five fields and then forgets the target.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class OnlineSongFragment_ViewBinding implements Unbinder {
  private OnlineSongFragment target;

  @UiThread
  public OnlineSongFragment_ViewBinding(OnlineSongFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing or its view has another
    // type, so the layout must contain all five ids.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
    target.songsRecycleView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songsRecycleView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.noNetworkLayout = Utils.findRequiredViewAsType(source, R.id.noNetworkLayout, "field 'noNetworkLayout'", RelativeLayout.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshAndLoadMore, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineSongFragment target = this.target;
    // The target is cleared right after this check, which makes unbind one-shot: a second call
    // throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.songsRecycleView = null;
    target.progressWheel = null;
    target.noNetworkLayout = null;
    target.materialRefreshLayout = null;
  }
}
