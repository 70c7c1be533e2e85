/*
 * Looks up the RecyclerView with id mainThemesRecycleView in a layout and stores it on
 * SkinSelectFragment. findRequiredViewAsType throws if that view is missing or is not a
 * RecyclerView. unbind nulls the field and forgets the target, so a second call throws
 * IllegalStateException.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class SkinSelectFragment_ViewBinding implements Unbinder {
  private SkinSelectFragment target;

  @UiThread
  public SkinSelectFragment_ViewBinding(SkinSelectFragment target, View source) {
    this.target = target;

    target.mainThemeRycyclerView = Utils.findRequiredViewAsType(source, R.id.mainThemesRecycleView, "field 'mainThemeRycyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainThemeRycyclerView = null;
  }
}
