/*
 * Binds PlaylistTab1Fragment's seven view fields to views found by id in the inflated layout and
 * clears them again in unbind. The constructor uses findRequiredViewAsType, which fails when a
 * view is missing or has the wrong type; the label string names the field in that failure. unbind
 * may run only once, because it clears target and a second call throws IllegalStateException.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class PlaylistTab1Fragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks this binding as cleared.
   */
  private PlaylistTab1Fragment target;

  @UiThread
  public PlaylistTab1Fragment_ViewBinding(PlaylistTab1Fragment target, View source) {
    this.target = target;

    target.playlistContent = Utils.findRequiredViewAsType(source, R.id.playlistContent, "field 'playlistContent'", FrameLayout.class);
    target.playlistRecycleview = Utils.findRequiredViewAsType(source, R.id.playlistRecycleview, "field 'playlistRecycleview'", RecyclerView.class);
    // Field addPlaylistButton is bound to the id createPlaylistButton, so field name and id differ
    // here.
    target.addPlaylistButton = Utils.findRequiredViewAsType(source, R.id.createPlaylistButton, "field 'addPlaylistButton'", AppCompatButton.class);
    target.firstOdd = Utils.findRequiredViewAsType(source, R.id.firstOdd, "field 'firstOdd'", RelativeLayout.class);
    target.playlistContentSub = Utils.findRequiredViewAsType(source, R.id.playlistContentSub, "field 'playlistContentSub'", RelativeLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    // Field progressWheel is bound to the id progress.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistTab1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above instead
    // of touching the fragment again.
    this.target = null;

    target.playlistContent = null;
    target.playlistRecycleview = null;
    target.addPlaylistButton = null;
    target.firstOdd = null;
    target.playlistContentSub = null;
    target.listLayout = null;
    target.progressWheel = null;
  }
}
