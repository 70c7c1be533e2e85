/*
 * Builds the list of library tabs from preferences, lets the user reorder them by dragging and
 * switch them on or off, and writes each change back to AppPreferents. The constructor and
 * reloadData read, for each slot i below Constants.TAB_NUMBER, the tab id stored under KEY_TAB[i]
 * and that tab's flag under KEY_TAB_ENABLE[id], forcing ids 0 and 1 on. Dragging runs through the
 * library callbacks: onCheckCanStartDrag gates the touch, onMoveItem reorders through moveTab, and
 * the drag start and finish hooks rebind rows. After each toggle or move the activity's
 * configSpinner is called, and getListTabString and setStartupTab read or set the startup tab from
 * the current list.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.ManageTabSettingActivity;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.SharkColorUtils;
import com.talvolio.freemusic.UIMain.ulti.ViewUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Row order in tabItems is the display order and the saved slot order at once.
 */
public class ManageTabSettingAdapter extends RecyclerView.Adapter<ManageTabSettingAdapter.TabViewHolder> implements DraggableItemAdapter<ManageTabSettingAdapter.TabViewHolder> {
    /**
     * One entry per slot; the list index is the slot, while each item's id picks its title and its
     * enable key.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * Checkbox tint: enabled boxes use the primary text colour, disabled ones the same colour
     * passed through SharkColorUtils.alpha with 62.
     */
    private ColorStateList colorTextPrimary;

    /**
     * id indexes Constants.TAB_OFFLINE_TITLE_IDS and AppPreferents.KEY_TAB_ENABLE; title holds a
     * string resource id, not text.
     */
    private static class TabItem {
        int id;
        int title;
        boolean enable;

