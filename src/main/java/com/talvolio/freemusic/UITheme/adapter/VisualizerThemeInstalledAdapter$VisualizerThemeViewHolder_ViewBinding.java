/*
 * Looks up the four views of one installed-visualizer row by resource id and stores them in the
 * matching view-holder fields, then sets those fields back to null on unbind. The constructor
 * fills the fields before any unbind can run, and a second unbind throws because the stored target
 * is already null by then.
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

public class VisualizerThemeInstalledAdapter$VisualizerThemeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards is the marker that the bindings have been
   * cleared.
   */
  private VisualizerThemeInstalledAdapter.VisualizerThemeViewHolder target;

  @UiThread
  public VisualizerThemeInstalledAdapter$VisualizerThemeViewHolder_ViewBinding(
      VisualizerThemeInstalledAdapter.VisualizerThemeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view has another class, so a layout change breaks at row creation rather than during
    // binding.
    target.visualizerThemeLayout = Utils.findRequiredViewAsType(source, R.id.visualizerThemeLayout, "field 'visualizerThemeLayout'", CardView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.visualizerThemeIcon, "field 'iconImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.visualizerThemeTitle, "field 'titleTextView'", TextView.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_overlay, "field 'selectedLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerThemeInstalledAdapter.VisualizerThemeViewHolder target = this.target;
    // The target is set to null just below, so a repeated unbind reaches this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visualizerThemeLayout = null;
    target.iconImageView = null;
    target.titleTextView = null;
    target.selectedLayout = null;
  }
}
