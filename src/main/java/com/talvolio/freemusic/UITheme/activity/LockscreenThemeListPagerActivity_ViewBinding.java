/*
 * Binds the lock-screen theme pager activity's view fields to views found by id under a root view,
 * and clears them again in unbind. The one-argument constructor passes the activity's decor view
 * as that root to the two-argument constructor, which does every lookup. Each lookup is required,
 * so a missing id or a view of the wrong class stops construction with an error naming the field.
 * After unbind the activity's fields are all null and this binding can't be used again.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.dd.processbutton.iml.SubmitProcessButton;

public class LockscreenThemeListPagerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private LockscreenThemeListPagerActivity target;

  @UiThread
  public LockscreenThemeListPagerActivity_ViewBinding(LockscreenThemeListPagerActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockscreenThemeListPagerActivity_ViewBinding(LockscreenThemeListPagerActivity target,
      View source) {
    // Kept so unbind can later reach the same activity and null its fields.
    this.target = target;

    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.lockscreenThemesViewpager, "field 'viewPager'", ViewPager.class);
    // Looked up as a plain View with no class check, so any view type under this id is accepted.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.indicatorTextView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorTextView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", RelativeLayout.class);
    target.downloadedLayout = Utils.findRequiredViewAsType(source, R.id.downloadedLayout, "field 'downloadedLayout'", LinearLayout.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", AppCompatButton.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.updateButton, "field 'updateButton'", SubmitProcessButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", AppCompatImageView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", SubmitProcessButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockscreenThemeListPagerActivity target = this.target;
    // Clearing this.target before the fields means a repeated unbind throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backDrop = null;
    target.background = null;
    target.toolbar = null;
    target.viewPager = null;
    target.statusBar = null;
    target.indicatorTextView = null;
    target.bottomLayout = null;
    target.normalLayout = null;
    target.downloadedLayout = null;
    target.applyButton = null;
    target.updateButton = null;
    target.deleteButton = null;
    target.downloadButton = null;
  }
}
