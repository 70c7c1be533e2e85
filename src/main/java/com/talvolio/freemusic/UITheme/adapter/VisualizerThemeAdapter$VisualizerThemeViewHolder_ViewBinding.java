/*
 * Links the eight view fields of a VisualizerThemeAdapter.VisualizerThemeViewHolder to the views
 * in one visualizer theme item. These cover the card, thumbnail, downloaded badge, title, fee
 * label, download count views and downloaded background. The constructor looks each view up by id
 * in the source view. unbind nulls the fields, and it throws if it has already run for this
 * instance.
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

public class VisualizerThemeAdapter$VisualizerThemeViewHolder_ViewBinding implements Unbinder {
  private VisualizerThemeAdapter.VisualizerThemeViewHolder target;

  @UiThread
  public VisualizerThemeAdapter$VisualizerThemeViewHolder_ViewBinding(VisualizerThemeAdapter.VisualizerThemeViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws as soon as its id is missing or the found view is not of the
    // stated class. The string in quotes identifies the field in that error.
    target.visualizerThemeLayout = Utils.findRequiredViewAsType(source, R.id.visualizerThemeLayout, "field 'visualizerThemeLayout'", CardView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.visualizerThemeIcon, "field 'iconImageView'", AppCompatImageView.class);
    target.iconDownloadedImageView = Utils.findRequiredViewAsType(source, R.id.iconDownloaded, "field 'iconDownloadedImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.visualizerThemeTitle, "field 'titleTextView'", TextView.class);
    target.feeTextView = Utils.findRequiredViewAsType(source, R.id.visualizerThemeFee, "field 'feeTextView'", TextView.class);
    target.downloadIcon = Utils.findRequiredViewAsType(source, R.id.downloadIcon, "field 'downloadIcon'", ImageView.class);
    target.downloadTextView = Utils.findRequiredViewAsType(source, R.id.downloadTextview, "field 'downloadTextView'", TextView.class);
    target.downloadedBackground = Utils.findRequiredViewAsType(source, R.id.downloadedBackground, "field 'downloadedBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerThemeAdapter.VisualizerThemeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind reaches the null check and throws.
    this.target = null;

    target.visualizerThemeLayout = null;
    target.iconImageView = null;
    target.iconDownloadedImageView = null;
    target.titleTextView = null;
    target.feeTextView = null;
    target.downloadIcon = null;
    target.downloadTextView = null;
    target.downloadedBackground = null;
  }
}
