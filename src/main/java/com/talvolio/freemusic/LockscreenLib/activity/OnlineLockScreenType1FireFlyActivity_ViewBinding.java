/*
 * Connects the lock screen activity's view fields to the views in its layout, and later releases
 * them. The constructor looks up each view by resource id under a source view, checks its type
 * through ButterKnife's Utils, and stores it in the matching activity field. unbind sets those
 * same fields back to null. The binding keeps a reference to the activity until unbind runs, and
 * unbind may run only once.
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

public class OnlineLockScreenType1FireFlyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private OnlineLockScreenType1FireFlyActivity target;

  @UiThread
  public OnlineLockScreenType1FireFlyActivity_ViewBinding(OnlineLockScreenType1FireFlyActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window. The
    // layout must already be set on the activity, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineLockScreenType1FireFlyActivity_ViewBinding(OnlineLockScreenType1FireFlyActivity target, View source) {
    this.target = target;

    // Every lookup is required. If an id is absent or the view is not of the given class, Utils
    // throws with a message naming the field in quotes. Binding then stops partway, and the fields
    // assigned before the failure stay set.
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
    target.albumArt = Utils.findRequiredViewAsType(source, R.id.albumArt, "field 'albumArt'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.playsong_seek_bar, "field 'seekBar'", SeekBar.class);
    target.songCurentTime = Utils.findRequiredViewAsType(source, R.id.playsong_current_time, "field 'songCurentTime'", TextView.class);
    target.songTotalTime = Utils.findRequiredViewAsType(source, R.id.playsong_total_time, "field 'songTotalTime'", TextView.class);
    // The custom background view is found like the others; only its class is checked here.
    target.fireWorkBackground = Utils.findRequiredViewAsType(source, R.id.fireWorkBackground, "field 'fireWorkBackground'", FireWorkBackgroundView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local so the instance field can be cleared first while the
    // activity's fields are still reachable.
    OnlineLockScreenType1FireFlyActivity target = this.target;
    // A repeated call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view bound in the constructor, so the activity no longer holds them. Any
    // field added to the constructor needs a matching line here. Code that reads these fields
    // after unbind gets null.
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
    target.albumArt = null;
    target.background = null;
    target.mainContent = null;
    target.seekBar = null;
    target.songCurentTime = null;
    target.songTotalTime = null;
    target.fireWorkBackground = null;
  }
}
