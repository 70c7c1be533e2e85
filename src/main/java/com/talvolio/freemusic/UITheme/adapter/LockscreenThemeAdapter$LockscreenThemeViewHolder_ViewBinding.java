/*
 * Connects the eight view fields of a lockscreen-theme row holder to views found by id in the row
 * layout, and clears them again. The constructor stores the holder and looks up each view, so the
 * holder's fields are usable only after it returns. unbind drops the holder reference first, then
 * nulls every field, and a second call throws.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class LockscreenThemeAdapter$LockscreenThemeViewHolder_ViewBinding implements Unbinder {
  private LockscreenThemeAdapter.LockscreenThemeViewHolder target;

  @UiThread
  public LockscreenThemeAdapter$LockscreenThemeViewHolder_ViewBinding(
      LockscreenThemeAdapter.LockscreenThemeViewHolder target, View source) {
    // Kept so unbind can reach the same holder later; unbind sets it back to null to mark the
    // bindings as cleared.
    this.target = target;

    // Each lookup is required: if the id is missing from the layout or the view has a different
    // type, the call fails with an exception whose message uses the quoted field description.
    target.lockScreenThemeLayout = Utils.findRequiredViewAsType(source, R.id.lockScreenThemeLayout, "field 'lockScreenThemeLayout'", CardView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.lockScreenThemeIcon, "field 'iconImageView'", AppCompatImageView.class);
    target.iconDownloadedImageView = Utils.findRequiredViewAsType(source, R.id.iconDownloaded, "field 'iconDownloadedImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.lockScreenThemeTitle, "field 'titleTextView'", TextView.class);
    target.feeTextView = Utils.findRequiredViewAsType(source, R.id.lockScreenThemeFee, "field 'feeTextView'", TextView.class);
    target.downloadIcon = Utils.findRequiredViewAsType(source, R.id.downloadIcon, "field 'downloadIcon'", ImageView.class);
    target.downloadTextView = Utils.findRequiredViewAsType(source, R.id.downloadTextview, "field 'downloadTextView'", TextView.class);
    target.downloadedBackground = Utils.findRequiredViewAsType(source, R.id.downloadedBackground, "field 'downloadedBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockscreenThemeAdapter.LockscreenThemeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeated call is caught by the null check above
    // instead of silently nulling already-empty fields.
    this.target = null;

    target.lockScreenThemeLayout = null;
    target.iconImageView = null;
    target.iconDownloadedImageView = null;
    target.titleTextView = null;
    target.feeTextView = null;
    target.downloadIcon = null;
    target.downloadTextView = null;
    target.downloadedBackground = null;
  }
}
