/*
 * Connects the four view fields of an installed-lockscreen-theme row holder to views found by id,
 * and clears them again. Construction stores the holder and fills every field. unbind forgets the
 * holder, nulls the fields, and throws if it is called a second time.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class LockscreenThemeInstalledAdapter$LockscreenThemeViewHolder_ViewBinding implements Unbinder {
  private LockscreenThemeInstalledAdapter.LockscreenThemeViewHolder target;

  @UiThread
  public LockscreenThemeInstalledAdapter$LockscreenThemeViewHolder_ViewBinding(
      LockscreenThemeInstalledAdapter.LockscreenThemeViewHolder target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another type makes the call fail with an
    // exception that names the quoted field.
    target.lockscreenThemeLayout = Utils.findRequiredViewAsType(source, R.id.lockscreenThemeLayout, "field 'lockscreenThemeLayout'", CardView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.lockscreenThemeIcon, "field 'iconImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.lockscreenThemeTitle, "field 'titleTextView'", TextView.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_overlay, "field 'selectedLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockscreenThemeInstalledAdapter.LockscreenThemeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.lockscreenThemeLayout = null;
    target.iconImageView = null;
    target.titleTextView = null;
    target.selectedLayout = null;
  }
}
