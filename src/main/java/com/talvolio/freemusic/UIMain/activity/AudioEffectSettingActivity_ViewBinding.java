/*
 * Connects the audio effect settings screen to its layout with Butter Knife: the constructor looks
 * up each view by resource id and stores it in a field of the activity. unbind() later clears
 * those same fields, so the activity holds the views only between binding and unbinding. Every
 * field set in the constructor has a matching null assignment in unbind(), and a field added to
 * one must be added to the other.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.equalizerview.CircleSeekbarButton;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

public class AudioEffectSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets it to null so it can tell a second unbind
   * apart from the first.
   */
  private AudioEffectSettingActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched in the activity's whole view
   * tree; setContentView must already have run, or the lookups find nothing.
   */
  @UiThread
  public AudioEffectSettingActivity_ViewBinding(AudioEffectSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field when the id is missing under source or
   * the view has another type, so the layout must contain every id listed here.
   */
  @UiThread
  public AudioEffectSettingActivity_ViewBinding(AudioEffectSettingActivity target, View source) {
    this.target = target;

    // Assignments follow the layout's ids one to one; the field name given as text is used only in
    // the failure message.
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
    // The status bar is kept as a plain View, so no type check is made for it.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    // The field name and the id differ here (backButton is bound to iconBack), so renaming the id
    // in the layout means editing this line as well.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iconBack, "field 'backButton'", AppCompatImageView.class);
    target.iconSpinner = Utils.findRequiredViewAsType(source, R.id.iconSpinner, "field 'iconSpinner'", AppCompatImageView.class);
    target.saveIcon = Utils.findRequiredViewAsType(source, R.id.saveIcon, "field 'saveIcon'", AppCompatImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", TextView.class);
    target.presetLayout = Utils.findRequiredViewAsType(source, R.id.presetLayout, "field 'presetLayout'", LinearLayout.class);
    target.audioEffectHeader = Utils.findRequiredViewAsType(source, R.id.audioEffectHeader, "field 'audioEffectHeader'", CardView.class);
    target.presetRecyclerView = Utils.findRequiredViewAsType(source, R.id.audioPresetRecycleView, "field 'presetRecyclerView'", RecyclerView.class);
    target.equalizerSeekbarLinear = Utils.findRequiredViewAsType(source, R.id.equalizerSeekbarLinear, "field 'equalizerSeekbarLinear'", LinearLayout.class);
    target.equalizerTitleLinear = Utils.findRequiredViewAsType(source, R.id.equalizerTitleLinear, "field 'equalizerTitleLinear'", LinearLayout.class);
    target.equalizerBlocker = Utils.findRequiredViewAsType(source, R.id.equalizerBlocker, "field 'equalizerBlocker'", ImageView.class);
    target.equalizerErrorBlocker = Utils.findRequiredViewAsType(source, R.id.equalizerErrorBlocker, "field 'equalizerErrorBlocker'", LinearLayout.class);
    target.bassboostBlocker = Utils.findRequiredViewAsType(source, R.id.bassboostBlocker, "field 'bassboostBlocker'", ImageView.class);
    target.virtualizerBlocker = Utils.findRequiredViewAsType(source, R.id.virtualizerBlocker, "field 'virtualizerBlocker'", ImageView.class);
    target.equalizerSwitch = Utils.findRequiredViewAsType(source, R.id.equalizerSwitch, "field 'equalizerSwitch'", SwitchCompat.class);
    target.bassBooster = Utils.findRequiredViewAsType(source, R.id.bassBooster, "field 'bassBooster'", CircleSeekbarButton.class);
    target.virtualizer = Utils.findRequiredViewAsType(source, R.id.virtualizer, "field 'virtualizer'", CircleSeekbarButton.class);
    // Seek bars 1 to 5 take the ids seekbarBasic1 to seekbarBasic5 in the same order, so index n
    // in the field names matches index n in the layout.
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic1, "field 'seekBar1'", VerticalSeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic2, "field 'seekBar2'", VerticalSeekBar.class);
    target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic3, "field 'seekBar3'", VerticalSeekBar.class);
    target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic4, "field 'seekBar4'", VerticalSeekBar.class);
    target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic5, "field 'seekBar5'", VerticalSeekBar.class);
    // Titles 1 to 5 are numbered the same way as the seek bars above, pairing each label with the
    // slider of the same index.
    target.equalizerTitle1 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle1, "field 'equalizerTitle1'", ATEPrimaryTextView.class);
    target.equalizerTitle2 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle2, "field 'equalizerTitle2'", ATEPrimaryTextView.class);
    target.equalizerTitle3 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle3, "field 'equalizerTitle3'", ATEPrimaryTextView.class);
    target.equalizerTitle4 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle4, "field 'equalizerTitle4'", ATEPrimaryTextView.class);
    target.equalizerTitle5 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle5, "field 'equalizerTitle5'", ATEPrimaryTextView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'chartView'", LineChartView.class);
  }

  /**
   * Must be called once, after the views are no longer used; a subclass overriding it has to call
   * this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    AudioEffectSettingActivity target = this.target;
    // A second call finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields are reset, so the binding itself no longer refers to
    // the activity.
    this.target = null;

    // Resets every bound field so the activity no longer keeps the views it was given.
    target.backDrop = null;
    target.surfaceImage = null;
    target.background = null;
    target.statusBar = null;
    target.mainLayout = null;
    target.backButton = null;
    target.iconSpinner = null;
    target.saveIcon = null;
    target.spinner = null;
    target.presetLayout = null;
    target.audioEffectHeader = null;
    target.presetRecyclerView = null;
    target.equalizerSeekbarLinear = null;
    target.equalizerTitleLinear = null;
    target.equalizerBlocker = null;
    target.equalizerErrorBlocker = null;
    target.bassboostBlocker = null;
    target.virtualizerBlocker = null;
    target.equalizerSwitch = null;
    target.bassBooster = null;
    target.virtualizer = null;
    target.seekBar1 = null;
    target.seekBar2 = null;
    target.seekBar3 = null;
    target.seekBar4 = null;
    target.seekBar5 = null;
    target.equalizerTitle1 = null;
    target.equalizerTitle2 = null;
    target.equalizerTitle3 = null;
    target.equalizerTitle4 = null;
    target.equalizerTitle5 = null;
    target.chartView = null;
  }
}
