/*
 * Shows the detail screen for one visualizer theme. onCreate inflates the layout, binds the views,
 * makes the status bar translucent, sets up the toolbar, builds a presenter from this activity,
 * and then asks the presenter to loadImage. Of the IVisualizerThemeDetailView methods implemented
 * here, only setVisualizerTheme touches the views: it fills the preview image and the title. The
 * order in onCreate matters, because the presenter must exist before loadImage and the views must
 * be bound before any view method runs.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.presenter.VisualizerThemeDetailPresenter;
import com.talvolio.freemusic.UITheme.view.IVisualizerThemeDetailView;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.bumptech.glide.Glide;

import mbanje.kurt.fabbutton.FabButton;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VisualizerThemeDetailActivity extends AppCompatActivity implements IVisualizerThemeDetailView {

    /**
     * Created in initialConfiguration and null until then, so loadImage can only be called after
     * that step.
     */
    private VisualizerThemeDetailPresenter visualizerThemeDetailPresenter;

    @BindView(R.id.toolBar)
    protected Toolbar toolbar;

    @BindView(R.id.previewImage)
    protected ImageView previewImage;

    @BindView(R.id.themeTitle)
    protected TextView themeTitleTextView;

    @BindView(R.id.downloadButton)
    protected FabButton downloadButton;

    @BindView(R.id.setNowLayout)
    protected LinearLayout setNowLayout;

    @BindView(R.id.likeLayout)
    protected LinearLayout likeLayout;

    @BindView(R.id.purchaseLayout)
    protected LinearLayout purchaseLayout;

    @BindView(R.id.shareLayout)
    protected LinearLayout shareLayout;

    @BindView(R.id.moneyPrice)
    protected TextView moneyPriceTextView;

    @BindView(R.id.purchaseState)
    protected TextView purchaseStateTextView;

    @BindView(R.id.moneyPrefix)
    protected TextView moneyPrefixTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes_detail);
        ButterKnife.bind(this);
        // Lets the layout draw beneath a translucent status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initialView();
        initialConfiguration();
        initialListener();

        // Runs last, so the presenter exists and the views are bound before anything reaches
        // setVisualizerTheme.
        visualizerThemeDetailPresenter.loadImage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to the text
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialListener() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the normal back behaviour, which finishes the activity because
                // onBackPressed is not overridden here.
                onBackPressed();
            }
        });
    }

    private void initialConfiguration() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Both arguments are this activity, which implements IVisualizerThemeDetailView.
        visualizerThemeDetailPresenter = new VisualizerThemeDetailPresenter(this, this);
    }

    private void initialView() {
        // ButterKnife.bind has already filled these fields, so each lookup here assigns the same
        // view again by id.
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        themeTitleTextView = (TextView) findViewById(R.id.themeTitle);

        downloadButton = (FabButton) findViewById(R.id.downloadButton);
        setNowLayout = (LinearLayout) findViewById(R.id.setNowLayout);
        purchaseLayout = (LinearLayout) findViewById(R.id.purchaseLayout);
        likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);

        moneyPrefixTextView = (TextView) findViewById(R.id.moneyPrefix);
        moneyPriceTextView = (TextView) findViewById(R.id.moneyPrice);
        purchaseStateTextView = (TextView) findViewById(R.id.purchaseState);
    }

    public void close() {
        // Goes straight to the superclass back handling, which finishes the activity by default.
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void setPurchasedMode(VisualizerTheme visualizerTheme) {
    }

    @Override
    public void setDownloadedPurchasingMode(VisualizerTheme visualizerTheme) {
    }

    @Override
    public void setUndownloadMode(VisualizerTheme visualizerTheme) {
    }

    @Override
    public void setDownloadedMode(VisualizerTheme visualizerTheme) {
    }

    @Override
    public void setVisualizerTheme(VisualizerTheme theme) {
        // skipMemoryCache(true) keeps Glide from reading or writing its in-memory cache for this
        // image.
        Glide.with(this).load(theme.getImageUrl())
                .skipMemoryCache(true)
                .into(previewImage);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        themeTitleTextView.setText("" + theme.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
