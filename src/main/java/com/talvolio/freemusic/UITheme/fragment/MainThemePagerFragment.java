/*
 * Shows one main theme as a pager page: its name, whether it is a default or custom theme, and,
 * for default themes, its preview image. The theme is read from the fragment arguments under the
 * key maintheme in onCreateView, so the fragment must be created with those arguments set.
 * onViewCreated then uses the stored theme to fill the user label. Background colours come from
 * MyThemeStore and a transparent colour resource.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MainThemePagerFragment extends Fragment {

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.user)
    protected TextView user;

    @BindView(R.id.mainViewThemeItem)
    protected LinearLayout themeLayout;

    @BindView(R.id.image)
    protected AppCompatImageView imageView;

    @BindView(R.id.imageLayout)
    protected CardView imageLayout;

    /**
     * Set in onCreateView from the arguments and read again in initialConfiguration, which runs
     * later from onViewCreated.
     */
    private MainTheme mainTheme;
    private Unbinder unbinder;

    public MainThemePagerFragment() {
    }

    public void bindData(MainTheme mainTheme) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_theme_pager, container, false);
        unbinder = ButterKnife.bind(this, v);
        // getArguments() must be non-null and hold a MainTheme under this key, or this line
        // throws.
        mainTheme = (MainTheme) getArguments().getSerializable("maintheme");
        if (mainTheme.isDefault()) {
            imageView.setVisibility(View.VISIBLE);
            // Passing the image id as an Integer makes Glide treat it as a resource id. Both
            // caches are skipped, so the drawable is decoded again each time the page view is
            // created.
            Glide.with(this)
                    .load(Integer.valueOf(mainTheme.getImageId()))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
        title.setText(mainTheme.getName());
        imageLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        themeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
    }

    private void initialConfiguration() {
        if (mainTheme.isDefault()) {
            user.setText("Default theme");
        } else {
            user.setText("Custom theme");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void downloadTheme() {

    }

    private void initialListener() {

    }
}
