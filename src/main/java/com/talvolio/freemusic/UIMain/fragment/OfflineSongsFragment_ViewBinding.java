/*
 * Binds the offline songs fragment's seven layout views, including the fast scroller and its
 * section title indicator, onto the protected fields that OfflineSongsFragment marks with
 * @BindView. The constructor finds each view by id in the source view and checks it against the
 * field's type, reporting the quoted field name if the lookup fails. unbind clears every field and
 * throws if called a second time.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineSongsFragment_ViewBinding implements Unbinder {
    private OfflineSongsFragment target;

    @UiThread
    public OfflineSongsFragment_ViewBinding(OfflineSongsFragment target, View source) {
        this.target = target;

        // Here mainLayout is looked up as a RelativeLayout, matching the fragment's field type.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songRecyclerView'", RecyclerView.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
        target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", FixSwipeMaterialRefreshLayout.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
        target.sectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'sectionTitleIndicator'", SectionTitleIndicator.class);
        target.noSongLayout = Utils.findRequiredViewAsType(source, R.id.noSongLayout, "field 'noSongLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineSongsFragment target = this.target;
        // A null target means unbind already ran, so a second call fails with
        // IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.songRecyclerView = null;
        target.progressWheel = null;
        target.materialRefreshLayout = null;
        target.fastScroller = null;
        target.sectionTitleIndicator = null;
        target.noSongLayout = null;
    }
}
