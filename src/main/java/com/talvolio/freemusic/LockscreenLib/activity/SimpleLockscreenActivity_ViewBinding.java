/*
 * Looks up thirteen views in a SimpleLockscreenActivity's layout by id and assigns each to the
 * matching field that the activity marks with @BindView, then nulls them all in unbind. The
 * activity gets its binding through ButterKnife.bind(this) after setContentView and calls unbind
 * at the end of onDestroy. A missing id or a view of the wrong class makes construction fail.
 * unbind works once and throws on any further call.
 */
package com.talvolio.freemusic.LockscreenLib.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.romainpiel.shimmer.ShimmerTextView;

public class SimpleLockscreenActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which marks the binding as cleared.
     */
    private SimpleLockscreenActivity target;

    /**
     * Searches from the window's decor view, so setContentView must already have run.
     */
    @UiThread
    public SimpleLockscreenActivity_ViewBinding(SimpleLockscreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimpleLockscreenActivity_ViewBinding(SimpleLockscreenActivity target, View source) {
        this.target = target;

        // Each required lookup checks the view's class and casts it; the quoted field name appears
        // only in the failure message.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.mediaButtonToggle = Utils.findRequiredViewAsType(source, R.id.media_button_toggle, "field 'mediaButtonToggle'", AppCompatImageView.class);
        target.mediaButtonNext = Utils.findRequiredViewAsType(source, R.id.media_button_next, "field 'mediaButtonNext'", AppCompatImageView.class);
        target.mediaButtonBack = Utils.findRequiredViewAsType(source, R.id.media_button_back, "field 'mediaButtonBack'", AppCompatImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.songTitle = Utils.findRequiredViewAsType(source, R.id.playsong_title, "field 'songTitle'", TextView.class);
        target.songArtist = Utils.findRequiredViewAsType(source, R.id.playsong_artist, "field 'songArtist'", TextView.class);
        target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
        target.surfaceImageQueue = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImageQueue'", ImageView.class);
        target.buttonMore = Utils.findRequiredViewAsType(source, R.id.buttonMore, "field 'buttonMore'", AppCompatImageView.class);
        target.albumArt = Utils.findRequiredViewAsType(source, R.id.albumArt, "field 'albumArt'", ImageView.class);
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", LinearLayout.class);
        target.shimmerTextView = Utils.findRequiredViewAsType(source, R.id.shimmerTextView, "field 'shimmerTextView'", ShimmerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is taken into a local and the field is cleared before the views are released,
        // so a second call reaches the throw.
        SimpleLockscreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so code that runs later, such as
        // onDestroy after its unbind call, must not use them.
        target.mainLayout = null;
        target.mediaButtonToggle = null;
        target.mediaButtonNext = null;
        target.mediaButtonBack = null;
        target.progressBar = null;
        target.songTitle = null;
        target.songArtist = null;
        target.backDrop = null;
        target.surfaceImageQueue = null;
        target.buttonMore = null;
        target.albumArt = null;
        target.mainContent = null;
        target.shimmerTextView = null;
    }
}
