/*
 * Connects OnlineTopGenreFragment's genre list and its container layout to the views with matching
 * ids, and clears them again. Both lookups throw if the id is missing or has another type. unbind
 * nulls both fields and forgets the target, so it works only once.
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

public class OnlineTopGenreFragment_ViewBinding implements Unbinder {
  private OnlineTopGenreFragment target;

  @UiThread
  public OnlineTopGenreFragment_ViewBinding(OnlineTopGenreFragment target, View source) {
    this.target = target;

    target.genresRecycleView = Utils.findRequiredViewAsType(source, R.id.genresRecycleView, "field 'genresRecycleView'", RecyclerView.class);
    target.genresLayout = Utils.findRequiredViewAsType(source, R.id.genresLayout, "field 'genresLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineTopGenreFragment target = this.target;
    // Because the target is cleared right after this check, a second unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genresRecycleView = null;
    target.genresLayout = null;
  }
}
