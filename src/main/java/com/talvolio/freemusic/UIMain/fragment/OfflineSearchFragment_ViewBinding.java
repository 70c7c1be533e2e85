/*
 * Binds the search fragment's six layout views by resource id onto its fields, and clears them
 * again when the bindings are released. The constructor looks up each view in the inflated source
 * view, checked against the field's type. unbind nulls every field and can be called only once per
 * binding.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class OfflineSearchFragment_ViewBinding implements Unbinder {
    private OfflineSearchFragment target;

    @UiThread
    public OfflineSearchFragment_ViewBinding(OfflineSearchFragment target, View source) {
        this.target = target;

        // The quoted field name is the description used in the error if the id is absent from the
        // layout or the view has another type; mainLayout must be a FrameLayout here.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
        target.songsRecycleView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songsRecycleView'", RecyclerView.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
        target.noSearchLayout = Utils.findRequiredViewAsType(source, R.id.noSearchLayout, "field 'noSearchLayout'", RelativeLayout.class);
        target.noSongFoundLayout = Utils.findRequiredViewAsType(source, R.id.noSongLayout, "field 'noSongFoundLayout'", RelativeLayout.class);
        target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", FixSwipeMaterialRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineSearchFragment target = this.target;
        // The target reference acts as a one-shot flag: a second unbind finds it null and throws
        // instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.songsRecycleView = null;
        target.progressWheel = null;
        target.noSearchLayout = null;
        target.noSongFoundLayout = null;
        target.materialRefreshLayout = null;
    }
}
