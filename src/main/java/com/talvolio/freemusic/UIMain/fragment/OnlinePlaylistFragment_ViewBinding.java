/*
 * ButterKnife Unbinder for OnlinePlaylistFragment: the constructor finds each bound view by its id
 * in the inflated layout and assigns it to the matching field, and unbind sets those fields back
 * to null. The fragment reaches it through ButterKnife.bind and keeps the returned Unbinder for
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

public class OnlinePlaylistFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private OnlinePlaylistFragment target;

  @UiThread
  public OnlinePlaylistFragment_ViewBinding(OnlinePlaylistFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type, naming the field in the message.
    target.playlistContent = Utils.findRequiredViewAsType(source, R.id.playlistContent, "field 'playlistContent'", FrameLayout.class);
    target.playlistRecycleview = Utils.findRequiredViewAsType(source, R.id.playlistRecycleview, "field 'playlistRecycleview'", RecyclerView.class);
    // The view id createPlaylistButton is bound to the field addPlaylistButton.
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
    // The view id progress is bound to the field progressWheel.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlinePlaylistFragment target = this.target;
    // A second unbind on the same instance fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the instance counts as unbound from this point on.
    this.target = null;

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
