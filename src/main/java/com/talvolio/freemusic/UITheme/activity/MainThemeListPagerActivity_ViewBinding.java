/*
 * Binds the main theme pager activity's view fields, including both toolbars, to views found by id
 * under a root view, and nulls them again in unbind. The one-argument constructor uses the
 * activity's decor view as the root and hands off to the two-argument constructor. Every lookup is
 * required, so a missing id or wrong view class stops binding with an error that names the field.
 * currentToolbar isn't set here; the activity picks it from the two bound toolbars afterwards. One
 * binding supports exactly one unbind.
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

public class MainThemeListPagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the binding as already cleared.
   */
  private MainThemeListPagerActivity target;

  @UiThread
  public MainThemeListPagerActivity_ViewBinding(MainThemeListPagerActivity target) {
    // The decor view covers the whole window, so this must run after setContentView or no id will
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainThemeListPagerActivity_ViewBinding(MainThemeListPagerActivity target, View source) {
    this.target = target;

    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    // Both toolbars are bound even though the activity later hides one, so each id must exist in
    // the layout.
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mainThemesViewpager, "field 'viewPager'", ViewPager.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    // Found as a plain View, so the status bar placeholder may be any view class.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.indicatorTextView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorTextView'", TextView.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", RelativeLayout.class);
    target.downloadedLayout = Utils.findRequiredViewAsType(source, R.id.downloadedLayout, "field 'downloadedLayout'", LinearLayout.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", AppCompatButton.class);
    target.appliedButton = Utils.findRequiredViewAsType(source, R.id.appliedButton, "field 'appliedButton'", AppCompatButton.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", AppCompatImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", AppCompatImageView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", SubmitProcessButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThemeListPagerActivity target = this.target;
    // Nulling this.target before clearing fields makes any second unbind throw rather than run
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backDrop = null;
    target.background = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.viewPager = null;
    target.bottomLayout = null;
    target.statusBar = null;
    target.indicatorTextView = null;
    target.normalLayout = null;
    target.downloadedLayout = null;
    target.applyButton = null;
    target.appliedButton = null;
    target.editButton = null;
    target.deleteButton = null;
    target.downloadButton = null;
  }
}
