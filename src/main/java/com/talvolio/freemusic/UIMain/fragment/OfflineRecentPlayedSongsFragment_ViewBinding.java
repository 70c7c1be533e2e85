/*
 * Binds the four @BindView fields of OfflineRecentPlayedSongsFragment to views found by id in the
 * inflated layout, and sets them back to null in unbind.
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

public class OfflineRecentPlayedSongsFragment_ViewBinding implements Unbinder {
  private OfflineRecentPlayedSongsFragment target;

  @UiThread
  public OfflineRecentPlayedSongsFragment_ViewBinding(OfflineRecentPlayedSongsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songRecyclerView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.noSongLayout = Utils.findRequiredViewAsType(source, R.id.noSongLayout, "field 'noSongLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineRecentPlayedSongsFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songRecyclerView = null;
    target.progressWheel = null;
    target.fastScroller = null;
    target.noSongLayout = null;
  }
}
