/*
 * Fills the activity's eleven view fields from one root view and sets them back to null on unbind.
 * The one-argument constructor uses the activity window's decor view as that root, so the content
 * view must already be set when it runs. The two-argument constructor does every lookup, and each
 * lookup fails at once if its id is missing or the view has a different type. unbind drops the
 * stored activity before it clears the fields.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

/**
 * Binds the views of TransitionSettingActivity to its fields and clears them again on unbind; one
 * instance serves one binding cycle only.
 */
public class TransitionSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run; unbind uses the null to reject a second call.
   */
  private TransitionSettingActivity target;

  @UiThread
  public TransitionSettingActivity_ViewBinding(TransitionSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransitionSettingActivity_ViewBinding(TransitionSettingActivity target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    // The status bar is kept as a plain View, so its lookup checks only that the id exists, not
    // the view's type.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.transitionSettingHeader = Utils.findRequiredViewAsType(source, R.id.transitionSettingHeader, "field 'transitionSettingHeader'", FrameLayout.class);
    // The field named backButton gets the view whose id is iconBack.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iconBack, "field 'backButton'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", LinearLayout.class);
    target.item2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'item2'", LinearLayout.class);
    target.item3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'item3'", LinearLayout.class);
    target.swipeState = Utils.findRequiredViewAsType(source, R.id.swipeState, "field 'swipeState'", TextView.class);
    target.openState = Utils.findRequiredViewAsType(source, R.id.openState, "field 'openState'", TextView.class);
    target.openActivityState = Utils.findRequiredViewAsType(source, R.id.openActivityState, "field 'openActivityState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransitionSettingActivity target = this.target;
    // A second unbind on the same instance throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so a repeated call throws even if clearing stopped
    // partway.
    this.target = null;

    target.mainLayout = null;
    target.statusBar = null;
    target.transitionSettingHeader = null;
    target.backButton = null;
    target.title = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.swipeState = null;
    target.openState = null;
    target.openActivityState = null;
  }
}
