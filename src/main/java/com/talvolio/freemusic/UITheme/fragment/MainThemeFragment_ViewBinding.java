/*
 * Looks up the pager and the tab strip for MainThemeFragment in its layout, assigns them to the
 * fragment's fields, and nulls both on unbind. The target is cleared first, so a repeated unbind
 * throws IllegalStateException instead of running twice.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainThemeFragment_ViewBinding implements Unbinder {
  private MainThemeFragment target;

  @UiThread
  public MainThemeFragment_ViewBinding(MainThemeFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if viewpager1 is absent or is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager1, "field 'viewPager'", ViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerTab = null;
  }
}
