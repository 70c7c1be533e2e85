/*
 * Connects the lock screen activity's view fields to views in its inflated layout, and disconnects
 * them again. One constructor finds each field by id under a given root view. The other
 * constructor uses the activity's window decor view as that root. The layout must already be set
 * before binding, because every lookup needs its view to exist. unbind then sets each field and
 * the stored target to null, and it may be called only once.
 */
package com.talvolio.freemusic.LockscreenLib.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.LockscreenLib.backgroundfirework.FireWorkBackgroundView;
import com.talvolio.freemusic.LockscreenLib.framework.TouchToUnLockView;
import com.talvolio.freemusic.R;

public class OnlineLockScreenType3ChangePositionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private OnlineLockScreenType3ChangePositionActivity target;

  @UiThread
  public OnlineLockScreenType3ChangePositionActivity_ViewBinding(
      OnlineLockScreenType3ChangePositionActivity target) {
    // Binds against the activity's window decor view, so each id below is searched for across the
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineLockScreenType3ChangePositionActivity_ViewBinding(
      OnlineLockScreenType3ChangePositionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the source view or the view is not of the
    // requested class. The quoted field name is used only in that error message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.mediaButtonToggle = Utils.findRequiredViewAsType(source, R.id.media_button_toggle, "field 'mediaButtonToggle'", AppCompatImageView.class);
    target.mediaButtonNext = Utils.findRequiredViewAsType(source, R.id.media_button_next, "field 'mediaButtonNext'", AppCompatImageView.class);
    target.mediaButtonBack = Utils.findRequiredViewAsType(source, R.id.media_button_back, "field 'mediaButtonBack'", AppCompatImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.playsong_title, "field 'songTitle'", TextView.class);
    target.songArtist = Utils.findRequiredViewAsType(source, R.id.playsong_artist, "field 'songArtist'", TextView.class);
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar_layout, "field 'statusBar'", FrameLayout.class);
    target.buttonMore = Utils.findRequiredViewAsType(source, R.id.buttonMore, "field 'buttonMore'", AppCompatImageView.class);
    target.touchToUnlock = Utils.findRequiredViewAsType(source, R.id.touchToUnlock, "field 'touchToUnlock'", TouchToUnLockView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.playsong_seek_bar, "field 'seekBar'", SeekBar.class);
    target.songCurentTime = Utils.findRequiredViewAsType(source, R.id.playsong_current_time, "field 'songCurentTime'", TextView.class);
    target.songTotalTime = Utils.findRequiredViewAsType(source, R.id.playsong_total_time, "field 'songTotalTime'", TextView.class);
    target.fireWorkBackground = Utils.findRequiredViewAsType(source, R.id.fireWorkBackground, "field 'fireWorkBackground'", FireWorkBackgroundView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineLockScreenType3ChangePositionActivity target = this.target;
    // A second unbind call fails here because the target reference was already cleared, before the
    // fields, by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each bound field to null drops the activity's references into the view tree, so no
    // stale view is kept after unbinding.
    target.mainLayout = null;
    target.mediaButtonToggle = null;
    target.mediaButtonNext = null;
    target.mediaButtonBack = null;
    target.progressBar = null;
    target.songTitle = null;
    target.songArtist = null;
    target.backDrop = null;
    target.statusBar = null;
    target.buttonMore = null;
    target.touchToUnlock = null;
    target.background = null;
    target.mainContent = null;
    target.seekBar = null;
    target.songCurentTime = null;
    target.songTotalTime = null;
    target.fireWorkBackground = null;
  }
}
