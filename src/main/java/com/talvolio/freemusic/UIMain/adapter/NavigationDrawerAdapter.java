/*
 * Builds the navigation drawer list. Position 0 is a header, 1 is a promoted-app row, 2 is a
 * premium-upgrade row, and each later position is one entry of the navigation title and icon
 * arrays from Constants. getItemViewType maps positions to these four view types,
 * onCreateViewHolder inflates a layout per type, and onBindViewHolder fills each type and passes
 * menu-row clicks to NavigationDrawerPresenter. The icon of the bound promoted row is kept in a
 * field so onDrawerOpen can play a bounce animation on it, and release stops that animation.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.presenter.NavigationDrawerPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.PlayStoreUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.RedirectData;
import com.talvolio.freemusic.framework.animation.Techniques;
import com.talvolio.freemusic.framework.animation.YoYo;
import com.talvolio.freemusic.framework.redirect.RedirectApp;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.kabouzeid.appthemehelper.ThemeStore;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.NavigationViewHolder>
        implements Constants{
    /**
     * View type codes. NavigationViewHolder and onBindViewHolder test the raw numbers 1, 2 and 3
     * rather than these names, so the values must stay in step.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_NO_ADS = 3;
    /**
     * Package whose install state hides the premium row. Clicking that row opens it through
     * PlayStoreUtils.rate.
     */
    public static final String PRO_PACKAGE = "com.bestmusic.SMusic3DProPremium";
    /**
     * mIcons must have at least as many entries as mNavTitles, because getItemCount uses the title
     * count and both arrays are read at the same index.
     */
    private int[] mNavTitles;
    private int[] mIcons;

    private Activity context;
    private NavigationDrawerPresenter navigationDrawerPresenter;
    /**
     * Icon view of the last bound promoted-app row, used as the target of the drawer-open
     * animation. It is null until that row has been bound.
     */
    private ImageView imageView;
    /**
     * Handle of the running bounce animation, kept so it can be stopped before a new one starts
     * and in release.
     */
    private YoYo.YoYoString rope;

    public NavigationDrawerAdapter(NavigationDrawerPresenter navigationDrawerPresenter, Activity context) {
        this.context = context;
        mNavTitles = NAVIGATION_TITLE_IDS;
        mIcons = NAVIGATION_ICONS;
        this.navigationDrawerPresenter = navigationDrawerPresenter;
    }

    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        NavigationViewHolder mNavigationViewHolder = null;
        // Menu rows and the premium row share one layout and differ only in how they are bound.
        if (viewType == TYPE_ITEM || viewType == TYPE_NO_ADS) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation, parent, false);
            mNavigationViewHolder = new NavigationViewHolder(itemView, viewType);
            return mNavigationViewHolder;

        } else if (viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_header, parent, false);
            mNavigationViewHolder = new NavigationViewHolder(itemView, viewType);
            return mNavigationViewHolder;

        } else if (viewType == TYPE_AD) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_ad, parent, false);
            mNavigationViewHolder = new NavigationViewHolder(itemView, viewType);
            return mNavigationViewHolder;
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final NavigationViewHolder holder, final int position) {
        // Menu rows start at adapter position 3, so the arrays are indexed with position - 3.
        // Position 3 shows title 0, and position 4 shows title 1.
        if (holder.Holderid == 2) {
            holder.textView.setText(mNavTitles[position - 3]);
            holder.imageView.setImageResource(mIcons[position - 3]);
            holder.navigationCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter receives the adapter position, not the array index. The
                    // highlight below compares that same position with
                    // MainActivity.currenNavigationPosition.
                    navigationDrawerPresenter.onNavigationDrawerItemClick(position, NavigationDrawerAdapter.this);
                }
            });
            if (position == MainActivity.currenNavigationPosition) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.thirdBackground));
                holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.thirdBackground));
            } else {
                holder.textView.setTextColor(MyThemeStore.menuTextColor(context));
                holder.imageView.setColorFilter(MyThemeStore.menuTextColor(context));
            }
        }
        if (holder.Holderid == 1) {
            // Takes the promoted app at the top of RedirectData. When there is none, the row is
            // collapsed to height 0 instead of removed, so the positions of the rows after it stay
            // fixed.
            final RedirectApp redirectApp = RedirectData.peekTop();
            if (redirectApp == null) {
                ViewGroup.LayoutParams lp = holder.navigationCard.getLayoutParams();
                lp.height = 0;
                holder.navigationCard.setLayoutParams(lp);
            } else {
                // New layout params undo a height of 0 left by an earlier bind of this recycled
                // view.
                holder.navigationCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.textView.setText(redirectApp.getName());
                Glide.with(context).load(redirectApp.getImagePath()).into(holder.imageView);
                holder.navigationCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Navigation Ads clicked"));
                        PlayStoreUtils.rate(context, redirectApp.getMyPackage());
                    }
                });
            }
            // These lines run in both branches, so the stored icon can belong to a collapsed row.
            holder.navigationCard.setBackgroundColor(ThemeStore.primaryColor(context));
            holder.textView.setTextColor(MyThemeStore.headerTextColor(context));
            imageView = holder.imageView;
        }
        if (holder.Holderid == 3) {

            // When that package is installed, the premium row is collapsed to height 0 and binding
            // returns early, so no click listener is set.
            if (PlayStoreUtils.isPackageInstalled(PRO_PACKAGE, context.getPackageManager())) {
                ViewGroup.LayoutParams lp = holder.navigationCard.getLayoutParams();
                lp.height = 0;
                holder.navigationCard.setLayoutParams(lp);
                return;
            }
            // Restores wrap-content height for a recycled view that was collapsed before. Clearing
            // the filter lets the no-ads drawable keep its own colors.
            holder.navigationCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.textView.setTextColor(MyThemeStore.headerTextColor(context));
            holder.imageView.clearColorFilter();
            holder.textView.setText(R.string.purchase_premium_version);
            holder.imageView.setImageResource(R.drawable.no_ads);

            holder.navigationCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Answers.getInstance().logCustom(new CustomEvent("Premium Clicked"));
                    PlayStoreUtils.rate(context, PRO_PACKAGE);
                }
            });
            holder.navigationCard.setBackgroundColor(Color.TRANSPARENT);
            // This color replaces the header text color set a few lines above, so the premium row
            // ends up in the menu text color.
            holder.textView.setTextColor(MyThemeStore.menuTextColor(context));
        }
    }


    @Override
    public int getItemCount() {
        // Three fixed rows (header, promoted app, premium) come before the menu rows, so 8 titles
        // give 11 items.
        return mNavTitles.length + 3;
    }

    public static class NavigationViewHolder extends RecyclerView.ViewHolder {
        int Holderid;
        TextView textView;
        ImageView imageView;
        RelativeLayout headerLayout;
        FrameLayout navigationCard;

        /**
         * ViewType decides which child views are looked up. The header type finds only
         * headerLayout, which leaves textView, imageView and navigationCard null for it.
         */
        public NavigationViewHolder(View itemView, int ViewType) {
            super(itemView);
            Holderid = ViewType;
            if (ViewType == 3 || ViewType == 2) {
                navigationCard = (FrameLayout) itemView.findViewById(R.id.navigationCard);
                textView = (TextView) itemView.findViewById(R.id.rowText);
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);

            } else if (ViewType == 1) {

                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);
                navigationCard = (FrameLayout) itemView.findViewById(R.id.navigationCard);
                textView = (TextView) itemView.findViewById(R.id.rowText);

            } else {
                headerLayout = (RelativeLayout) itemView.findViewById(R.id.navigationItemLayout);

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) return TYPE_HEADER;
        if (isPositionAds(position)) return TYPE_AD;
        if (isPositionNoAds(position)) return TYPE_NO_ADS;
        return TYPE_ITEM;
    }

    private boolean isPositionNoAds(int position) {
        return position == 2;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionAds(int position) {
        return position == 1;
    }

    /**
     * Called when the drawer opens. If needNotify is true, all rows are rebound first. Any running
     * bounce is then stopped and a new one plays on the stored promoted-app icon for 1500 ms with
     * no repeats. Nothing is animated until that row has been bound at least once.
     */
    public void onDrawerOpen(boolean needNotify) {
        if (needNotify) {
            notifyDataSetChanged();
        }
        if (rope != null) rope.stop(true);
        if (imageView== null) return;
        rope = YoYo.with(Techniques.BounceIn)
                .duration(1500)
                .repeat(0)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(imageView);
    }
    /**
     * Stops a running bounce animation. The stored icon and the animation handle are both kept.
     */
    public void release() {
        if (rope!=null) rope.stop(true);
    }
}
