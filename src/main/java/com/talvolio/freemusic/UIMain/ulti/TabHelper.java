/*
 * Supplies SmartTabLayout with tab views: each tab is inflated from item_tablayout, and its
 * TextView is tinted with the theme's header text color and given the adapter's page title for its
 * position.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabHelper {

    public static class ThemeTabProvider implements SmartTabLayout.TabProvider {

        private final LayoutInflater inflater;
        private final int tabViewLayoutId;
        private final int tabViewTextViewId;
        /**
         * White is replaced in the constructor by the theme's header text color; it is read once,
         * so a later theme change does not recolor tabs this provider creates.
         */
        private int color = Color.WHITE;

        public ThemeTabProvider(Context context) {
            this.tabViewLayoutId = R.layout.item_tablayout;
            this.tabViewTextViewId = R.id.textview;
            inflater = LayoutInflater.from(context);
            color = MyThemeStore.headerTextColor(context);
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // Inflated without attaching, so SmartTabLayout can add the view to the container
            // itself.
            View tabView = inflater.inflate(R.layout.item_tablayout, container, false);
            TextView textView = null;

            if (tabView != null) {
                textView = (TextView) tabView.findViewById(R.id.textview);
                textView.setTextColor(color);
            }

            // Fallback for a layout whose root is itself the TextView rather than a parent that
            // holds one.
            if (textView == null && TextView.class.isInstance(tabView)) {
                textView = (TextView) tabView;
            }

            if (textView != null) {
                textView.setText(adapter.getPageTitle(position));
            }

            return tabView;
        }

    }
}
