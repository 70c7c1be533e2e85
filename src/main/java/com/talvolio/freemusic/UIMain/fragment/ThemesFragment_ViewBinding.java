/*
 * Connects ThemesFragment's bound view fields to views found under the inflated root and later
 * clears them. The constructor, reached through ButterKnife.bind, looks up each id and casts the
 * view to the field's type, throwing with the quoted field name if a view is missing; unbind nulls
 * every field and can run only once per instance.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.NonSwipeViewPager;

public class ThemesFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private ThemesFragment target;

  @UiThread
  public ThemesFragment_ViewBinding(ThemesFragment target, View source) {
    this.target = target;

    // statusBar is a plain View, so no type check is needed; every other field is cast to its
    // declared class and fails on a mismatch.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager1, "field 'viewPager'", NonSwipeViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    target.visualizerButton = Utils.findRequiredViewAsType(source, R.id.visualizerButton, "field 'visualizerButton'", RelativeLayout.class);
    target.skinButton = Utils.findRequiredViewAsType(source, R.id.skinButton, "field 'skinButton'", RelativeLayout.class);
    target.lockscreenButton = Utils.findRequiredViewAsType(source, R.id.lockscreenButton, "field 'lockscreenButton'", RelativeLayout.class);
    target.visualizerIcon = Utils.findRequiredViewAsType(source, R.id.visualizerIcon, "field 'visualizerIcon'", AppCompatImageView.class);
    target.skinIcon = Utils.findRequiredViewAsType(source, R.id.skinIcon, "field 'skinIcon'", AppCompatImageView.class);
    target.lockscreenIcon = Utils.findRequiredViewAsType(source, R.id.lockscreenIcon, "field 'lockscreenIcon'", AppCompatImageView.class);
    target.visualizerText = Utils.findRequiredViewAsType(source, R.id.visualizerText, "field 'visualizerText'", TextView.class);
    target.skinText = Utils.findRequiredViewAsType(source, R.id.skinText, "field 'skinText'", TextView.class);
    target.lockscreenText = Utils.findRequiredViewAsType(source, R.id.lockscreenText, "field 'lockscreenText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field so the nulling below still has the
    // fragment to work on.
    ThemesFragment target = this.target;
    // A second call fails fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view tree be collected while the fragment instance
    // lives on; the fragment must not touch these views after this point.
    target.statusBar = null;
    target.appBarLayout = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.visualizerButton = null;
    target.skinButton = null;
    target.lockscreenButton = null;
    target.visualizerIcon = null;
    target.skinIcon = null;
    target.lockscreenIcon = null;
    target.visualizerText = null;
    target.skinText = null;
    target.lockscreenText = null;
  }
}
