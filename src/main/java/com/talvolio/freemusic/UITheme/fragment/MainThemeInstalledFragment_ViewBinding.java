/*
 * Connects MainThemeInstalledFragment to its layout. The constructor finds the progress wheel, the
 * RecyclerView, the frame layout and the floating add button by id and stores them in the
 * fragment's fields. unbind reverses this by clearing the stored target and then nulling each
 * field, so a second call throws IllegalStateException.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MainThemeInstalledFragment_ViewBinding implements Unbinder {
  private MainThemeInstalledFragment target;

  @UiThread
  public MainThemeInstalledFragment_ViewBinding(MainThemeInstalledFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type stops binding with an exception that names the field.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.mainThemeRycyclerView = Utils.findRequiredViewAsType(source, R.id.mainThemesRecycleView, "field 'mainThemeRycyclerView'", RecyclerView.class);
    target.mainThemeLayout = Utils.findRequiredViewAsType(source, R.id.mainThemeLayout, "field 'mainThemeLayout'", FrameLayout.class);
    target.addMainThemeButton = Utils.findRequiredViewAsType(source, R.id.addMainThemeButton, "field 'addMainThemeButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThemeInstalledFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;
    target.mainThemeRycyclerView = null;
    target.mainThemeLayout = null;
    target.addMainThemeButton = null;
  }
}
