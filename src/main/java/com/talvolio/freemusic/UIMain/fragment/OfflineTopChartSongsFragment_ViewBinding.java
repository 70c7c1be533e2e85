/*
 * Connects OfflineTopChartSongsFragment's four annotated view fields to their views by id and
 * clears them again on unbind.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineTopChartSongsFragment_ViewBinding implements Unbinder {
  private OfflineTopChartSongsFragment target;

  /**
   * Each lookup fails fast if the id is absent or has another type; the quoted field name appears
   * in that error.
   */
  @UiThread
  public OfflineTopChartSongsFragment_ViewBinding(OfflineTopChartSongsFragment target, View source) {
    this.target = target;

    target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songRecyclerView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.noSongLayout = Utils.findRequiredViewAsType(source, R.id.noSongLayout, "field 'noSongLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineTopChartSongsFragment target = this.target;
    // A binding can be undone once; a second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.songRecyclerView = null;
    target.progressWheel = null;
    target.fastScroller = null;
    target.noSongLayout = null;
  }
}
