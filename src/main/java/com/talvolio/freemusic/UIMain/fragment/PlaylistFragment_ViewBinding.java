package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Binds the view fields of a PlaylistFragment to views in its inflated layout and clears them
 * again on unbind.
 */
public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  @UiThread
  public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is missing from the layout or has a different type,
    // naming the field in the error.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistFragment target = this.target;
    // An instance unbinds only once; a second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind throws even if
    // clearing fails partway.
    this.target = null;

    target.statusBar = null;
    target.appBarLayout = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.viewPager = null;
    target.viewPagerTab = null;
  }
}
