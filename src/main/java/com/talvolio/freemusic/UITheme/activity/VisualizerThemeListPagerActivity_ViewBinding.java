/*
 * Binds fourteen views of VisualizerThemeListPagerActivity to its fields by id from one source
 * view, and nulls them on unbind so the activity no longer holds them. Construction must happen
 * after the layout holding all these ids has been set, because every lookup is required and throws
 * when an id is missing or the view type differs. unbind clears the target first and throws if it
 * is called a second time.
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

public class VisualizerThemeListPagerActivity_ViewBinding implements Unbinder {
  private VisualizerThemeListPagerActivity target;

  @UiThread
  public VisualizerThemeListPagerActivity_ViewBinding(VisualizerThemeListPagerActivity target) {
    // Binds against the window's decor view, so the ids may sit anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisualizerThemeListPagerActivity_ViewBinding(VisualizerThemeListPagerActivity target,
      View source) {
    this.target = target;

    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    // The pager field is read from the visualizerThemesViewpager id, not from an id named after
    // the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.visualizerThemesViewpager, "field 'viewPager'", ViewPager.class);
    // statusBar is fetched as a plain View, so no cast is checked for it.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.indicatorTextView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorTextView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", RelativeLayout.class);
    // purchasePremium and applyButton are typed as AppCompatButton, while updateButton and
    // downloadButton use SubmitProcessButton; the layout must declare matching classes or the type
    // check throws.
    target.purchasePremium = Utils.findRequiredViewAsType(source, R.id.purchasePremium, "field 'purchasePremium'", AppCompatButton.class);
    target.downloadedLayout = Utils.findRequiredViewAsType(source, R.id.downloadedLayout, "field 'downloadedLayout'", LinearLayout.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", AppCompatButton.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.updateButton, "field 'updateButton'", SubmitProcessButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", AppCompatImageView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", SubmitProcessButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerThemeListPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the next unbind reports that the bindings are
    // already cleared.
    this.target = null;

    target.backDrop = null;
    target.background = null;
    target.toolbar = null;
    target.viewPager = null;
    target.statusBar = null;
    target.indicatorTextView = null;
    target.bottomLayout = null;
    target.normalLayout = null;
    target.purchasePremium = null;
    target.downloadedLayout = null;
    target.applyButton = null;
    target.updateButton = null;
    target.deleteButton = null;
    target.downloadButton = null;
  }
}
