/*
 * Shows one lock-screen theme as a pager page: its preview image, name, download count, price or
 * unlock kind, version and file size. The theme arrives as a Serializable argument under
 * "lockscreen". onCreateView reads it, binds the views, starts the image load and colors the text,
 * and onViewCreated then fills the texts from the same theme object. Default themes hide the
 * version and status lines. Other themes show an unlock label and, when not yet downloaded, the
 * download count row.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LockscreenPagerFragment extends Fragment {
    @BindView(R.id.mainViewThemeItem)
    protected LinearLayout themeLayout;
    @BindView(R.id.imageLayout)
    protected CardView imageLayout;
    @BindView(R.id.image)
    protected AppCompatImageView imageView;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.downloadLayout)
    protected LinearLayout downloadLayout;
    @BindView(R.id.downloadTextview)
    protected TextView downloadTextview;
    @BindView(R.id.downloadIcon)
    protected ImageView downloadIcon;
    @BindView(R.id.user)
    protected TextView user;
    @BindView(R.id.themeSize)
    protected TextView themeSize;
    @BindView(R.id.themeVersion)
    protected TextView themeVersion;
    @BindView(R.id.themeStatus)
    protected TextView themeStatus;
    @BindView(R.id.appStatus)
    protected TextView appStatus;

    /**
     * Set in onCreateView from the arguments; initialConfiguration reads it, so it must be set
     * before onViewCreated.
     */
    private LockscreenTheme lockscreenTheme;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_lockscreen_pager, container, false);
        unbinder = ButterKnife.bind(this, returnView);
        // Requires arguments holding a LockscreenTheme under "lockscreen". If the arguments or the
        // key are absent, this line or the getId call below throws NullPointerException.
        lockscreenTheme = (LockscreenTheme) getArguments().getSerializable("lockscreen");
        // A negative id selects a bundled image: the value of getImageId is loaded directly, with
        // both Glide caches skipped. Other themes load their preview URL as resolved by
        // BlackHoleAPI.onServer, with the memory cache on but nothing written to disk.
        if (lockscreenTheme.getId() < 0) {
            Glide.with(this).load(lockscreenTheme.getImageId()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            Glide.with(this).load(BlackHoleAPI.onServer(lockscreenTheme.getPreviewImageUrl())).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
        initialTheme();
        return returnView;
    }

    private void initialTheme() {
        themeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
        title.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        downloadTextview.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        downloadIcon.setColorFilter(MyThemeStore.textColorPrimary(getContext()));
        user.setTextColor(MyThemeStore.textColorSecondary(getContext()));
        themeSize.setTextColor(MyThemeStore.textColorSecondary(getContext()));
        imageLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
    }

    private void initialConfiguration() {
        title.setText(lockscreenTheme.getName());
        downloadTextview.setText(lockscreenTheme.getDownloadCount() + "");
        // Default themes show a fixed label and hide the version, theme status and app status
        // views. downloadLayout keeps the visibility it has in the layout.
        if (lockscreenTheme.isDefault()) {
            user.setTextColor(MyThemeStore.textColorSecondary(getContext()));
            user.setText("Default theme");
            themeVersion.setVisibility(View.GONE);
            themeStatus.setVisibility(View.GONE);
            appStatus.setVisibility(View.GONE);

        } else {
            // Labels are checked in priority order, so a theme that is both free and watch-ads
            // shows "Free". The price text appears only when none of the flags hold; for example,
            // a price of 0.99 with prefix USD gives "0.99 USD".
            if (lockscreenTheme.isFree()) {
                user.setText("Free");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.material_green));
            } else if (lockscreenTheme.isWatchAds()) {
                user.setText("Watch Ads");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_primary_dark));
            } else if (lockscreenTheme.isRate()) {
                user.setText("Rate app");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.material_yellow));
            } else if (lockscreenTheme.isShareApp()) {
                user.setText("Share app");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_sound_cloud));
            } else {
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_primary_dark));
                user.setText(lockscreenTheme.getPrice() + " " + lockscreenTheme.getPricePrefix());

            }
            // Downloaded themes hide the download count row and undownloaded ones show it.
            // appStatus appears only when getCodeVersion exceeds 40, so 41 shows it and 40 hides
            // it.
            if (lockscreenTheme.isDownloaded()) {
                appStatus.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                themeStatus.setVisibility(View.GONE);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                themeStatus.setVisibility(View.GONE);
                if (lockscreenTheme.getCodeVersion() > 40) {
                    appStatus.setVisibility(View.VISIBLE);
                } else {
                    appStatus.setVisibility(View.GONE);
                }
            }
        }
        // The version text is set even for default themes, although their themeVersion view is
        // hidden.
        themeVersion.setText("Version: " + lockscreenTheme.getThemeVersion());
        // Converts bytes to megabytes by dividing by 1024*1024; for example, 2621440 bytes gives
        // 2.5, shown as "2.5 Mb". The float cast keeps the fraction, and String.format uses the
        // default locale, so the decimal separator follows it.
        float size = (float) lockscreenTheme.getFileSize() / (1024.0f * 1024.0f);
        themeSize.setText(String.format("%.1f", size) + " Mb");

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView skip the binding's exception for
        // a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initialListener() {
    }


    public void downloadTheme(){

    }


}
