/*
 * Binds the five views that MainThemePagerFragment fills in: the item layout, preview image, image
 * card, title and user label, each found by id in the inflated page. unbind clears the target
 * reference first and then nulls every field, so a second call throws IllegalStateException rather
 * than touching the fragment.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class MainThemePagerFragment_ViewBinding implements Unbinder {
  private MainThemePagerFragment target;

  @UiThread
  public MainThemePagerFragment_ViewBinding(MainThemePagerFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes binding fail with an exception naming the
    // field.
    target.themeLayout = Utils.findRequiredViewAsType(source, R.id.mainViewThemeItem, "field 'themeLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppCompatImageView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", CardView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThemePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeLayout = null;
    target.imageView = null;
    target.imageLayout = null;
    target.title = null;
    target.user = null;
  }
}
