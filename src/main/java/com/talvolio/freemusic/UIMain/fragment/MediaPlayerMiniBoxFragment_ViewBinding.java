/*
 * Connects the eight @BindView fields of MediaPlayerMiniBoxFragment to views in its inflated
 * layout by id, and sets them back to null on unbind. The fragment keeps the instance as its
 * Unbinder and calls it from onDestroyView.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MediaPlayerMiniBoxFragment_ViewBinding implements Unbinder {
  private MediaPlayerMiniBoxFragment target;

  @UiThread
  public MediaPlayerMiniBoxFragment_ViewBinding(MediaPlayerMiniBoxFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all eight views.
    target.miniLayout = Utils.findRequiredViewAsType(source, R.id.media_box_mini, "field 'miniLayout'", RelativeLayout.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.upButton, "field 'upButton'", AppCompatImageView.class);
    target.musicProgressBar = Utils.findRequiredViewAsType(source, R.id.music_progress_bar, "field 'musicProgressBar'", MaterialProgressBar.class);
    target.playPauseProgress = Utils.findRequiredViewAsType(source, R.id.mini_progress, "field 'playPauseProgress'", ProgressBar.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.mini_playsong_title, "field 'songTitle'", TextView.class);
    target.songArtist = Utils.findRequiredViewAsType(source, R.id.mini_playsong_artist, "field 'songArtist'", TextView.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.mini_media_button_toggle, "field 'playPauseButton'", AppCompatImageView.class);
    target.queueButton = Utils.findRequiredViewAsType(source, R.id.queueButton, "field 'queueButton'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlayerMiniBoxFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment methods that touch these views, such as progressChange or onSongChange,
    // fail with NullPointerException, so callers must stop calling them once the view is
    // destroyed.
    target.miniLayout = null;
    target.upButton = null;
    target.musicProgressBar = null;
    target.playPauseProgress = null;
    target.songTitle = null;
    target.songArtist = null;
    target.playPauseButton = null;
    target.queueButton = null;
  }
}
