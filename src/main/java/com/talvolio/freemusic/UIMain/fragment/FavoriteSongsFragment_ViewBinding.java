/*
 * Connects the four @BindView fields of FavoriteSongsFragment to views in its inflated layout by
 * id, and sets them back to null on unbind. An instance is the Unbinder that the fragment stores
 * in onCreateView and calls from releaseData.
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

public class FavoriteSongsFragment_ViewBinding implements Unbinder {
  private FavoriteSongsFragment target;

  @UiThread
  public FavoriteSongsFragment_ViewBinding(FavoriteSongsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all four views.
    target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songRecyclerView'", RecyclerView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller , "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.noSongLayout = Utils.findRequiredViewAsType(source, R.id.noSongLayout , "field 'noSongLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteSongsFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songRecyclerView = null;
    target.progressWheel = null;
    target.fastScroller = null;
    target.noSongLayout = null;
  }
}
