/*
 * Connects thirty AudioEffectFragment fields to views in its inflated layout and releases them on
 * unbind. The constructor runs on the UI thread, looking up each id in source and assigning the
 * matching field. That gives the fragment the header, preset list, equalizer bars, bass and
 * virtualizer controls and the chart right after binding. unbind reverses every assignment and
 * marks the binding spent. Any field added to or removed from the fragment needs a matching lookup
 * here and a matching null in unbind, or a view is left unset or kept reachable.
 */
package com.talvolio.freemusic.UIMain.fragment;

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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.equalizerview.CircleSeekbarButton;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

public class AudioEffectFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private AudioEffectFragment target;

  @UiThread
  public AudioEffectFragment_ViewBinding(AudioEffectFragment target, View source) {
    this.target = target;

    // statusBar is the only untyped lookup and is held as a plain View; every other call casts to
    // the named class and fails if the layout's view is of another type.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.iconDrawer = Utils.findRequiredViewAsType(source, R.id.iconDrawer, "field 'iconDrawer'", AppCompatImageView.class);
    target.iconSpinner = Utils.findRequiredViewAsType(source, R.id.iconSpinner, "field 'iconSpinner'", AppCompatImageView.class);
    target.saveIcon = Utils.findRequiredViewAsType(source, R.id.saveIcon, "field 'saveIcon'", AppCompatImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", TextView.class);
    target.presetLayout = Utils.findRequiredViewAsType(source, R.id.presetLayout, "field 'presetLayout'", LinearLayout.class);
    target.audioEffectHeader = Utils.findRequiredViewAsType(source, R.id.audioEffectHeader, "field 'audioEffectHeader'", CardView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Field and id names differ here: presetRecyclerView reads audioPresetRecycleView, so renaming
    // that layout id means editing this line, not the field.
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
    // The five bars come from ids seekbarBasic1 to seekbarBasic5, mapped in order to seekBar1 to
    // seekBar5; swapping two lines would swap which view each field refers to.
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic1, "field 'seekBar1'", VerticalSeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic2, "field 'seekBar2'", VerticalSeekBar.class);
    target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic3, "field 'seekBar3'", VerticalSeekBar.class);
    target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic4, "field 'seekBar4'", VerticalSeekBar.class);
    target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic5, "field 'seekBar5'", VerticalSeekBar.class);
    // Titles are bound with the same 1 to 5 numbering as the seek bars above.
    target.equalizerTitle1 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle1, "field 'equalizerTitle1'", ATEPrimaryTextView.class);
    target.equalizerTitle2 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle2, "field 'equalizerTitle2'", ATEPrimaryTextView.class);
    target.equalizerTitle3 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle3, "field 'equalizerTitle3'", ATEPrimaryTextView.class);
    target.equalizerTitle4 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle4, "field 'equalizerTitle4'", ATEPrimaryTextView.class);
    target.equalizerTitle5 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle5, "field 'equalizerTitle5'", ATEPrimaryTextView.class);
    // chartView reads the id lineChart, another case where the field name does not follow the id.
    target.chartView = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'chartView'", LineChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioEffectFragment target = this.target;
    // A second unbind throws because target was already cleared; clearing it before nulling the
    // fields keeps that check reliable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order they were bound, so the views and the chart can be freed
    // with the layout instead of staying reachable through the fragment.
    target.statusBar = null;
    target.mainLayout = null;
    target.iconDrawer = null;
    target.iconSpinner = null;
    target.saveIcon = null;
    target.spinner = null;
    target.presetLayout = null;
    target.audioEffectHeader = null;
    target.scrollView = null;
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
