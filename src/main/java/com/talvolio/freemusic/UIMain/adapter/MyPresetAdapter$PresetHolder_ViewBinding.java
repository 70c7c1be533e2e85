/*
 * ButterKnife view binding for a preset row holder. The constructor looks up five required child
 * views of the row by id and stores them on the holder, and unbind sets those fields back to null.
 * Call unbind at most once: a second call finds the target already cleared and throws.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class MyPresetAdapter$PresetHolder_ViewBinding implements Unbinder {
  private MyPresetAdapter.PresetHolder target;

  @UiThread
  public MyPresetAdapter$PresetHolder_ViewBinding(MyPresetAdapter.PresetHolder target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and the quoted field name
    // goes into the message. A layout without any of these ids therefore fails when the row is
    // bound.
    target.audioPresetLayout = Utils.findRequiredViewAsType(source, R.id.audioPresetLayout, "field 'audioPresetLayout'", LinearLayout.class);
    target.presetName = Utils.findRequiredViewAsType(source, R.id.presetName, "field 'presetName'", TextView.class);
    target.presetSelected = Utils.findRequiredViewAsType(source, R.id.presetSelected, "field 'presetSelected'", ImageView.class);
    target.presetDelete = Utils.findRequiredViewAsType(source, R.id.presetDelete, "field 'presetDelete'", ImageView.class);
    target.presetTemp = Utils.findRequiredViewAsType(source, R.id.presetTemp, "field 'presetTemp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPresetAdapter.PresetHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPresetLayout = null;
    target.presetName = null;
    target.presetSelected = null;
    target.presetDelete = null;
    target.presetTemp = null;
  }
}
