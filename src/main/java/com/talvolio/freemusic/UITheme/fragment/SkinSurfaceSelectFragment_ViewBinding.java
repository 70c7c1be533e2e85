/*
 * Binds SkinSurfaceSelectFragment's four view fields: the grid, the overlay block and the two
 * buttons. The constructor finds each id in source. findRequiredViewAsType throws if a view is
 * missing or has another type, and names the field in the message. unbind clears the target before
 * nulling the fields, so a second call throws IllegalStateException.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class SkinSurfaceSelectFragment_ViewBinding implements Unbinder {
  private SkinSurfaceSelectFragment target;

  @UiThread
  public SkinSurfaceSelectFragment_ViewBinding(SkinSurfaceSelectFragment target, View source) {
    this.target = target;

    target.surfaceThemesRecycleView = Utils.findRequiredViewAsType(source, R.id.surfaceThemesRecycleView, "field 'surfaceThemesRecycleView'", RecyclerView.class);
    target.surfaceBlock = Utils.findRequiredViewAsType(source, R.id.surfaceBlock, "field 'surfaceBlock'", RelativeLayout.class);
    target.purchasePremium = Utils.findRequiredViewAsType(source, R.id.purchasePremium, "field 'purchasePremium'", AppCompatButton.class);
    target.tryThemOut = Utils.findRequiredViewAsType(source, R.id.tryThemOut, "field 'tryThemOut'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinSurfaceSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at once instead of nulling fields
    // again.
    this.target = null;

    target.surfaceThemesRecycleView = null;
    target.surfaceBlock = null;
    target.purchasePremium = null;
    target.tryThemOut = null;
  }
}
