/*
 * Connects an OfflinePlaylistFragment to the views of its inflated layout and disconnects it
 * again. The constructor fills 16 fragment fields by looking up each resource id with
 * Utils.findRequiredViewAsType, which fails with an exception naming the field if a view is
 * missing or of another class. unbind() sets those same 16 fields back to null and then refuses
 * any later call. The fragment keeps this object as its Unbinder and calls unbind from
 * releaseData.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class OfflinePlaylistFragment_ViewBinding implements Unbinder {
  private OfflinePlaylistFragment target;

  @UiThread
  public OfflinePlaylistFragment_ViewBinding(OfflinePlaylistFragment target, View source) {
    // The target is stored so that unbind() can clear the same fragment it populated.
    this.target = target;

    target.playlistContent = Utils.findRequiredViewAsType(source, R.id.playlistContent, "field 'playlistContent'", FrameLayout.class);
    target.playlistRecycleview = Utils.findRequiredViewAsType(source, R.id.playlistRecycleview, "field 'playlistRecycleview'", RecyclerView.class);
    // The layout id createPlaylistButton fills the field addPlaylistButton. The names differ, so a
    // rename on either side must be updated here.
    target.addPlaylistButton = Utils.findRequiredViewAsType(source, R.id.createPlaylistButton, "field 'addPlaylistButton'", AppCompatButton.class);
    target.firstOdd = Utils.findRequiredViewAsType(source, R.id.firstOdd, "field 'firstOdd'", RelativeLayout.class);
    target.recentlyAdded = Utils.findRequiredViewAsType(source, R.id.recentlyAdded, "field 'recentlyAdded'", RelativeLayout.class);
    target.mostPlayed = Utils.findRequiredViewAsType(source, R.id.mostPlayed, "field 'mostPlayed'", RelativeLayout.class);
    target.recentlyPlayed = Utils.findRequiredViewAsType(source, R.id.recentlyPlayed, "field 'recentlyPlayed'", RelativeLayout.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", RelativeLayout.class);
    target.playlistContentSub = Utils.findRequiredViewAsType(source, R.id.playlistContentSub, "field 'playlistContentSub'", RelativeLayout.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", AppCompatImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", AppCompatImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", AppCompatImageView.class);
    target.icon4 = Utils.findRequiredViewAsType(source, R.id.icon4, "field 'icon4'", AppCompatImageView.class);
    target.mainPlaylistLayout = Utils.findRequiredViewAsType(source, R.id.mainPlaylistLayout, "field 'mainPlaylistLayout'", LinearLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    // The shared id progress fills progressWheel, the view that showProgress and hideProgress
    // toggle.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking the target and nulling the member first makes a repeated unbind() throw
    // IllegalStateException instead of nulling fields twice.
    OfflinePlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here. A new bound field needs a line in
    // both places.
    target.playlistContent = null;
    target.playlistRecycleview = null;
    target.addPlaylistButton = null;
    target.firstOdd = null;
    target.recentlyAdded = null;
    target.mostPlayed = null;
    target.recentlyPlayed = null;
    target.favorite = null;
    target.playlistContentSub = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.icon4 = null;
    target.mainPlaylistLayout = null;
    target.listLayout = null;
    target.progressWheel = null;
  }
}
