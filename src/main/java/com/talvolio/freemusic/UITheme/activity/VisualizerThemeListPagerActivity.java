/*
 * Shows a swipeable pager of visualizer themes taken from the shared VisualizerThemeOnlineData
 * list, opening at its stored index, and drives a bottom bar whose buttons follow the current
 * theme's state: default, downloaded (maybe with an update), downloading, premium or available. A
 * download request first passes a gate: an update prompt, a rewarded ad, a share or rate dialog,
 * or a direct start. downloadAction then stores a DownloadContent with progress 1 and starts
 * DownloadHelper. The activity registers itself as the static download listener, so progress,
 * completion and failure come back here and are posted to the handler to redraw the bar.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.NavigationDrawerPresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UIMain.ulti.PlayStoreUtils;
import com.talvolio.freemusic.UITheme.adapter.VisualizerThemePagerAdapter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.admobadapter.AdMobManager.RewardedVideoAdManager;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadHelper;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadListener;
import com.talvolio.freemusic.data.DownloadContent;
import com.talvolio.freemusic.data.VisualizerThemeOnlineData;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.talvolio.freemusic.framework.transformer.ViewPagerVisualizerTransformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dd.processbutton.iml.SubmitProcessButton;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kabouzeid.appthemehelper.ATHActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements DownloadListener so the shared download data can report back through onDownloaded,
 * onDownloadingProgress and onFailed.
 */
