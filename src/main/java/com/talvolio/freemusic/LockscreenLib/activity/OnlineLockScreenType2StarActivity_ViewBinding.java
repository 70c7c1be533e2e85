/*
 * Binds the views of the star-themed type 2 lock screen activity to its fields and releases them
 * again. The constructor looks up 18 views by id under a root view and assigns each to a field of
 * the target activity. Each lookup is required and type-checked, so a missing or wrongly typed
 * view stops binding with an exception. unbind() clears the same fields and may be called only
 * once per binding.
 */
package com.talvolio.freemusic.LockscreenLib.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyBackgroundView;
import com.talvolio.freemusic.LockscreenLib.framework.TouchToUnLockView;
import com.talvolio.freemusic.R;

public class OnlineLockScreenType2StarActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while bound; unbind() sets it to null, which is what marks these bindings
     * as cleared.
     */
    private OnlineLockScreenType2StarActivity target;

    @UiThread
    public OnlineLockScreenType2StarActivity_ViewBinding(OnlineLockScreenType2StarActivity target) {
        // Uses the window's decor view as the search root, so every view in the activity's window
        // can be found. The content view must already be set, or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlineLockScreenType2StarActivity_ViewBinding(OnlineLockScreenType2StarActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent under source or the view
        // is not of the given class. The quoted field name only goes into that error message.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.mediaButtonToggle = Utils.findRequiredViewAsType(source, R.id.media_button_toggle, "field 'mediaButtonToggle'", AppCompatImageView.class);
        target.mediaButtonNext = Utils.findRequiredViewAsType(source, R.id.media_button_next, "field 'mediaButtonNext'", AppCompatImageView.class);
        target.mediaButtonBack = Utils.findRequiredViewAsType(source, R.id.media_button_back, "field 'mediaButtonBack'", AppCompatImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.songTitle = Utils.findRequiredViewAsType(source, R.id.playsong_title, "field 'songTitle'", TextView.class);
        target.songArtist = Utils.findRequiredViewAsType(source, R.id.playsong_artist, "field 'songArtist'", TextView.class);
        target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
        target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar_layout, "field 'statusBar'", FrameLayout.class);
        target.buttonMore = Utils.findRequiredViewAsType(source, R.id.buttonMore, "field 'buttonMore'", AppCompatImageView.class);
        target.touchToUnlock = Utils.findRequiredViewAsType(source, R.id.touchToUnlock, "field 'touchToUnlock'", TouchToUnLockView.class);
        target.skyBackgroundView = Utils.findRequiredViewAsType(source, R.id.skyBackgroundView, "field 'skyBackgroundView'", SkyBackgroundView.class);
        target.albumArt = Utils.findRequiredViewAsType(source, R.id.albumArt, "field 'albumArt'", ImageView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", LinearLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.playsong_seek_bar, "field 'seekBar'", SeekBar.class);
        target.songCurentTime = Utils.findRequiredViewAsType(source, R.id.playsong_current_time, "field 'songCurentTime'", TextView.class);
        target.songTotalTime = Utils.findRequiredViewAsType(source, R.id.playsong_total_time, "field 'songTotalTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target and clears the field before the null check can pass a second time, so
        // a repeated unbind() throws instead of silently doing nothing.
        OnlineLockScreenType2StarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views, so the view
        // hierarchy is not held after unbinding.
        target.mainLayout = null;
        target.mediaButtonToggle = null;
        target.mediaButtonNext = null;
        target.mediaButtonBack = null;
        target.progressBar = null;
        target.songTitle = null;
        target.songArtist = null;
        target.backDrop = null;
        target.statusBar = null;
        target.buttonMore = null;
        target.touchToUnlock = null;
        target.skyBackgroundView = null;
        target.albumArt = null;
        target.background = null;
        target.mainContent = null;
        target.seekBar = null;
        target.songCurentTime = null;
        target.songTotalTime = null;
    }
}
