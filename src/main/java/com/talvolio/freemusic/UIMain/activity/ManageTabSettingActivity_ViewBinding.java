/*
 * Connects nine views of ManageTabSettingActivity's layout to its fields by resource id and clears
 * them again on unbind. It holds the activity only between those two calls.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class ManageTabSettingActivity_ViewBinding implements Unbinder {
  private ManageTabSettingActivity target;

  @UiThread
  public ManageTabSettingActivity_ViewBinding(ManageTabSettingActivity target) {
    // Searching from the decor view covers the whole window, so setContentView must have run
    // before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageTabSettingActivity_ViewBinding(ManageTabSettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is absent under source or
    // the view is not of the stated class; statusBar accepts any View.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mainLayout'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.resetButton, "field 'resetButton'", AppCompatButton.class);
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'tabList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageTabSettingActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; the two lists must stay in step.
    target.statusBar = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.mainLayout = null;
    target.spinner = null;
    target.resetButton = null;
    target.backDrop = null;
    target.surfaceImage = null;
    target.tabList = null;
  }
}
