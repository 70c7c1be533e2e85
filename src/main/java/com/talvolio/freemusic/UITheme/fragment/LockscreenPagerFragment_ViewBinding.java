/*
 * Binds the twelve views of LockscreenPagerFragment from its inflated layout by id and clears them
 * in unbind. The constructor takes the fragment and the root view, and each lookup requires a view
 * of the stated type. A layout that lacks any of these ids, or uses another view class for one,
 * fails while the fragment's view is created. unbind clears its own target first, which makes it
 * single-use, so a second call throws IllegalStateException.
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

public class LockscreenPagerFragment_ViewBinding implements Unbinder {
  private LockscreenPagerFragment target;

  @UiThread
  public LockscreenPagerFragment_ViewBinding(LockscreenPagerFragment target, View source) {
    // The target is kept only so that unbind can reach the fragment's fields later.
    this.target = target;

    target.themeLayout = Utils.findRequiredViewAsType(source, R.id.mainViewThemeItem, "field 'themeLayout'", LinearLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", CardView.class);
    // Typed as AppCompatImageView, so the view under the image id must be that class or a subclass
    // of it for the typed lookup to succeed.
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
    LockscreenPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. After unbind the fragment must not touch
    // these views until they are bound again.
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