        public TabItem(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTitle() {
            return title;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Kept as the activity type so configSpinner can be called; releaseData sets it to null.
     */
    private ManageTabSettingActivity context;

    public ManageTabSettingAdapter(ManageTabSettingActivity context) {
        this.context = context;
        int key;
        for (int i = 0; i < Constants.TAB_NUMBER; i++) {
            // The stored id is used as an array index on the next lines, so it must lie within
            // TAB_OFFLINE_TITLE_IDS and KEY_TAB_ENABLE.
            key = AppPreferents.getInstance(context).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            TabItem tabObject = new TabItem(key);
            tabObject.setTitle(Constants.TAB_OFFLINE_TITLE_IDS[key]);
            tabObject.setEnable(AppPreferents.getInstance(context).getBoolean(AppPreferents.KEY_TAB_ENABLE[key], Constants.ENABLE_TAB_DEFAULTS[key]));
            // tabs 0 and 1 are always shown
            if (key == 0 || key == 1) {
                tabObject.setEnable(true);
            }
            tabItems.add(tabObject);
        }
        if (colorTextPrimary == null) {
            initializeColorStateList(context);
        }

        // getItemId returns the tab id, so stable ids rely on each slot holding a different tab
        // id.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_manage_tab, viewGroup, false);
        return new TabViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        final TabItem tabItem = tabItems.get(position);
        int dragState = holder.getDragStateFlags();

        holder.title.setText(tabItem.getTitle());
        CompoundButtonCompat.setButtonTintList(holder.checkBox, colorTextPrimary);
        holder.checkBox.setChecked(tabItem.isEnable());
        holder.dragView.setColorFilter(MyThemeStore.textColorPrimary(context));
        // Disabling the box for ids 0 and 1 draws it with the faded disabled colour and stops it
        // from toggling.
        if (tabItem.getId() == 1 || tabItem.getId() == 0) {
            holder.checkBox.setEnabled(false);
        } else {
            holder.checkBox.setEnabled(true);
        }

        // Listeners are set again on every bind so they act on the item and holder of the current
        // position after recycling.
        holder.itemManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabItem.getId() == 1 || tabItem.getId() == 0) {
                    return;
                }
                tabItem.setEnable(!tabItem.isEnable());
                holder.checkBox.setChecked(tabItem.isEnable());
                AppPreferents.getInstance(context).setBoolean(AppPreferents.KEY_TAB_ENABLE[tabItem.getId()], tabItem.isEnable());
                // A tab that is switched off cannot stay the startup tab; it falls back to id 1,
                // which can never be switched off. Example: startup is 3, user unchecks tab 3,
                // startup becomes 1.
                if (!tabItem.isEnable() && AppPreferents.getInstance(context).getInt("tablibrarystartup", 1) == tabItem.getId()) {
                    AppPreferents.getInstance(context).setInt("tablibrarystartup", 1);
                }
                context.configSpinner();
            }
        });
        // Same toggle as a row click; setChecked then makes the box show the flag held in the
        // item.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabItem.getId() == 1 || tabItem.getId() == 0) {
                    return;
                }
                tabItem.setEnable(!tabItem.isEnable());
                holder.checkBox.setChecked(tabItem.isEnable());
                AppPreferents.getInstance(context).setBoolean(AppPreferents.KEY_TAB_ENABLE[tabItem.getId()], tabItem.isEnable());
                if (!tabItem.isEnable() && AppPreferents.getInstance(context).getInt("tablibrarystartup", 1) == tabItem.getId()) {
                    AppPreferents.getInstance(context).setInt("tablibrarystartup", 1);
                }
                context.configSpinner();
            }
        });
        // Rows alternate colours: odd positions use the odd colour, even ones the normal colour.
        if (position % 2 == 1) {
            holder.itemManageLayout.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        } else {
            holder.itemManageLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }
        // Flags are read at bind time only; onItemDragStarted and onItemDragFinished rebind every
        // row so the highlight is set and cleared.
        if ((dragState & 0x80000000) != 0) {
            if ((dragState & 2) != 0) {
                // adjust bg color if item is dragging
                holder.itemManageLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
            }

        }
    }

    @Override
    public int getItemCount() {
        return tabItems.size();
    }

    @Override
    public boolean onCheckCanStartDrag(TabViewHolder holder, int position, int x, int y) {
        // x, y --- relative from the itemView's top-left
        final View containerView = holder.itemManageSubLayout;
        final View dragHandleView = holder.dragView;

        // Moves the touch point from itemView space into the container's space, counting its
        // translation rounded to the nearest pixel. Example: left 16, translationX 3.6 gives
        // offset 20, so a touch at x 50 is tested at 30 against the drag handle.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(TabViewHolder holder, int position) {
        // No range is given, and onCheckCanDrop accepts every target, so a tab can be dropped at
        // any position.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // A drop in place changes nothing, so preferences are not rewritten.
        if (fromPosition == toPosition) {
            return;
        }
        // The list is reordered before the adapter is told, so the rebinding reads the new order.
        moveTab(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void moveTab(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || toPosition >= tabItems.size() || fromPosition >= tabItems.size()) {
            return;
        }
        final TabItem item = tabItems.get(fromPosition);
        // Remove then insert at the target index. Example: [A,B,C,D] moved from 0 to 2 becomes
        // [B,C,D] and then [B,C,A,D].
        tabItems.remove(fromPosition);
        tabItems.add(toPosition, item);
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        {
            // Every slot is rewritten, since all items between the two positions shift by one.
            for (int i = 0; i < tabItems.size(); i++) {
                TabItem tabItem = tabItems.get(i);
                appPreferents.setInt(AppPreferents.KEY_TAB[i], tabItem.getId());
                appPreferents.setBoolean(AppPreferents.KEY_TAB_ENABLE[tabItem.getId()], tabItem.isEnable());
            }
        }
        context.configSpinner();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public long getItemId(int i) {
        // The tab id serves as the row id, so a row keeps its id while it moves.
        return tabItems.get(i).getId();
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    public static class TabViewHolder extends AbstractDraggableItemViewHolder {
        FrameLayout itemManageLayout;
        RelativeLayout itemManageSubLayout;
        TextView title;
        AppCompatCheckBox checkBox;
        AppCompatImageView dragView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            itemManageLayout = (FrameLayout) itemView.findViewById(R.id.itemManageLayout);
            itemManageSubLayout = (RelativeLayout) itemView.findViewById(R.id.itemManageSubLayout);
            title = (TextView) itemView.findViewById(R.id.title);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
            dragView = (AppCompatImageView) itemView.findViewById(R.id.dragView);
        }
    }

    /**
     * Matches the localized title, as built by getListTabString; the first match wins, and no
     * match leaves the preference as it was.
     */
    public void setStartupTab(String tabName) {
        for (TabItem item : tabItems) {
            if (context.getString(item.getTitle()).equals(tabName)) {
                AppPreferents.getInstance(context).setInt("tablibrarystartup", item.getId());
                break;
            }
        }
    }

    /**
     * Repeats the constructor's load, so order and flags saved elsewhere are picked up, then
     * redraws all rows.
     */
    public void reloadData() {
        tabItems.clear();
        for (int i = 0; i < Constants.TAB_NUMBER; i++) {
            int key = AppPreferents.getInstance(context).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            TabItem tabObject = new TabItem(key);
            tabObject.setTitle(Constants.TAB_OFFLINE_TITLE_IDS[key]);
            tabObject.setEnable(AppPreferents.getInstance(context).getBoolean(AppPreferents.KEY_TAB_ENABLE[key], Constants.ENABLE_TAB_DEFAULTS[key]));
            if (key == 0 || key == 1) {
                tabObject.setEnable(true);
            }
            tabItems.add(tabObject);
        }

        notifyDataSetChanged();
    }

    /**
     * After this, the methods that read context or colorTextPrimary must not be called.
     */
    public void releaseData() {
        context = null;
        colorTextPrimary = null;
    }

    private void initializeColorStateList(Context context) {
        // A ColorStateList uses the first state set that matches, so enabled is tested before not
        // enabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };
        int[] colors = new int[]{
                MyThemeStore.textColorPrimary(context),
                SharkColorUtils.alpha(MyThemeStore.textColorPrimary(context), 62)
        };

        colorTextPrimary = new ColorStateList(states, colors);
    }

    /**
     * Titles of enabled tabs in their current order; ids 0 and 1 are always among them, since
     * loading forces them on.
     */
    public List<String> getListTabString() {
        List<String> listString = new ArrayList<>();
        for (TabItem item : tabItems) {
            if (item.isEnable()) {
                listString.add(context.getString(item.getTitle()));
            }
        }
        return listString;
    }
}
