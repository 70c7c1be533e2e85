/*
 * Connects LockScreenFragment to its layout. The constructor looks up the pager and the tab strip
 * by id, and each must exist with the stated type. unbind clears them again and works once;
 * calling it on a binding that is already cleared throws IllegalStateException.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class LockScreenFragment_ViewBinding implements Unbinder {
  private LockScreenFragment target;

  @UiThread
  public LockScreenFragment_ViewBinding(LockScreenFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager1, "field 'viewPager'", CustomViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerTab = null;
  }
}
