/*
 * Binds the pager and its tab strip from a VisualizerThemeFragment layout onto that fragment's
 * fields, and clears both fields again on unbind. A missing or mistyped view makes the constructor
 * throw. A second unbind throws as well.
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

public class VisualizerThemeFragment_ViewBinding implements Unbinder {
  private VisualizerThemeFragment target;

  @UiThread
  public VisualizerThemeFragment_ViewBinding(VisualizerThemeFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view's type does not match.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager1, "field 'viewPager'", CustomViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerThemeFragment target = this.target;
    // Null means the bindings were already cleared; a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerTab = null;
  }
}
