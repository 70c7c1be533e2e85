/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout, and
 * sets those fields to null again on unbind.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineRecentAddedSongsFragment_ViewBinding implements Unbinder {
  /**
   * Set from binding until unbind; null marks the bindings as already cleared.
   */
  private OfflineRecentAddedSongsFragment target;

  @UiThread
  public OfflineRecentAddedSongsFragment_ViewBinding(OfflineRecentAddedSongsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted string names the field in that error.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songRecyclerView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.noSongLayout = Utils.findRequiredViewAsType(source, R.id.noSongLayout, "field 'noSongLayout'", RelativeLayout.class);
    target.iconSpinner = Utils.findRequiredViewAsType(source, R.id.iconSpinner, "field 'iconSpinner'", AppCompatImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", TextView.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinnerLayout, "field 'spinnerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineRecentAddedSongsFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the old view tree, so none of
    // them may be used until the next bind.
    target.mainLayout = null;
    target.songRecyclerView = null;
    target.progressWheel = null;
    target.fastScroller = null;
    target.noSongLayout = null;
    target.iconSpinner = null;
    target.spinner = null;
    target.spinnerLayout = null;
  }
}
