/*
 * The one-argument constructor looks the views up in the activity's decor view. unbind can succeed
 * only once, because a second call finds target null and throws.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

/**
 * Binds the toolbar and web view of ExplainPermissionActivity to its fields and clears them again
 * on unbind.
 */
public class ExplainPermissionActivity_ViewBinding implements Unbinder {
  private ExplainPermissionActivity target;

  @UiThread
  public ExplainPermissionActivity_ViewBinding(ExplainPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExplainPermissionActivity_ViewBinding(ExplainPermissionActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws an error naming the field if the id is missing or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplainPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
