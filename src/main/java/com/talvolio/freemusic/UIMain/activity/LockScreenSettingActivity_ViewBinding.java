/*
 * Links each @BindView field of LockScreenSettingActivity to its view in the inflated layout and
 * clears those links again on unbind. The one-argument constructor searches the window's decor
 * view; the two-argument form searches any given view tree. unbind may run only once: it drops the
 * target reference and nulls every bound field.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class LockScreenSettingActivity_ViewBinding implements Unbinder {
  private LockScreenSettingActivity target;

  @UiThread
  public LockScreenSettingActivity_ViewBinding(LockScreenSettingActivity target) {
    // Uses the decor view as the root, so the lookup covers the whole content the activity set
    // with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenSettingActivity_ViewBinding(LockScreenSettingActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing or the view is not of the given
    // class, and the quoted field name appears in that error. So any layout change that drops or
    // retypes one of these ids fails here, when ButterKnife.bind runs.
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.lockscreenBlocker = Utils.findRequiredViewAsType(source, R.id.lockscreenBlocker, "field 'lockscreenBlocker'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
    // statusBar is declared as a plain View, so only its presence is checked, not its type.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iconBack, "field 'backButton'", AppCompatImageView.class);
    target.lockscreenSwitch = Utils.findRequiredViewAsType(source, R.id.lockscreenSwitch, "field 'lockscreenSwitch'", SwitchCompat.class);
    target.shakeSettingHeader = Utils.findRequiredViewAsType(source, R.id.shakeSettingHeader, "field 'shakeSettingHeader'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.musicIsPlaying = Utils.findRequiredViewAsType(source, R.id.musicIsPlaying, "field 'musicIsPlaying'", RadioButton.class);
    target.alwayShow = Utils.findRequiredViewAsType(source, R.id.alwayShow, "field 'alwayShow'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenSettingActivity target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backDrop = null;
    target.surfaceImage = null;
    target.lockscreenBlocker = null;
    target.background = null;
    target.statusBar = null;
    target.mainLayout = null;
    target.backButton = null;
    target.lockscreenSwitch = null;
    target.shakeSettingHeader = null;
    target.title = null;
    target.item1 = null;
    target.radioGroup = null;
    target.musicIsPlaying = null;
    target.alwayShow = null;
  }
}
