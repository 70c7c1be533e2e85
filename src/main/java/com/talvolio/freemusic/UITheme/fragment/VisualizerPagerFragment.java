/*
 * Shows one visualizer theme as a page: its image, name, download count, access label, version,
 * size and status notes. The theme comes from the fragment's arguments under "visualizer" and is
 * read in onCreateView, which also loads the image with Glide and applies theme colors.
 * onViewCreated then fills the texts and visibilities from that same object, so it depends on the
 * earlier read. onDestroyView releases the view bindings.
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

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.VisualizerThemeOnlineData;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VisualizerPagerFragment extends Fragment {


    @BindView(R.id.imageLayout)
    protected CardView imageLayout;

    @BindView(R.id.image)
    protected AppCompatImageView imageView;

    @BindView(R.id.mainViewThemeItem)
    protected LinearLayout themeLayout;

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.downloadIcon)
    protected ImageView downloadIcon;

    @BindView(R.id.downloadTextview)
    protected TextView downloadTextview;

    @BindView(R.id.downloadLayout)
    protected LinearLayout downloadLayout;

    @BindView(R.id.user)
    protected TextView user;

    @BindView(R.id.themeVersion)
    protected TextView themeVersion;

    @BindView(R.id.themeStatus)
    protected TextView themeStatus;

    @BindView(R.id.themeSize)
    protected TextView themeSize;
    @BindView(R.id.appStatus)
    protected TextView appStatus;
    /**
     * Read once from the arguments in onCreateView. Every later method uses it and assumes it is
     * non-null.
     */
    private VisualizerTheme visualizerTheme;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // VisualizerPagerFragment -> fragment_visualizer_pager
        View v =  inflater.inflate(R.layout.fragment_visualizer_pager, container, false);
        unbinder = ButterKnife.bind(this, v);
        Bundle bundle = this.getArguments();
        // The arguments must be set and must hold a VisualizerTheme under "visualizer"; otherwise
        // this line or the getId call below throws.
        visualizerTheme = (VisualizerTheme) bundle.getSerializable("visualizer");
        // A negative id loads getImageThumbId with both Glide caches off. Any other id loads
        // getImageUrl, keeps the downloaded source on disk and shows icon_music_160dp until the
        // image arrives. The memory cache is skipped in both cases.
        if (visualizerTheme.getId() < 0){
            Glide.with(this).load(visualizerTheme.getImageThumbId()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else{
            Glide.with(this).load(visualizerTheme.getImageUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.icon_music_160dp).into(imageView);
        }
        initialTheme();
        return v;

    }
    public void bindData(VisualizerTheme theme){

    }

    private void initialTheme(){
        // The secondary color set on user here lasts only for default themes; initialConfiguration
        // sets its own color for all others.
        themeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
        title.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        downloadTextview.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        downloadIcon.setColorFilter(MyThemeStore.textColorPrimary(getContext()));

        user.setTextColor(MyThemeStore.textColorSecondary(getContext()));
        themeSize.setTextColor(MyThemeStore.textColorSecondary(getContext()));

        imageLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    public void downloadTheme(){

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
    }

    private void initialListener(){

    }

    private void initialConfiguration(){
        title.setText(visualizerTheme.getName());
        // Concatenating with "" makes this setText(CharSequence). Passing the int alone would call
        // setText(int), which treats the number as a string resource id.
        downloadTextview.setText("" + visualizerTheme.getDownloadCount());
        // Default themes show "Default theme" and hide the version, update and app status notes.
        // The download layout keeps its current visibility.
        if (visualizerTheme.isDefault()){
            user.setTextColor(MyThemeStore.textColorSecondary(getContext()));
            user.setText("Default theme");
            themeVersion.setVisibility(View.GONE);
            themeStatus.setVisibility(View.GONE);
            appStatus.setVisibility(View.GONE);
        } else {
            // The first matching flag picks the label, so a theme that is both free and premium
            // shows "Free". The price is used only when no flag matches: a price of 3 shows "3 "
            // followed by getPricePrefix(). A zero or negative price with no flag falls through to
            // "Unknow".
            if (visualizerTheme.isFree()){
                user.setText("Free");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.material_green));
            } else if (visualizerTheme.isWatchAds()){
                user.setText("Watch Ads");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_primary_dark));
            } else if (visualizerTheme.isRate()){
                user.setText("Rate app");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.material_yellow));
            } else if (visualizerTheme.isShareApp()){
                user.setText("Share app");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.thirdBackground));
            } else if (visualizerTheme.isPremium()){
                user.setText("premium version");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.md_pink_500));
            } else if (visualizerTheme.getPrice() > 0){
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_primary_dark));
                user.setText(visualizerTheme.getPrice() + " " + visualizerTheme.getPricePrefix());
            } else {
                user.setText("Unknow");
                user.setTextColor(ContextCompat.getColor(getContext(), R.color.black_800));
            }
            // show app status
            if (visualizerTheme.isDownloaded()){
                appStatus.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                if (VisualizerThemeOnlineData.needUpdate(visualizerTheme.getId())){
                    themeStatus.setVisibility(View.VISIBLE);
                } else {
                    themeStatus.setVisibility(View.GONE);
                }

            } else {
                themeStatus.setVisibility(View.GONE);
                // For themes not yet downloaded, appStatus appears only when the code version is
                // above 40: 41 shows it and 40 hides it.
                if (visualizerTheme.getCodeVersion() > 40){
                    appStatus.setVisibility(View.VISIBLE);
                } else {
                    appStatus.setVisibility(View.GONE);
                }
            }
        }
        // The version and size texts are set for every theme, even when themeVersion was hidden
        // above.
        themeVersion.setText("Version: " + visualizerTheme.getThemeVersion());
        // Divides the size in bytes by 1,048,576. For example, 5,767,168 bytes gives 5.5 and the
        // text "5.5 Mb". String.format uses the default locale, so the decimal mark can vary.
        float sizeF = visualizerTheme.getFileSize() / (1024f * 1024f);
        themeSize.setText(String.format("%.1f", sizeF) + " Mb");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is set to null after unbind, so a repeated call does not unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
