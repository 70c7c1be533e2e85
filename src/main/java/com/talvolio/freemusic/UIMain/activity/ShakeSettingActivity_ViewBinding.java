/*
 * Binds the views of a ShakeSettingActivity layout to the activity's fields, and clears them again
 * when unbinding. The one-argument constructor searches the window's decor view, while the
 * two-argument constructor searches whatever root it is given. Every lookup is required, so a
 * missing id or a view of the wrong class makes binding fail instead of leaving a field null.
 * unbind may be called once per binding; a second call throws.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class ShakeSettingActivity_ViewBinding implements Unbinder {
  private ShakeSettingActivity target;

  @UiThread
  public ShakeSettingActivity_ViewBinding(ShakeSettingActivity target) {
    // The decor view is the window's root, so every view in the content layout can be found here,
    // provided setContentView has already run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShakeSettingActivity_ViewBinding(ShakeSettingActivity target, View source) {
    this.target = target;

    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.shakeBlocker = Utils.findRequiredViewAsType(source, R.id.shakeBlocker, "field 'shakeBlocker'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
    // statusBar is kept as a plain View, so this lookup has no class check.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    // The field name differs from the layout id iconBack; the quoted field name is only used in
    // the error message when the view is missing.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iconBack, "field 'backButton'", AppCompatImageView.class);
    target.shakeSwitch = Utils.findRequiredViewAsType(source, R.id.shakeSwitch, "field 'shakeSwitch'", SwitchCompat.class);
    target.shakeSettingHeader = Utils.findRequiredViewAsType(source, R.id.shakeSettingHeader, "field 'shakeSettingHeader'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", LinearLayout.class);
    target.item2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'item2'", LinearLayout.class);
    target.item3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'item3'", LinearLayout.class);
    target.shakeActionState = Utils.findRequiredViewAsType(source, R.id.shakeActionState, "field 'shakeActionState'", TextView.class);
    target.shakeThresholdState = Utils.findRequiredViewAsType(source, R.id.shakeThresholdState, "field 'shakeThresholdState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakeSettingActivity target = this.target;
    // Because this.target is cleared before the fields are, a repeated unbind finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding on to views after unbinding.
    target.backDrop = null;
    target.surfaceImage = null;
    target.shakeBlocker = null;
    target.background = null;
    target.statusBar = null;
    target.mainLayout = null;
    target.backButton = null;
    target.shakeSwitch = null;
    target.shakeSettingHeader = null;
    target.title = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.shakeActionState = null;
    target.shakeThresholdState = null;
  }
}
