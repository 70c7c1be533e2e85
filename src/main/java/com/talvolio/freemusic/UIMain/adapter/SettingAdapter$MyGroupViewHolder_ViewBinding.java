/*
 * Connects a settings group header holder to the views in its inflated row and lets them go again.
 * The constructor fills the title, layout, indicator and icon fields, and unbind clears the holder
 * link and then those fields.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.framework.view.SettingGroupItemIndicator;

public class SettingAdapter$MyGroupViewHolder_ViewBinding implements Unbinder {
    private SettingAdapter.MyGroupViewHolder target;

    @UiThread
    public SettingAdapter$MyGroupViewHolder_ViewBinding(SettingAdapter.MyGroupViewHolder target, View source) {
        this.target = target;

        // All four lookups are required, so a header layout missing any of these ids throws during
        // binding instead of leaving a null field.
        target.textView = Utils.findRequiredViewAsType(source, R.id.groupTitle, "field 'textView'", TextView.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemGroupLayout, "field 'itemLayout'", FrameLayout.class);
        target.groupItemIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'groupItemIndicator'", SettingGroupItemIndicator.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.groupIcon, "field 'icon'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingAdapter.MyGroupViewHolder target = this.target;
        // Because the link is nulled first, calling unbind twice throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.itemLayout = null;
        target.groupItemIndicator = null;
        target.icon = null;
    }
}
