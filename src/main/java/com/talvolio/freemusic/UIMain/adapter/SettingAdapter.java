/*
 * Builds a two-level settings list from parallel tables in Constants, with one group per group
 * title and one child row per item title, and binds it into expandable rows. Each child's action
 * code is looked up by the same group and child indexes. That code picks what the row's state text
 * or switch shows from AppPreferents and what a tap sends to SettingPresenter. A further table
 * gives each child's view type, which decides the inflated layout, so every table must share the
 * same group-by-child shape.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.model.SettingChildItem;
import com.talvolio.freemusic.UIMain.model.SettingGroupItem;
import com.talvolio.freemusic.UIMain.presenter.SettingPresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.framework.view.SettingGroupItemIndicator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends AbstractExpandableItemAdapter<SettingAdapter.MyGroupViewHolder, SettingAdapter.MyChildViewHolder> {

    /**
     * Filled once in the constructor. Counts, ids and every bind read positions from it, and
     * releaseData empties it.
     */
    List<SettingGroupItem> groupItems = new ArrayList<>();
    SettingPresenter settingPresenter = new SettingPresenter();

    MainActivity context;

    public SettingAdapter(MainActivity context) {
        this.context = context;
        // Stable ids are turned on. The ids later read come from the models, where each group is
        // built with its index g and each child with its index i.
        setHasStableIds(true);

        // Every table here is read at [g] or [g][i], so the icon table must be at least as long as
        // the title table and TAB_SETTING_ITEMS_TITLE needs a row per group. Child titles become
        // strings now, while group titles stay resource ids.
        for (int g = 0; g < Constants.TAB_SETTING_GROUPS_TITLE_ID.length; g++) {
            SettingGroupItem groupItem = new SettingGroupItem(g, Constants.TAB_SETTING_GROUPS_ICON[g], Constants.TAB_SETTING_GROUPS_TITLE_ID[g]);
            for (int i = 0; i < Constants.TAB_SETTING_ITEMS_TITLE[g].length; i++) {
                groupItem.children.add(new SettingChildItem(i, context.getString(Constants.TAB_SETTING_ITEMS_TITLE[g][i])));
            }
            groupItems.add(groupItem);
        }
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return groupItems.get(groupPosition).children.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupItems.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupItems.get(groupPosition).children.get(childPosition).getId();
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -0x800000L, to = 0x7fffffL) int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_group, parent, false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -0x800000L, to = 0x7fffffL) int viewType) {

        View view;
        // The type comes from getChildItemViewType. A value of 0 inflates the plain row with a
        // hint line, and any other value inflates the row holding the switch.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_child, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_child_switch, parent, false);
        }
        return new MyChildViewHolder(view, viewType);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, @IntRange(from = -0x800000L, to = 0x7fffffL) int viewType) {
        SettingGroupItem item = groupItems.get(groupPosition);

        holder.textView.setText(item.getTitleId());
        holder.itemView.setClickable(true);
        holder.icon.setImageResource(item.getImageResourceId());
        holder.icon.setColorFilter(MyThemeStore.textColorPrimary(context));

        final int expandState = holder.getExpandStateFlags();

        // Group rows are restyled only when the library flags the holder's expand state as
        // updated. The indicator animates only if the expanded state itself changed in that
        // update.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            boolean isExpanded;
            boolean animateIndicator = ((expandState & ExpandableItemConstants.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0);

            isExpanded = (expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0;
            holder.itemLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            holder.groupItemIndicator.setExpandedState(isExpanded, animateIndicator);
        }

    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, @IntRange(from = -0x800000L, to = 0x7fffffL) int viewType) {
        final SettingChildItem item = groupItems.get(groupPosition).children.get(childPosition);
        holder.textView.setText(item.getText());
        // Cleared first because holders are recycled, so rows whose action sets no state text show
        // nothing instead of another row's text.
        holder.stateTextview.setText("");
        // Hints are set only for view type 0, because hintTextview is an optional binding and may
        // be null in the switch layout.
        if (viewType == 0) {
            String currentHint = Constants.TAB_SETTING_ITEMS_TITLE_HINT[groupPosition][childPosition];
            holder.hintTextview.setText(currentHint);
        }

        // The action code at [group][child] picks the state shown. Codes without a case here get
        // no state text or switch setup.
        int action = Constants.SETTING_ITEMS_ACTION[groupPosition][childPosition];

        switch (action) {
            case 1: {

                // An unstored key counts as on.
                boolean lockscreenPrefValue = AppPreferents.getInstance(context).getBoolean("lockscreen", true);

                // A recycled holder's old listener is detached before the checked state is set,
                // so it cannot write this value into its own key; switchChild exists only in the
                // switch layout, so these actions must be paired with a non-zero view type.
                holder.switchChild.setOnCheckedChangeListener(null);
                holder.switchChild.setChecked(lockscreenPrefValue);
                holder.switchChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppPreferents.getInstance(context).setBoolean("lockscreen", isChecked);
                    }
                });
                break;
            }
            // Same pattern as case 1 with its own key, but a change also notifies the activity
            // through colorSettingChange.
            case 7: {

                boolean lockscreenPrefValue = AppPreferents.getInstance(context).getBoolean("fullscreeniconcolor", true);

                holder.switchChild.setOnCheckedChangeListener(null);
                holder.switchChild.setChecked(lockscreenPrefValue);
                holder.switchChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppPreferents.getInstance(context).setBoolean("fullscreeniconcolor", isChecked);
                        context.colorSettingChange();
                    }
                });
                break;
            }
            case 5: {
                // An unstored key counts as off, so the row reads Off until a value is saved.
                boolean shakeOn = AppPreferents.getInstance(context).getBoolean("shake", false);
                holder.stateTextview.setText(shakeOn ? "On" : "Off");
                break;
            }
            case 2: {
                String localePref = AppPreferents.getInstance(context).getLocaleCode();
                // index 0 is the default entry, matched codes are shifted by one
                int index = 0;
                // A null or empty code keeps index 0, and so does a code that matches nothing. For
                // example, a stored code equal to LOCALE_CODES[2] stops the loop with index 3 and
                // shows LOCALE_STRINGS[3]. LOCALE_STRINGS therefore needs one more entry than
                // LOCALE_CODES.
                if (localePref != null && !localePref.equals("")) {
                    for (int i = 0; i < Constants.LOCALE_CODES.length; i++) {
                        if (localePref.equals(Constants.LOCALE_CODES[i])) {
                            index = i + 1;
                            break;
                        }
                    }
                }
                holder.stateTextview.setText(Constants.LOCALE_STRINGS[index]);
                break;
            }
            case 6: {
                // Stored values are indexes into the three string tables, with 11, 9 and 0 used
                // when nothing is saved. With no keys saved, the row shows entries 11, 9 and 0 of
                // the moving, open and open-activity tables, joined by commas. Each stored value
                // must stay inside its table.
                int indexSwipe = AppPreferents.getInstance(context).getInt("transitionSwipe", 11);
                int indexOpen = AppPreferents.getInstance(context).getInt("transitionOpen", 9);
                int indexOpenActivity = AppPreferents.getInstance(context).getInt("transitionOpenActivity", 0);
                String stateSwipe = context.getString(Constants.TRANSITION_MOVING_STRINGS[indexSwipe]);
                String stateOpen = context.getString(Constants.TRANSITION_OPEN_STRINGS[indexOpen]);
                String stateOpenActivity = context.getString(Constants.TRANSITION_OPEN_ACTIVITY_STRINGS[indexOpenActivity]);
                holder.stateTextview.setText(stateSwipe + ", " + stateOpen + ", " + stateOpenActivity);
                break;
            }
            case 4: {
                // Only modes 0 and 1 have text, and any other mode keeps the empty state set
                // above.
                switch (AppPreferents.getInstance(context).getStartUpMode()) {
                    case 0: {
                        holder.stateTextview.setText(Constants.START_UP_STRINGS[0]);
                        break;
                    }
                    case 1: {
                        holder.stateTextview.setText(Constants.START_UP_STRINGS[1]);
                        break;
                    }
                }
                break;
            }
        }

        // Stripes alternate by position inside the group: children 1, 3 and 5 take the odd color,
        // while 0, 2 and 4 take the normal one. Both branches set a color, so a recycled holder
        // never keeps the wrong stripe.
        if (childPosition % 2 == 1) {
            holder.iteamLayout.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        } else {
            holder.iteamLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }

        // Each bind replaces the previous click listener. On a tap it reads the action table again
        // at the positions captured here and passes that code, this adapter and the activity to
        // the presenter.
        holder.iteamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingPresenter.onAction(SettingAdapter.this, context, Constants.SETTING_ITEMS_ACTION[groupPosition][childPosition]);
            }
        });
    }

    /**
     * Empties the groups so every count drops to zero, and drops this adapter's presenter and
     * activity references.
     */
    public void releaseData() {
        groupItems.clear();
        settingPresenter = null;
        context = null;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return Constants.SETTING_ITEMS_TYPE[groupPosition][childPosition];
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    /**
     * Header holder whose fields ButterKnife.bind fills through
     * SettingAdapter$MyGroupViewHolder_ViewBinding. All four views are required in
     * item_setting_group.
     */
    static class MyGroupViewHolder extends AbstractExpandableItemViewHolder {

        @BindView(R.id.groupTitle)
        TextView textView;

        @BindView(R.id.itemGroupLayout)
        FrameLayout itemLayout;

        @BindView(R.id.indicator)
        SettingGroupItemIndicator groupItemIndicator;

        @BindView(R.id.groupIcon)
        AppCompatImageView icon;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder shared by both child layouts. The hint and switch fields are nullable because they
     * are looked up optionally, while the title, state text and row layout are required in both
     * layouts.
     */
    static class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.childTitle)
        TextView textView;

        @Nullable
        @BindView(R.id.childTitleHint)
        TextView hintTextview;

        @BindView(R.id.childState)
        TextView stateTextview;

        @Nullable
        @BindView(R.id.switchChild)
        android.support.v7.widget.SwitchCompat switchChild;

        @BindView(R.id.itemChildLayout)
        FrameLayout iteamLayout;

        public MyChildViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private interface Expandable extends ExpandableItemConstants {
    }
}
