/*
 * Binds twelve views of a theme pager item's layout onto a VisualizerPagerFragment and later
 * clears them. The constructor looks up each view by id in the given root view, checks its type
 * and stores it in the matching field of the fragment. unbind() reverses this: it forgets the
 * fragment and sets each of those fields back to null. It can run only once per binding; a second
 * call throws.
 */
package com.talvolio.freemusic.UITheme.fragment;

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

public class VisualizerPagerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind() so a repeated unbind can be
   * detected.
   */
  private VisualizerPagerFragment target;

  /**
   * Must run on the UI thread. Each lookup throws an IllegalStateException naming the field in its
   * message if the id is absent from source or the view has another type, so a layout that lacks
   * any of these twelve ids fails here at once rather than later with a null field.
   */
  @UiThread
  public VisualizerPagerFragment_ViewBinding(VisualizerPagerFragment target, View source) {
    this.target = target;

    // The id name differs from the field name here: R.id.mainViewThemeItem fills themeLayout.
    target.themeLayout = Utils.findRequiredViewAsType(source, R.id.mainViewThemeItem, "field 'themeLayout'", LinearLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.downloadLayout, "field 'downloadLayout'", LinearLayout.class);
    target.downloadTextview = Utils.findRequiredViewAsType(source, R.id.downloadTextview, "field 'downloadTextview'", TextView.class);
    target.downloadIcon = Utils.findRequiredViewAsType(source, R.id.downloadIcon, "field 'downloadIcon'", ImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.themeSize = Utils.findRequiredViewAsType(source, R.id.themeSize, "field 'themeSize'", TextView.class);
    target.themeVersion = Utils.findRequiredViewAsType(source, R.id.themeVersion, "field 'themeVersion'", TextView.class);
    target.themeStatus = Utils.findRequiredViewAsType(source, R.id.themeStatus, "field 'themeStatus'", TextView.class);
    target.appStatus = Utils.findRequiredViewAsType(source, R.id.appStatus, "field 'appStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizerPagerFragment target = this.target;
    // A null target means unbind already ran; calling it twice is treated as a misuse and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment even
    // if a later step fails.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no references to
    // views of a destroyed layout.
    target.themeLayout = null;
    target.imageLayout = null;
    target.imageView = null;
    target.title = null;
    target.downloadLayout = null;
    target.downloadTextview = null;
    target.downloadIcon = null;
    target.user = null;
    target.themeSize = null;
    target.themeVersion = null;
    target.themeStatus = null;
    target.appStatus = null;
  }
}
