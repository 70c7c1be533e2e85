/*
 * Butter Knife style binding for AudioPresetViewHolder. The constructor finds three views in
 * source by id and stores them in the holder's fields; findRequiredViewAsType fails when a view is
 * missing or has the wrong type. unbind clears those fields and forgets the holder.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class AudioPresetAdapter$AudioPresetViewHolder_ViewBinding implements Unbinder {
  private AudioPresetAdapter.AudioPresetViewHolder target;

  @UiThread
  public AudioPresetAdapter$AudioPresetViewHolder_ViewBinding(
      AudioPresetAdapter.AudioPresetViewHolder target, View source) {
    this.target = target;

    target.audioPresetCardView = Utils.findRequiredViewAsType(source, R.id.audioPresetLayout, "field 'audioPresetCardView'", CardView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.presetTitle, "field 'titleTextView'", TextView.class);
    target.presetWrapper = Utils.findRequiredViewAsType(source, R.id.presetWrapper, "field 'presetWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPresetAdapter.AudioPresetViewHolder target = this.target;
    // The target is cleared after the first unbind, so any second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPresetCardView = null;
    target.titleTextView = null;
    target.presetWrapper = null;
  }
}
