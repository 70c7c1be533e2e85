/*
 * Fills the activity's six view fields by id from a source view, failing if a view is missing or
 * of the wrong type, and sets them back to null on unbind.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public class SongQueueActivity_ViewBinding implements Unbinder {
  private SongQueueActivity target;

  @UiThread
  public SongQueueActivity_ViewBinding(SongQueueActivity target) {
    // Without an explicit source, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongQueueActivity_ViewBinding(SongQueueActivity target, View source) {
    this.target = target;

    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImageQueue = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImageQueue'", ImageView.class);
    target.surfaceImageQueue2 = Utils.findRequiredViewAsType(source, R.id.surfaceImage2, "field 'surfaceImageQueue2'", ImageView.class);
    target.surfaceImageQueue3 = Utils.findRequiredViewAsType(source, R.id.surfaceImage3, "field 'surfaceImageQueue3'", ImageView.class);
    target.songQueueList = Utils.findRequiredViewAsType(source, R.id.songQueueList, "field 'songQueueList'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", AbsRecyclerViewFastScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongQueueActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated call fails at the check
    // above instead of running again.
    this.target = null;

    target.backDrop = null;
    target.surfaceImageQueue = null;
    target.surfaceImageQueue2 = null;
    target.surfaceImageQueue3 = null;
    target.songQueueList = null;
    target.fastScroller = null;
  }
}
