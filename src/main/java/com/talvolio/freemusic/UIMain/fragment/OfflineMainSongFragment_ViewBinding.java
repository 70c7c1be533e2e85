/*
 * Connects an OfflineMainSongFragment to the views of its inflated layout and later disconnects
 * it. The constructor looks up each view by resource id with Utils.findRequiredViewAsType and
 * stores it in the matching fragment field. A missing id or a view of the wrong class raises an
 * exception whose message names the field. unbind() clears the same fields so the fragment no
 * longer holds the views, and it can succeed only once per instance.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineMainSongFragment_ViewBinding implements Unbinder {
  private OfflineMainSongFragment target;

  @UiThread
  public OfflineMainSongFragment_ViewBinding(OfflineMainSongFragment target, View source) {
    // The target is kept so that unbind() knows which fragment's fields to clear.
    this.target = target;

    // The layout id (songsRecycleView) and the field name differ, so renaming either side means
    // updating this lookup.
    target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songRecyclerView'", RecyclerView.class);
    target.backdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ImageView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.sectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'sectionTitleIndicator'", SectionTitleIndicator.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarCollapsingLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarCollapsing, "field 'collapsingToolbar'", Toolbar.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the member before clearing means a second unbind()
    // hits the null check and throws instead of silently doing nothing.
    OfflineMainSongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songRecyclerView = null;
    target.backdrop = null;
    target.fastScroller = null;
    target.sectionTitleIndicator = null;
    target.collapsingToolbarLayout = null;
    target.collapsingToolbar = null;
    target.progressWheel = null;
  }
}
