/*
 * Wires the views of a SkinSelectActivity to its fields by looking each one up by id in a source
 * view, and clears those fields again on unbind. A binding is made once in a constructor, which
 * keeps the activity as its target. unbind may then be called at most once, because a second call
 * finds the target already cleared and throws.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SkinSelectActivity_ViewBinding implements Unbinder {
  private SkinSelectActivity target;

  @UiThread
  public SkinSelectActivity_ViewBinding(SkinSelectActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must exist somewhere in
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinSelectActivity_ViewBinding(SkinSelectActivity target, View source) {
    this.target = target;

    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    // statusBar is bound as a plain View with no type check, so any kind of view with this id
    // satisfies it.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.skyBackgroundView = Utils.findRequiredViewAsType(source, R.id.skyBackgroundView, "field 'skyBackgroundView'", SkyNoteBackgroundView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a later unbind fail fast instead of nulling the fields a second
    // time.
    this.target = null;

    target.toolBarDark = null;
    target.toolBarLight = null;
    target.backDrop = null;
    target.background = null;
    target.statusBar = null;
    target.skyBackgroundView = null;
    target.viewPager = null;
    target.viewPagerTab = null;
  }
}
