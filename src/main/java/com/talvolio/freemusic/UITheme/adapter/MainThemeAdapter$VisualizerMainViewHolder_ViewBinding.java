/*
 * Connects the four view fields of a main-theme row holder to views found by id in the row layout,
 * and clears them again. The title view must be an ATEPrimaryTextView. unbind forgets the holder,
 * nulls each field, and throws on a second call.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

public class MainThemeAdapter$VisualizerMainViewHolder_ViewBinding implements Unbinder {
  private MainThemeAdapter.VisualizerMainViewHolder target;

  @UiThread
  public MainThemeAdapter$VisualizerMainViewHolder_ViewBinding(
      MainThemeAdapter.VisualizerMainViewHolder target, View source) {
    this.target = target;

    // Required lookups fail with an exception quoting the field description if the id is missing
    // or the view's type differs.
    target.visualizerThemeLayout = Utils.findRequiredViewAsType(source, R.id.mainThemeLayout, "field 'visualizerThemeLayout'", CardView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.mainThemeIcon, "field 'iconImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.mainThemeTitle, "field 'titleTextView'", ATEPrimaryTextView.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_overlay, "field 'selectedLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThemeAdapter.VisualizerMainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind is caught by the check above.
    this.target = null;

    target.visualizerThemeLayout = null;
    target.iconImageView = null;
    target.titleTextView = null;
    target.selectedLayout = null;
  }
}
