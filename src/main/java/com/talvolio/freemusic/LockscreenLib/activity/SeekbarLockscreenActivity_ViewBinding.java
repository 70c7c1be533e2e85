/*
 * Looks up sixteen views in a SeekbarLockscreenActivity's layout by id and stores each one in the
 * activity's matching field, then nulls all of them again in unbind. The one-argument constructor
 * uses the window's decor view as the search root, so the activity's content view must already be
 * set when it runs. Every lookup is required: a missing id or a view of the wrong class makes
 * construction fail, and the quoted field name in each call is used in that failure message.
 * unbind can succeed only once per instance.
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
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.romainpiel.shimmer.ShimmerTextView;

public class SeekbarLockscreenActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private SeekbarLockscreenActivity target;

    /**
     * Delegates to the two-argument constructor with the whole window as root, so any view set
     * through setContentView can be found.
     */
    @UiThread
    public SeekbarLockscreenActivity_ViewBinding(SeekbarLockscreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeekbarLockscreenActivity_ViewBinding(SeekbarLockscreenActivity target, View source) {
        this.target = target;

        // Each call finds the view by id, checks its class and casts it; the string only names the
        // field in the error.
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
        // These three lookups cover the seek bar and the two time labels, which a layout used here
        // must also contain.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.playsong_seek_bar, "field 'seekBar'", SeekBar.class);
        target.songCurentTime = Utils.findRequiredViewAsType(source, R.id.playsong_current_time, "field 'songCurentTime'", TextView.class);
        target.songTotalTime = Utils.findRequiredViewAsType(source, R.id.playsong_total_time, "field 'songTotalTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local so the field can be cleared before the activity's views are
        // released.
        SeekbarLockscreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means a repeated unbind throws instead of silently doing
        // nothing.
        this.target = null;

        // Dropping the view references lets the activity stop holding its old view tree after
        // unbind.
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
        target.seekBar = null;
        target.songCurentTime = null;
        target.songTotalTime = null;
    }
}
