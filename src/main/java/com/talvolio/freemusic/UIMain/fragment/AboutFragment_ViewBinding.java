/*
 * Connects AboutFragment's annotated fields to views in an inflated layout and later clears them.
 * The constructor looks up each id in source and assigns the field directly. unbind nulls the same
 * fields, so the fragment holds no views once its layout is destroyed. AboutFragment reaches both
 * through ButterKnife.bind and the Unbinder it returns.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.CustomNestedScrollView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // findRequiredView fails at bind time if the id is absent, and the quoted text names the field
    // in that error; the AsType variants also check the view's class.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.permissionExplaination = Utils.findRequiredViewAsType(source, R.id.permissionExplaination, "field 'permissionExplaination'", Button.class);
    target.rateApp = Utils.findRequiredViewAsType(source, R.id.rateApp, "field 'rateApp'", Button.class);
    target.moreApp = Utils.findRequiredViewAsType(source, R.id.moreApp, "field 'moreApp'", Button.class);
    target.aboutContent = Utils.findRequiredViewAsType(source, R.id.aboutContent, "field 'aboutContent'", CustomNestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.appBarLayout = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.permissionExplaination = null;
    target.rateApp = null;
    target.moreApp = null;
    target.aboutContent = null;
  }
}
