/*
 * Binds the eleven views of VisualizerThemeDetailActivity to its fields by id when constructed,
 * and sets them all back to null on unbind. Each lookup goes through the required-view helper, so
 * a missing id or a view of another type stops construction with an exception that names the
 * field. The target is kept until unbind, which may run only once.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

import mbanje.kurt.fabbutton.FabButton;

public class VisualizerThemeDetailActivity_ViewBinding implements Unbinder {
  private VisualizerThemeDetailActivity target;

  @UiThread
  public VisualizerThemeDetailActivity_ViewBinding(VisualizerThemeDetailActivity target) {
    // The single-argument form binds against the decor view, which is the root of the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisualizerThemeDetailActivity_ViewBinding(VisualizerThemeDetailActivity target,
      View source) {
    this.target = target;

    // The activity's initialView later assigns these same fields again with findViewById, so both
    // lookups must resolve each id to the same view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    target.themeTitleTextView = Utils.findRequiredViewAsType(source, R.id.themeTitle, "field 'themeTitleTextView'", TextView.class);
    // The layout must declare this view as the FabButton class from mbanje.kurt.fabbutton, or the
    // type check here throws.
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", FabButton.class);
    target.setNowLayout = Utils.findRequiredViewAsType(source, R.id.setNowLayout, "field 'setNowLayout'", LinearLayout.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.likeLayout, "field 'likeLayout'", LinearLayout.class);
    target.purchaseLayout = Utils.findRequiredViewAsType(source, R.id.purchaseLayout, "field 'purchaseLayout'", LinearLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", LinearLayout.class);
    target.moneyPriceTextView = Utils.findRequiredViewAsType(source, R.id.moneyPrice, "field 'moneyPriceTextView'", TextView.class);
    target.purchaseStateTextView = Utils.findRequiredViewAsType(source, R.id.purchaseState, "field 'purchaseStateTextView'", TextView.class);
    target.moneyPrefixTextView = Utils.findRequiredViewAsType(source, R.id.moneyPrefix, "field 'moneyPrefixTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerThemeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields means a second unbind throws rather than repeating
    // the work.
    this.target = null;

    target.toolbar = null;
    target.previewImage = null;
    target.themeTitleTextView = null;
    target.downloadButton = null;
    target.setNowLayout = null;
    target.likeLayout = null;
    target.purchaseLayout = null;
    target.shareLayout = null;
    target.moneyPriceTextView = null;
    target.purchaseStateTextView = null;
    target.moneyPrefixTextView = null;
  }
}
