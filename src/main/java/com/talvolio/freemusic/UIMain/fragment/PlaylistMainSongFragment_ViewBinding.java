/*
 * Links each bound view field of PlaylistMainSongFragment to the view with the matching id in an
 * inflated layout, and clears those fields again on unbind. The constructor looks up and
 * type-checks every view, and unbind may run only once per binding.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class PlaylistMainSongFragment_ViewBinding implements Unbinder {
    private PlaylistMainSongFragment target;

    @UiThread
    public PlaylistMainSongFragment_ViewBinding(PlaylistMainSongFragment target, View source) {
        this.target = target;

        target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsRecycleView, "field 'songRecyclerView'", RecyclerView.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarCollapsing, "field 'collapsingToolbar'", Toolbar.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarCollapsingLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.noSongLayout = Utils.findRequiredViewAsType(source, R.id.no_song_in_playlist_layout, "field 'noSongLayout'", LinearLayout.class);
        target.backdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ImageView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaylistMainSongFragment target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of touching
        // the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.songRecyclerView = null;
        target.collapsingToolbar = null;
        target.collapsingToolbarLayout = null;
        target.noSongLayout = null;
        target.backdrop = null;
        target.fastScroller = null;
        target.progressWheel = null;
    }
}
