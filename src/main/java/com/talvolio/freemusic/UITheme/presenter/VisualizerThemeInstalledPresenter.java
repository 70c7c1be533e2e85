/*
 * Lists the visualizer themes that MyVisualizationPresetManager reports as installed, and opens
 * VisualizerThemeListPagerActivity when one is tapped. onClick loads the installed themes into
 * VisualizerThemeOnlineData and records the position. It may show an interstitial first, in which
 * case the pager opens from the ad's close callback.
 */
package com.talvolio.freemusic.UITheme.presenter;

import android.content.Context;
import android.content.Intent;

import com.talvolio.freemusic.UITheme.activity.VisualizerThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.view.IVisualizerThemeInstalledView;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.data.VisualizerThemeOnlineData;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

public class VisualizerThemeInstalledPresenter extends VisualizerThemeOnclickPresenter {

    private IVisualizerThemeInstalledView visualizerThemeView;

    private Context context;

    public VisualizerThemeInstalledPresenter(IVisualizerThemeInstalledView visualizerThemeView, Context context) {
        this.visualizerThemeView = visualizerThemeView;
        this.context = context;
    }

    public void loadData() {
        visualizerThemeView.setThemes(MyVisualizationPresetManager.getInstance().getVisualizerThemeList());
    }

    @Override
    public void onClick(List<VisualizerTheme> list, int position) {
        VisualizerThemeOnlineData.loadVisualizerInstalledThemes();
        VisualizerThemeOnlineData.index = position;
        final Intent intent = new Intent(context, VisualizerThemeListPagerActivity.class);
        if (AdManager.isInterstitialAdLoaded()) {
            // Here a loaded ad is shown only when the draw is at most 0.4, about 40% of clicks
            // against 60% in the online presenters: a draw of 0.3 shows the ad, while 0.5 opens
            // the pager directly.
            double rand = Math.random();
            if (rand <= 0.4) {
                AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onClosed() {
                        // A null context logs an Answers event instead of starting the activity.
                        if (context != null) {
                            context.startActivity(intent);
                        } else {
                            Answers.getInstance().logCustom(new CustomEvent("loi null context theme"));
                        }

                    }
                });
                AdManager.showInterstitial();
            } else if (context != null) {
                context.startActivity(intent);
            }
        } else {
            // A failed last load triggers a reload for later clicks, while this click opens the
            // pager at once.
            if (AdManager.isLastFailed()) {
                AdManager.loadInterstitial();
            }
            context.startActivity(intent);
        }
    }
}