public class VisualizerThemeListPagerActivity extends ATHActivity implements DownloadListener {
    private static final String TAG = "visualactivity";
    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null before that call
     * and are cleared again by unbind in onDestroy.
     */
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.background)
    protected LinearLayout background;
    @BindView(R.id.toolBar)
    protected Toolbar toolbar;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.visualizerThemesViewpager)
    protected ViewPager viewPager;
    @BindView(R.id.indicator)
    protected TextView indicatorTextView;
    @BindView(R.id.bottomLayout)
    protected LinearLayout bottomLayout;
    @BindView(R.id.applyButton)
    protected AppCompatButton applyButton;
    @BindView(R.id.deleteButton)
    protected AppCompatImageView deleteButton;
    @BindView(R.id.downloadButton)
    protected SubmitProcessButton downloadButton;
    @BindView(R.id.updateButton)
    protected SubmitProcessButton updateButton;
    @BindView(R.id.purchasePremium)
    protected AppCompatButton purchasePremium;
    @BindView(R.id.normalLayout)
    protected RelativeLayout normalLayout;
    @BindView(R.id.downloadedLayout)
    protected LinearLayout downloadedLayout;
    /**
     * Set in onCreate before the empty-list check, so onDestroy can unbind even when the activity
     * finishes at once.
     */
    private Unbinder unbinder;
    /**
     * Created together with the activity, so runnables posted from download callbacks run on the
     * activity's thread; onDestroy sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Built in initialConfiguration and set to null in onDestroy; every state lookup goes through
     * it with the pager's current position.
     */
    private VisualizerThemePagerAdapter visualizerThemePagerAdapter;
    /**
     * Set only when the rewarded-ad dialog asks for an ad load; the ad listener hides it on load
     * or failure, so it may still be null there.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the layout draw beneath it; initialTheme paints the
        // status_bar view so that area gets the primary color.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_themes_visualizer_list);
        // Runs before binding because it only reads a preference and sets the opening animation;
        // it touches no bound view.
        initialTransitionEffect();
        unbinder = ButterKnife.bind(this);
        // With an empty shared list there is no page to show, and the later calls that read the
        // current item would fail, so the activity logs an event and finishes before the listener
        // is registered.
        if (VisualizerThemeOnlineData.getCurrentList().size() == 0) {
            Answers.getInstance().logCustom(new CustomEvent("bug null list visualizerpager"));
            finish();
            return;
        }

        initialTheme();
        initialConfiguration();
        initialListener();

        // bind download listener
        VisualizerThemeOnlineData.downloadListener = this;

        // The new instance is not stored; the rest of this activity only calls
        // RewardedVideoAdManager's static methods.
        new RewardedVideoAdManager(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialTheme() {
        // The backdrop image is loaded only when the stored background id is not
        // R.drawable.ic_done. Glide's memory and disk caches are skipped; onDestroy hands the
        // bitmap back to Glide.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this))
            Glide.with(this).load(MyThemeStore.backgroundDrawableId(this)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(backDrop);

        // The list and pager share the list background color, while the toolbar, status bar and
        // bottom bar share the primary color.
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        toolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        viewPager.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        bottomLayout.setBackgroundColor(MyThemeStore.primaryColor(this));

        indicatorTextView.setTextColor(MyThemeStore.headerTextColor(this));
    }

    private void initialListener() {
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the theme on the visible page by id; the preset manager gets the
                // application context, not the activity.
                MyVisualizationPresetManager.getInstance().setCurrentPresetById(getCurrentItem().getId(), getApplicationContext());
                Toast.makeText(VisualizerThemeListPagerActivity.this, "Theme applied", Toast.LENGTH_SHORT).show();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Writes the position back to the shared index so the next launch opens on this
                // page; the delete path also changes this value.
                VisualizerThemeOnlineData.index = position;
                VisualizerTheme theme = visualizerThemePagerAdapter.getVisualizer(position);
                // The selected theme is always the current item, so loadState's id check passes
                // and the bar is redrawn.
                loadState(theme);
                setTitle(theme.getName());
                updateIndicatorTv();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDeletePreset();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a code version above 40 always shows the update dialog
                // first, then free, watch-ads, share and rate. A theme matching none of them still
                // downloads and also shows a "Not yet" toast. Example: a free theme with code
                // version 41 gets the update dialog, not a download.
                VisualizerTheme theme = visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem());

                if (theme.getCodeVersion() > 40) {
                    showUpdateAppDialog();
                } else if (theme.isFree()) {
                    downloadAction();
                } else if (theme.isWatchAds()) {
                    showDialogRewardedVideoAd();
                } else if (theme.isShareApp()) {
                    showDialogShareApp();
                } else if (theme.isRate()) {
                    showDialogRateApp();
                } else {
                    downloadAction();
                    Toast.makeText(VisualizerThemeListPagerActivity.this, "Not yet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        purchasePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed store listing through PlayStoreUtils.rate; nothing in this
                // activity unlocks premium themes on return.
                PlayStoreUtils.rate(VisualizerThemeListPagerActivity.this, "com.bestmusic.SMusic3DProPremium");
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start the update twice while it is
                // being set up.
                updateButton.setEnabled(false);
                VisualizerTheme item = visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem());

                // Looks up the online copy with the same id, which is the one to download; when
                // none is found the method stops and the button stays disabled.
                VisualizerTheme updatedItem = VisualizerThemeOnlineData.getOnlineItem(item.getId());
                if (updatedItem == null) {
                    return;
                }
                // Only the in-memory online item's count is raised here.
                updatedItem.setDownloadCount(updatedItem.getDownloadCount() + 1);
                DownloadContent content = new DownloadContent();
                // A non-null DownloadContent with progress 1 is what loadState treats as an update
                // in progress, so the next call shows the update button disabled with that
                // progress.
                content.setProgress(1);
                content.setVisualizerTheme(updatedItem);
                VisualizerThemeOnlineData.putdownloadContent(updatedItem.getId(), content);
                // Must follow putdownloadContent so that loadState finds the entry and draws the
                // downloading state.
                loadState(visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem()));
                DownloadHelper.with(getApplicationContext()).dowloadFiles(updatedItem);
                visualizerThemePagerAdapter.notifyDataSetChanged();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the navigation icon also plays the closing
                // transition chosen in preferences.
                onBackPressed();
            }
        });
    }

    private void showDialogRateApp() {
        // The OK button opens the rating flow and starts the download straight away, so the
        // download does not depend on the user actually rating.
        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setMessage("Help us rate this app to free download this theme!Thank you!")
                .setTitle("Hi, you!")
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                NavigationDrawerPresenter.rate(VisualizerThemeListPagerActivity.this);
                                downloadAction();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })

                .create();

        // With both flags off, neither the back key nor a touch outside closes the dialog; only
        // its two buttons can.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void showDialogShareApp() {
        // Same shape as the rate dialog: OK starts sharing and the download together, and the
        // dialog can only be closed with its buttons.
        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setMessage("Help us share this app to free download this theme!Thank you!")
                .setTitle("Hi, you!")
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                NavigationDrawerPresenter.share(VisualizerThemeListPagerActivity.this);
                                downloadAction();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })

                .create();

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void showUpdateAppDialog() {
        // Shown for themes whose code version is above 40; OK opens this app's own store page,
        // cancel only closes the dialog.
        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setMessage("You need to update app to newest version to download!")
                .setTitle("Require:")
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // NO_HISTORY keeps the store screen out of the back stack, and
                                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                // startActivity throws ActivityNotFoundException when nothing
                                // handles the market scheme; the fallback opens the store's web
                                // page with a plain VIEW intent.
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })

                .create();

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Disables the button, raises the download count, records a DownloadContent with progress 1
     * under the theme id and redraws before the download starts, so the bar already shows progress
     * when DownloadHelper begins.
     */
    private void downloadAction() {
        downloadButton.setEnabled(false);
        // Uses the page visible when this runs; when called from a dialog or an ad callback, that
        // is the page shown at that moment.
        VisualizerTheme theme = visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem());
        theme.setDownloadCount(theme.getDownloadCount() + 1);
        DownloadContent content = new DownloadContent();
        content.setProgress(1);
        content.setVisualizerTheme(theme);
        VisualizerThemeOnlineData.putdownloadContent(theme.getId(), content);
        loadState(theme);
        DownloadHelper.with(getApplicationContext()).dowloadFiles(theme);
    }

    //show dialog rewarded video ads
    private void showDialogRewardedVideoAd() {
        // The static listener is replaced every time this dialog opens, so only the newest
        // callbacks are active.
        RewardedVideoAdManager.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                System.out.println("RewardedVideo:Loaded");
                // pDialog is null when an ad was already loaded before OK was pressed, because no
                // progress dialog was created then.
                if (pDialog != null)
                    pDialog.dismiss();
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                System.out.println("RewardedVideo:onRewared");
                // A completed reward is the only ad event here that starts the download, apart
                // from a failed load.
                downloadAction();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the app through the ad only shows a toast; no download starts.
                Toast.makeText(VisualizerThemeListPagerActivity.this, "Need to watch until the end to download!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if (pDialog != null)
                    pDialog.dismiss();
                Toast.makeText(VisualizerThemeListPagerActivity.this, "Load Ad Failed!", Toast.LENGTH_LONG).show();
                // A failed ad load still downloads, so a theme is never held back by the lack of
                // an ad.
                downloadAction();
            }
        });

        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setMessage("You need to watch until the end of a rewarded video ad to download!")
                .setTitle("Require:")
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // When no ad is loaded yet, OK requests one and shows a progress
                                // dialog, which the listener's loaded or failed callbacks hide
                                // later; a loaded ad is shown at once.
                                if (!RewardedVideoAdManager.isRewardedVideoLoaded()) {
                                    RewardedVideoAdManager.loadRewardedVideoAd();
                                    // ProgressDialog.show already displays the dialog, and the
                                    // true argument makes it indeterminate.
                                    pDialog = ProgressDialog.show(VisualizerThemeListPagerActivity.this, "", "Loading. Please wait...", true);
                                    pDialog.show();
                                } else {
                                    RewardedVideoAdManager.showAd();
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })

                .create();

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    private void showDialogDeletePreset() {
        // Uses the support AlertDialog, unlike the other dialogs here, and leaves it cancelable.
        new android.support.v7.app.AlertDialog.Builder(VisualizerThemeListPagerActivity.this)
                .setMessage("Delete this theme from device?")
                .setTitle("Delete Theme")
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Removes the preset of the visible theme by id before the view is
                                // updated.
                                MyVisualizationPresetManager.getInstance().removePreset(VisualizerThemeListPagerActivity.this, getCurrentItem().getId());
                                // When mode is 0 the page list stays the same and only the theme
                                // is marked not downloaded and redrawn. Otherwise the installed
                                // list is reloaded and the adapter refreshed, since the deleted
                                // theme leaves the list.
                                if (VisualizerThemeOnlineData.mode == 0) {
                                    visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem()).setDownloaded(false);
                                    reloadCurrentState();
                                } else {
                                    // Moves the stored index back one, unless already on the first
                                    // page, so it still points at a page of the shorter list.
                                    // Example: deleting the theme at index 3 leaves index 2.
                                    if (VisualizerThemeOnlineData.index > 0) VisualizerThemeOnlineData.index--;
                                    VisualizerThemeOnlineData.loadVisualizerInstalledThemes();
                                    visualizerThemePagerAdapter.updateData();
                                    visualizerThemePagerAdapter.notifyDataSetChanged();
                                    viewPager.setCurrentItem(VisualizerThemeOnlineData.index);
                                    updateIndicatorTv();
                                    reloadCurrentState();
                                    setTitle(getCurrentItem().getName());
                                }


                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })

                .create().show();
    }

    /**
     * The adapter must be set before setCurrentItem, and the pager must hold the right position
     * before the indicator, state and title read the current item.
     */
    private void initialConfiguration() {
        setSupportActionBar(toolbar);
        viewPager.setPageTransformer(false, new ViewPagerVisualizerTransformer(VisualizerThemeListPagerActivity.this));
        // Keeps up to four pages on each side of the current one alive, so nearby visualizer pages
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(4);
        visualizerThemePagerAdapter = new VisualizerThemePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(visualizerThemePagerAdapter);
        // The page-change listener is added later in initialListener, so state and title for the
        // first page are set explicitly just below.
        viewPager.setCurrentItem(VisualizerThemeOnlineData.index);

        updateIndicatorTv();
        loadState(visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem()));
        setTitle(visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem()).getName());
    }

    private void updateIndicatorTv() {
        // Shows a 1-based position over the page count, with the position in a colored font tag.
        // Example: position 2 of 10 pages reads "3  /  10".
        int size = visualizerThemePagerAdapter.getCount();
        int index = viewPager.getCurrentItem() + 1;
        indicatorTextView.setText(Html.fromHtml("<font color='#12edf0'>" + index + "</font>" + "  /  " + size));
    }


    /**
     * Redraws only when the given theme is the one on screen, so a call for any other id does
     * nothing. Branch order matters: default beats downloaded, and downloaded beats any stored
     * download entry.
     */
    private void loadState(VisualizerTheme theme) {
        VisualizerTheme setupTheme = visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem());
        if (theme.getId() == setupTheme.getId()) {
            // Both layouts are hidden first so each branch only has to show the one it needs.
            hideAll();

            // A default theme can only be applied: delete and update are hidden and the weight sum
            // of 1 gives the apply button the full width.
            if (theme.isDefault()) {
                downloadedLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                downloadedLayout.setWeightSum(1);
            } else if (theme.isDownloaded()) {
                downloadedLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                // check for update
                if (VisualizerThemeOnlineData.needUpdate(theme.getId())) {
                    updateButton.setVisibility(View.VISIBLE);
                    downloadedLayout.setWeightSum(2);

                    // A stored entry means the update is already running, so the update button
                    // stays disabled and shows that progress.
                    DownloadContent content = VisualizerThemeOnlineData.getDownloadContent(theme.getId());
                    if (content != null) {
                        updateButton.setEnabled(false);
                        updateButton.setProgress(content.getProgress());
                    } else {
                        updateButton.setProgress(0);
                        updateButton.setEnabled(true);
                    }
                } else {
                    // With no update available, the update button is hidden and the row's weight
                    // sum goes back to 1.
                    updateButton.setVisibility(View.GONE);
                    downloadedLayout.setWeightSum(1);
                }
            } else {
                // check if it is still downloading
                DownloadContent content = VisualizerThemeOnlineData.getDownloadContent(theme.getId());
                // A stored entry for a theme that is not downloaded means its download is running,
                // so the button shows the saved progress and stays disabled.
                if (content != null) {
                    normalLayout.setVisibility(View.VISIBLE);
                    downloadButton.setEnabled(false);
                    downloadButton.setProgress(content.getProgress());

                } else {
                    MyLog.d(TAG, "normal state");

                    normalLayout.setVisibility(View.VISIBLE);
                    // Premium themes show the purchase button in place of the download button.
                    if (theme.isPremium()) {
                        downloadButton.setVisibility(View.GONE);
                        purchasePremium.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                        purchasePremium.setVisibility(View.GONE);

                        // A theme with no stored entry starts at zero progress and can be tapped
                        // again, which also resets the button after a failed download.
                        downloadButton.setProgress(0);
                        downloadButton.setEnabled(true);

                    }

                }

            }

        }
    }

    /**
     * Passes the current item, so loadState's id check always passes and the bar is always
     * redrawn.
     */
    private void reloadCurrentState() {
        loadState(visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem()));
    }

    /**
     * Hides both bottom layouts so only one can be visible after a branch shows it again.
     */
    private void hideAll() {
        downloadedLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
    }

    private void downloadedMode() {
        hideAll();
        downloadedLayout.setVisibility(View.VISIBLE);
    }

    private void normalMode() {
        hideAll();
        normalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Public so other code can read the theme on the visible page; it is only valid while the
     * adapter is set, from initialConfiguration until onDestroy.
     */
    public VisualizerTheme getCurrentItem() {
        return visualizerThemePagerAdapter.getVisualizer(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the ad manager before the activity's own handling.
        RewardedVideoAdManager.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        RewardedVideoAdManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the backdrop bitmap to Glide; the try block keeps an error here from stopping
        // the rest of the teardown.
        try {
            Glide.clear(backDrop);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the static listener so the shared download data no longer holds this activity.
        VisualizerThemeOnlineData.downloadListener = null;
        RewardedVideoAdManager.onDestroy();
        // Drops every pending runnable, including the 500 ms reload from onDownloaded, before the
        // handler reference is cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        visualizerThemePagerAdapter = null;

        if (pDialog != null) pDialog.dismiss();
        pDialog = null;

        if (unbinder != null)
            unbinder.unbind();

        super.onDestroy();
    }

    @Override
    public void onDownloaded(int id) {
        Log.d("dev" + "visual" + "DOWN", "ondownloaded");
        // When mode is 1 the installed list is reloaded first; the adapter and indicator are
        // refreshed on the handler, since the page count may have changed.
        if (VisualizerThemeOnlineData.mode == 1) {
            VisualizerThemeOnlineData.loadVisualizerInstalledThemes();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    visualizerThemePagerAdapter.updateData();
                    updateIndicatorTv();
                }
            });

        }

        // Waits 500 ms before redrawing the current page after a download finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadCurrentState();
            }
        }, 500);


    }

    @Override
    public void onDownloadingProgress(final int id, final int percent) {
        MyLog.d(TAG, "on progress:" + percent);
        // Progress is shown only when the finished chunk belongs to the visible page; both buttons
        // get the value because either one may be the one showing.
        if (getCurrentItem().getId() == id) {
            MyLog.d(TAG, "on progress2: " + percent);
            // Posted through the handler so the buttons change on the activity's thread, whatever
            // thread reports the progress.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadButton.setProgress(percent);
                    updateButton.setProgress(percent);
                }
            });
        }
    }

    @Override
    public void onFailed(int id, final Exception e) {
        // On failure the current page is redrawn from its stored state and the exception message
        // is shown in a toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                reloadCurrentState();
                Toast.makeText(VisualizerThemeListPagerActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    // Back Press = reverse animation
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; overridePendingTransition after that
        // sets the closing animation.
        super.onBackPressed();
        // Reads the same preference as initialTransitionEffect with default 9; any value outside 1
        // to 9 keeps the system animation. Each case mirrors its opening pair, e.g. 4 opens with
        // fade in and bottom-right out and closes with bottom-right in and fade out.
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
            case 1:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 5:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 6:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 7:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 8:
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }

    private void initialTransitionEffect() {
        // Opening counterpart of onBackPressed: the same key and default 9 choose the enter and
        // exit animations as the activity starts.
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
            case 1:
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 5:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 6:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 7:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 8:
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }
}
