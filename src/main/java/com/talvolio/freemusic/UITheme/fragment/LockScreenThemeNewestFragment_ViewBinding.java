/*
 * Binds the seven views of LockScreenThemeNewestFragment by id from the inflated layout and clears
 * them again in unbind. Each lookup requires the view to exist and to have the stated type, so a
 * layout missing one of these ids fails during onCreateView.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LockScreenThemeNewestFragment_ViewBinding implements Unbinder {
  private LockScreenThemeNewestFragment target;

  @UiThread
  public LockScreenThemeNewestFragment_ViewBinding(LockScreenThemeNewestFragment target,
      View source) {
    this.target = target;

    // The description string names the field in the error message when a lookup fails.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshAndLoadMore, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
    target.lockScreenListLayout = Utils.findRequiredViewAsType(source, R.id.lockScreenListLayout, "field 'lockScreenListLayout'", FrameLayout.class);
    target.lockScreenThemesRecycleView = Utils.findRequiredViewAsType(source, R.id.lockScreenThemesRecycleView, "field 'lockScreenThemesRecycleView'", RecyclerView.class);
    target.noNetworkLayout = Utils.findRequiredViewAsType(source, R.id.noNetworkLayout, "field 'noNetworkLayout'", RelativeLayout.class);
    target.serverErrorLayout = Utils.findRequiredViewAsType(source, R.id.serverErrorLayout, "field 'serverErrorLayout'", RelativeLayout.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.noNetworkTitle, "field 'errorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenThemeNewestFragment target = this.target;
    // This guard makes the binding single-use. The target is cleared before the fields, so a
    // second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this all seven view fields are null, and the fragment's methods that touch them must
    // not run until a new view is bound.
    target.progressWheel = null;
    target.materialRefreshLayout = null;
    target.lockScreenListLayout = null;
    target.lockScreenThemesRecycleView = null;
    target.noNetworkLayout = null;
    target.serverErrorLayout = null;
    target.errorTextView = null;
  }
}
