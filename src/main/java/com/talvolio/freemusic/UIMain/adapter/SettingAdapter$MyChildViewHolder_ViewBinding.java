/*
 * Connects a settings child row holder to the views in its inflated row and lets them go again.
 * The constructor writes each looked-up view into the holder's fields, and unbind clears the
 * holder link and then those fields.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class SettingAdapter$MyChildViewHolder_ViewBinding implements Unbinder {
    private SettingAdapter.MyChildViewHolder target;

    @UiThread
    public SettingAdapter$MyChildViewHolder_ViewBinding(SettingAdapter.MyChildViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.childTitle, "field 'textView'", TextView.class);
        // The hint and switch lookups are optional and store null when the view is absent. The
        // other three lookups are required and throw, naming the field in the message.
        target.hintTextview = Utils.findOptionalViewAsType(source, R.id.childTitleHint, "field 'hintTextview'", TextView.class);
        target.stateTextview = Utils.findRequiredViewAsType(source, R.id.childState, "field 'stateTextview'", TextView.class);
        target.switchChild = Utils.findOptionalViewAsType(source, R.id.switchChild, "field 'switchChild'", SwitchCompat.class);
        target.iteamLayout = Utils.findRequiredViewAsType(source, R.id.itemChildLayout, "field 'iteamLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingAdapter.MyChildViewHolder target = this.target;
        // The link is cleared before the fields, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.hintTextview = null;
        target.stateTextview = null;
        target.switchChild = null;
        target.iteamLayout = null;
    }
}
