/*
 * Connects the views of MainActivity's layout to the activity's fields and later drops those
 * references. The constructor looks up each view by resource id under a root view and assigns it
 * to the matching field. unbind clears the same fields and forgets the activity. The only state
 * kept is the target activity, and the calls must come in order: construction once, then unbind at
 * most once, since a second unbind throws. Both run on the UI thread, as the annotations require.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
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

import com.talvolio.freemusic.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set by the constructor and nulled by unbind, which treats a
   * null value as proof that it already ran.
   */
  private MainActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity must already have its content view set, or the required lookups below
   * fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is not found under source or, for the AsType form,
    // when the view is not of the given class; the quoted field text names the failure. A layout
    // missing any one of these ids stops the binding at that line, with the earlier fields already
    // assigned on the activity.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.mainLayout2 = Utils.findRequiredViewAsType(source, R.id.mainLayout2, "field 'mainLayout2'", LinearLayout.class);
    // statusbarMain is looked up without a type, so any View with this id is accepted.
    target.statusbarMain = Utils.findRequiredView(source, R.id.statusbarMain, "field 'statusbarMain'");
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.toolbarMultiSelectDark = Utils.findRequiredViewAsType(source, R.id.toolBarMultiSelectDark, "field 'toolbarMultiSelectDark'", Toolbar.class);
    target.toolbarMultiSelectLight = Utils.findRequiredViewAsType(source, R.id.toolBarMultiSelectLight, "field 'toolbarMultiSelectLight'", Toolbar.class);
    target.selectedNumberTextDark = Utils.findRequiredViewAsType(source, R.id.selectedNumberTextDark, "field 'selectedNumberTextDark'", TextView.class);
    target.selectedAllCheckBoxDark = Utils.findRequiredViewAsType(source, R.id.selectedAllCheckBoxDark, "field 'selectedAllCheckBoxDark'", AppCompatCheckBox.class);
    target.selectedNumberTextLight = Utils.findRequiredViewAsType(source, R.id.selectedNumberTextLight, "field 'selectedNumberTextLight'", TextView.class);
    target.selectedAllCheckBoxLight = Utils.findRequiredViewAsType(source, R.id.selectedAllCheckBoxLight, "field 'selectedAllCheckBoxLight'", AppCompatCheckBox.class);
    // The sliding panel is a library class, so the layout must declare that exact type under this
    // id for the class check to pass.
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.visualizerScreenLayout = Utils.findRequiredViewAsType(source, R.id.visualizerScreenLayout, "field 'visualizerScreenLayout'", FrameLayout.class);
    target.exitVisualScreenButton = Utils.findRequiredViewAsType(source, R.id.media_button_exit, "field 'exitVisualScreenButton'", AppCompatImageView.class);
    target.choseVisualizerButton = Utils.findRequiredViewAsType(source, R.id.btn_media_visualization, "field 'choseVisualizerButton'", AppCompatImageView.class);
    target.screenOnButton = Utils.findRequiredViewAsType(source, R.id.btn_media_screen_on, "field 'screenOnButton'", AppCompatImageView.class);
    target.sensorButton = Utils.findRequiredViewAsType(source, R.id.btn_media_sensor, "field 'sensorButton'", AppCompatImageView.class);
    target.lockFullScreenButton = Utils.findRequiredViewAsType(source, R.id.btn_media_lock, "field 'lockFullScreenButton'", AppCompatImageView.class);
    target.mediaMenu = Utils.findRequiredViewAsType(source, R.id.btn_media_menu, "field 'mediaMenu'", AppCompatImageView.class);
    target.audioEffectButton = Utils.findRequiredViewAsType(source, R.id.media_button_equalizer_settings, "field 'audioEffectButton'", AppCompatImageView.class);
    target.mediaButtonToggle = Utils.findRequiredViewAsType(source, R.id.media_button_toggle, "field 'mediaButtonToggle'", AppCompatImageView.class);
    target.mediaButtonNext = Utils.findRequiredViewAsType(source, R.id.media_button_next, "field 'mediaButtonNext'", AppCompatImageView.class);
    target.modeShuffle = Utils.findRequiredViewAsType(source, R.id.modeShuffle, "field 'modeShuffle'", AppCompatImageView.class);
    target.modeRepeat = Utils.findRequiredViewAsType(source, R.id.modeRepeat, "field 'modeRepeat'", AppCompatImageView.class);
    target.mediaButtonBack = Utils.findRequiredViewAsType(source, R.id.media_button_back, "field 'mediaButtonBack'", AppCompatImageView.class);
    target.queueButton = Utils.findRequiredViewAsType(source, R.id.btn_songs_queue, "field 'queueButton'", AppCompatImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.playsong_seek_bar, "field 'seekBar'", SeekBar.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.playsong_title, "field 'songTitle'", TextView.class);
    target.songArtist = Utils.findRequiredViewAsType(source, R.id.playsong_artist, "field 'songArtist'", TextView.class);
    target.songCurentTime = Utils.findRequiredViewAsType(source, R.id.playsong_current_time, "field 'songCurentTime'", TextView.class);
    target.songTotalTime = Utils.findRequiredViewAsType(source, R.id.playsong_total_time, "field 'songTotalTime'", TextView.class);
    target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.media_layout, "field 'mediaLayout'", RelativeLayout.class);
    target.mediaControlLayout = Utils.findRequiredViewAsType(source, R.id.media_control_layout, "field 'mediaControlLayout'", RelativeLayout.class);
    target.mediaPlayerLayout = Utils.findRequiredViewAsType(source, R.id.media_player_box, "field 'mediaPlayerLayout'", FrameLayout.class);
    target.mediaHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_box_layout, "field 'mediaHeaderLayout'", RelativeLayout.class);
    // As with the sliding panel, this id must resolve to the library's ShineButton class rather
    // than a plain image view.
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favoriteButton, "field 'favoriteButton'", ShineButton.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides it must still call this version for the fields
   * and target to be cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran; the exception makes a repeated call fail instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what the guard above checks on any later call.
    this.target = null;

    // Every field assigned in the constructor is set back to null here, so the activity no longer
    // holds views of the old layout; a field added to one list must be added to the other.
    target.mainLayout = null;
    target.mainLayout2 = null;
    target.statusbarMain = null;
    target.backDrop = null;
    target.surfaceImage = null;
    target.toolbarMultiSelectDark = null;
    target.toolbarMultiSelectLight = null;
    target.selectedNumberTextDark = null;
    target.selectedAllCheckBoxDark = null;
    target.selectedNumberTextLight = null;
    target.selectedAllCheckBoxLight = null;
    target.slidingUpPanelLayout = null;
    target.visualizerScreenLayout = null;
    target.exitVisualScreenButton = null;
    target.choseVisualizerButton = null;
    target.screenOnButton = null;
    target.sensorButton = null;
    target.lockFullScreenButton = null;
    target.mediaMenu = null;
    target.audioEffectButton = null;
    target.mediaButtonToggle = null;
    target.mediaButtonNext = null;
    target.modeShuffle = null;
    target.modeRepeat = null;
    target.mediaButtonBack = null;
    target.queueButton = null;
    target.progressBar = null;
    target.seekBar = null;
    target.songTitle = null;
    target.songArtist = null;
    target.songCurentTime = null;
    target.songTotalTime = null;
    target.mediaLayout = null;
    target.mediaControlLayout = null;
    target.mediaPlayerLayout = null;
    target.mediaHeaderLayout = null;
    target.favoriteButton = null;
  }
}
