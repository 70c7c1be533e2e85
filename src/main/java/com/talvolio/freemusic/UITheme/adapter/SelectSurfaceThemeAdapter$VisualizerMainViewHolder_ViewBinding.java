/*
 * Attaches the card, icon, title and overlay views of a
 * SelectSurfaceThemeAdapter.VisualizerMainViewHolder. It uses the same view ids as the main theme
 * item. The constructor fills the holder's fields from the source view. unbind nulls them and
 * throws if it is called a second time on the same instance.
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

public class SelectSurfaceThemeAdapter$VisualizerMainViewHolder_ViewBinding implements Unbinder {
  private SelectSurfaceThemeAdapter.VisualizerMainViewHolder target;

  @UiThread
  public SelectSurfaceThemeAdapter$VisualizerMainViewHolder_ViewBinding(SelectSurfaceThemeAdapter.VisualizerMainViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw right away. The quoted
    // text names the field in that message.
    target.visualizerThemeLayout = Utils.findRequiredViewAsType(source, R.id.mainThemeLayout, "field 'visualizerThemeLayout'", CardView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.mainThemeIcon, "field 'iconImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.mainThemeTitle, "field 'titleTextView'", ATEPrimaryTextView.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_overlay, "field 'selectedLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSurfaceThemeAdapter.VisualizerMainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above instead of clearing the
    // fields again.
    this.target = null;

    target.visualizerThemeLayout = null;
    target.iconImageView = null;
    target.titleTextView = null;
    target.selectedLayout = null;
  }
}
