/*
 * Stand-in for the Yalantis context-menu library's ContextMenuDialogFragment (the Java 1.0.x API
 * is not served by any registry): a support DialogFragment listing the menu items.
 */
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.List;

/**
 * A column of rows at the top right, one per MenuObject: its icon, then its title, on its
 * background colour, with its divider below. A click on a row reports the row's position to the
 * item click listener and closes the menu.
 */
public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private static final String ARG_MENU_PARAMS = "menu_params";

    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MENU_PARAMS, menuParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MenuParams menuParams = (MenuParams) getArguments().getSerializable(ARG_MENU_PARAMS);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildMenu(menuParams));
        dialog.setCanceledOnTouchOutside(menuParams.isClosableOutside());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP | Gravity.END);
        return dialog;
    }

    /**
     * Rows are built once and shown still, unlike the library's menu, which animates its items in
     * one after another when it opens.
     */
    private View buildMenu(MenuParams menuParams) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        int size = menuParams.getActionBarSize();
        int padding = size / 4;
        List<MenuObject> menuObjects = menuParams.getMenuObjects();
        for (int i = 0; i < menuObjects.size(); i++) {
            MenuObject menuObject = menuObjects.get(i);
            final int position = i;

            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(menuObject.getBgColor());
            row.setMinimumWidth(size);

            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(menuObject.getResource());
            icon.setPadding(padding, padding, padding, padding);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));

            if (menuObject.getTitle() != null) {
                TextView title = new TextView(getActivity());
                title.setText(menuObject.getTitle());
                title.setTextColor(Color.WHITE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setPadding(0, 0, padding, 0);
                row.addView(title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(v, position);
                    }
                    // Closes at once after reporting the click, where the library first plays its
                    // closing animation of the items.
                    dismiss();
                }
            });
            column.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, size));

            View divider = new View(getActivity());
            divider.setBackgroundColor(ContextCompat.getColor(getActivity(), menuObject.getDividerColor()));
            column.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.round(getResources().getDisplayMetrics().density)));
        }
        return column;
    }
}
