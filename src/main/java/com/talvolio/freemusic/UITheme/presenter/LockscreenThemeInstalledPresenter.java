/*
 * Shows the lock screen themes installed on the device and opens the theme pager when one is
 * tapped. attach must run before resume or loadData, since loadData pushes LockScreenManager's
 * installed list straight to the attached view; detach clears that view. onClick writes the tapped
 * position and list into LockscreenThemeOnlineData, then either shows a loaded interstitial and
 * opens the pager from its close callback, or opens the pager at once.
 */
package com.talvolio.freemusic.UITheme.presenter;

import android.content.Context;
import android.content.Intent;

import com.talvolio.freemusic.IView;
import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.Presenter;
import com.talvolio.freemusic.UITheme.activity.LockscreenThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.view.ILockscreenThemeInstalledView;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.data.LockscreenThemeOnlineData;

import java.util.List;

public class LockscreenThemeInstalledPresenter implements Presenter {
    private ILockscreenThemeInstalledView lockscreenThemeInstalledView;

    @Override
    public void attach(IView iView) {
        // The cast throws ClassCastException if the view does not implement
        // ILockscreenThemeInstalledView.
        this.lockscreenThemeInstalledView = (ILockscreenThemeInstalledView) iView;
    }

    @Override
    public void resume() {
        // Every resume reloads, so themes installed while the screen was away appear on return.
        loadData();
    }

    @Override
    public void pause() {

    }

    @Override
    public void detach() {
        this.lockscreenThemeInstalledView = null;
    }

    public void loadData() {
        lockscreenThemeInstalledView.setThemes(LockScreenManager.getInstance().getInstalledLockScreenThemes());
    }


    public void onClick(Context context, List<LockscreenTheme> lockscreenThemes, int position) {
        LockscreenThemeOnlineData.index = position;
        LockscreenThemeOnlineData.setLockscreenInstalledThemes(lockscreenThemes);

        // There is no random draw here: a loaded ad is always shown before the pager opens.
        if (AdManager.isInterstitialAdLoaded()) {
            InterstitialAdListener listener = new InterstitialAdListener(context);
            AdManager.setInterstitialAdListener(listener);
            AdManager.showInterstitial();
        } else {
            if (AdManager.isLastFailed()) {
                AdManager.loadInterstitial();
            }

            Intent intent = new Intent(context, LockscreenThemeListPagerActivity.class);
            context.startActivity(intent);
        }
    }

    public static class InterstitialAdListener implements AdManager.InterstitialAdListener {
        Context context;

        public InterstitialAdListener(Context ctx) {
            context = ctx;
        }

        @Override
        public void onLoaded() {

        }

        @Override
        public void onFailed() {
            // A failed ad drops the context, so a later close event cannot open the pager.
            context = null;
        }

        @Override
        public void onClosed() {
            if (context != null) {
                Intent intent = new Intent(context, LockscreenThemeListPagerActivity.class);
                context.startActivity(intent);
                // Clearing the context after the launch makes a second close event do nothing.
                context = null;
            }
        }
    }
}
