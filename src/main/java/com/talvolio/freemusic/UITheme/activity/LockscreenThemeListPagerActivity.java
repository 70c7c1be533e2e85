/*
 * Shows the themes in LockscreenThemeOnlineData's current list as swipeable pages and lets the
 * user apply, download or delete the theme on the visible page. The pager position is mirrored
 * into LockscreenThemeOnlineData.index, and loadState picks which bottom controls are visible for
 * that theme: the apply row, with or without delete, or the download button with its progress. A
 * download starts in downloadAction, which records a DownloadLockScreenContent and hands the theme
 * to DownloadHelper. Progress, completion and failure come back through the DownloadListener
 * methods, because onCreate registers this activity as LockscreenThemeOnlineData.downloadListener
 * and onDestroy clears it. Themes that are not free first pass through an update, rewarded-video
 * or share dialog.
 */
package com.talvolio.freemusic.UITheme.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.NavigationDrawerPresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UITheme.adapter.LockscreenThemePagerAdapter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.admobadapter.AdMobManager.RewardedVideoAdManager;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadHelper;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadListener;
import com.talvolio.freemusic.data.DownloadLockScreenContent;
import com.talvolio.freemusic.data.LockscreenThemeOnlineData;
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
 * Implements DownloadListener so the shared download code can report to whichever instance is
 * registered in LockscreenThemeOnlineData; those calls touch views only through the handler.
 */
public class LockscreenThemeListPagerActivity extends ATHActivity implements DownloadListener {

    /**
     * Tag used only for the MyLog calls in loadState and onDownloadingProgress.
     */
    private static final String TAG = "visualactivity";

    @BindView(R.id.lockscreenThemesViewpager)
    protected ViewPager viewPager;

    @BindView(R.id.indicator)
    protected TextView indicatorTextView;
    /**
     * Built in initialConfiguration; every position-to-theme lookup in this class goes through it,
     * so it must exist before any listener or download callback reads the current theme.
     */
    private LockscreenThemePagerAdapter lockscreenThemePagerAdapter;

    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.toolBar)
    protected Toolbar toolbar;

    @BindView(R.id.backDrop)
    protected ImageView backDrop;

    @BindView(R.id.background)
    protected LinearLayout background;

    @BindView(R.id.applyButton)
    protected AppCompatButton applyButton;

    @BindView(R.id.downloadButton)
    protected SubmitProcessButton downloadButton;

    @BindView(R.id.updateButton)
    protected SubmitProcessButton updateButton;

    @BindView(R.id.deleteButton)
    protected AppCompatImageView deleteButton;

    @BindView(R.id.downloadedLayout)
    protected LinearLayout downloadedLayout;

    @BindView(R.id.normalLayout)
    protected RelativeLayout normalLayout;

    @BindView(R.id.bottomLayout)
    protected LinearLayout bottomLayout;

    private Unbinder unbinder;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * download callbacks run on the UI thread where views may be changed.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw under the system status bar; initialTheme then tints the statusBar
        // view with the primary color to fill that strip.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_themes_lockscreen_list);
        // The open animation is set right after setContentView, before any views are bound or data
        // is checked.
        initialTransitionEffect();
        unbinder = ButterKnife.bind(this);
        // Every later setup step reads the theme on the current page, so with an empty list the
        // activity logs a custom analytics event and finishes without binding listeners or
        // registering for downloads.
        if(LockscreenThemeOnlineData.getCurrentList().size()==0){
            Answers.getInstance().logCustom(new CustomEvent("bug null list lockpager"));
            finish();
        } else {
            // Order matters: colors first, then the adapter in initialConfiguration, then the
            // listeners, which all look themes up through that adapter.
            initialTheme();
            initialConfiguration();
            initialListener();
            LockscreenThemeOnlineData.downloadListener = this;
            // The instance is not kept; the rest of the activity only uses static methods of
            // RewardedVideoAdManager.
            new RewardedVideoAdManager(getApplicationContext());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialTheme() {
        // When the stored background id equals R.drawable.ic_done, no image is loaded and backDrop
        // keeps its layout state; otherwise Glide skips both memory and disk cache, so the
        // drawable is decoded again each time.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this))
            Glide.with(this).load(MyThemeStore.backgroundDrawableId(this)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(backDrop);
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
            public void onClick(View view) {
                Log.d("kimakakatheme", "apply" + getCurrentItem().getId());
                // setCurrentLockScreenById reports success as a boolean; a false result only shows
                // the redownload toast and leaves the page state unchanged.
                if (LockScreenManager.getInstance().setCurrentLockScreenById(getCurrentItem().getId(), LockscreenThemeListPagerActivity.this)) {
                    Toast.makeText(LockscreenThemeListPagerActivity.this, "Lockscreen theme applied", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LockscreenThemeListPagerActivity.this, "Error install lockscreen, please redownload", Toast.LENGTH_SHORT).show();
                }

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping the shared index in step with the pager lets initialConfiguration reopen
                // on the same page and lets the delete path step it back.
                LockscreenThemeOnlineData.index = position;
                LockscreenTheme lockscreenTheme = lockscreenThemePagerAdapter.getLockscreenTheme(position);
                //set downloadbutton state
                loadState(lockscreenTheme);
                setTitle(lockscreenTheme.getName());
                updateIndicatorTv();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogDeletePreset();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so the codeVersion test wins over price: a theme with
                // codeVersion 41 that is also free shows the update dialog, while one with
                // codeVersion 40 and isFree true downloads at once.
                LockscreenTheme current = lockscreenThemePagerAdapter.getLockscreenTheme(viewPager.getCurrentItem());
                if (current.getCodeVersion() > 40) {
                    showUpdateAppDialog();
                } else if (current.isFree()) {
                    downloadAction();
                } else if (current.isWatchAds()) {
                    showDialogRewardedVideoAd();
                } else if (current.isShareApp()) {
                    showDialogShareApp();
                } else {
                    downloadAction();
                    Toast.makeText(LockscreenThemeListPagerActivity.this, "Not yet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Registers the ad listener before showing the dialog, so a reward, load or failure event
     * reaches the handlers below whichever way the ad was started.
     */
    private void showDialogRewardedVideoAd() {
        RewardedVideoAdManager.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                System.out.println("RewardedVideo:Loaded");
                // pDialog is only created when the OK button had to start a load, so a load event
                // can arrive with no progress dialog open.
                if(pDialog!=null)pDialog.hide();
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
                // The download starts only from the reward event, not when the ad opens, closes or
                // leaves the app.
                downloadAction();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Toast.makeText(LockscreenThemeListPagerActivity.this, "Need to watch until the end to download!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failed ad load closes the progress dialog and still runs downloadAction, so
                // the theme is never blocked by an ad that cannot load.
                if(pDialog!=null)pDialog.hide();
                Toast.makeText(LockscreenThemeListPagerActivity.this, "Load Ad Failed!", Toast.LENGTH_LONG).show();
                downloadAction();
            }
        });
        // Not cancelable by back press or outside touch, so the dialog closes only through its two
        // buttons.
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("You need to watch until the end of a rewarded video ad to download!").setTitle("Require:")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A load is requested and the progress dialog shown only when no ad is
                        // loaded yet; onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad
                        // later hides that dialog. A loaded ad is shown at once.
                        if (!RewardedVideoAdManager.isRewardedVideoLoaded()) {
                            RewardedVideoAdManager.loadRewardedVideoAd();
                            pDialog = ProgressDialog.show(LockscreenThemeListPagerActivity.this, "",
                                    "Loading. Please wait...", true);
                            pDialog.show();
                        } else {
                            RewardedVideoAdManager.showAd();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Progress dialog shared between the OK handler above and the ad listener callbacks; it stays
     * null until a load is started and is set to null again in onDestroy.
     */
    ProgressDialog pDialog;

    private void showDialogDeletePreset() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("Delete this theme from device?").setTitle("Delete Theme")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The theme is removed from LockScreenManager before the list or flags are
                        // touched, so both branches below act on an already removed theme.
                        LockScreenManager.getInstance().removeLockScreen(getCurrentItem().getId(), LockscreenThemeListPagerActivity.this);
                        // In mode 0 the theme stays in the list, so only its downloaded flag is
                        // cleared and loadState switches the page back to the download button.
                        if (LockscreenThemeOnlineData.mode == 0) {
                            LockscreenThemePagerAdapter adapter = lockscreenThemePagerAdapter;
                            LockscreenTheme lockscreenTheme = adapter.getLockscreenTheme(viewPager.getCurrentItem());
                            lockscreenTheme.setDownloaded(false);
                            reloadCurrentState();

                        } else {
                            // In other modes the list is rebuilt by loadLockScreenInstalledThemes
                            // and the adapter refreshed from it; the index is stepped back first,
                            // unless already on the first page, so it points at the previous page,
                            // for example 3 becomes 2.
                            if (LockscreenThemeOnlineData.index > 0) LockscreenThemeOnlineData.index--;
                            LockscreenThemeOnlineData.loadLockScreenInstalledThemes();
                            lockscreenThemePagerAdapter.updateData();
                            lockscreenThemePagerAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(LockscreenThemeOnlineData.index);
                            updateIndicatorTv();
                            reloadCurrentState();
                            setTitle(getCurrentItem().getName());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    private void initialConfiguration() {
        setSupportActionBar(toolbar);
        // The custom transformer animates pages while swiping; an offscreen limit of 4 keeps up to
        // four pages on each side of the current one alive.
        viewPager.setPageTransformer(false, new ViewPagerVisualizerTransformer(this));
        viewPager.setOffscreenPageLimit(4);
        lockscreenThemePagerAdapter = new LockscreenThemePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(lockscreenThemePagerAdapter);
        // The page change listener is added later in initialListener, so this jump does not
        // trigger onPageSelected; the next three lines do that work by hand.
        viewPager.setCurrentItem(LockscreenThemeOnlineData.index);
        updateIndicatorTv();
        loadState(lockscreenThemePagerAdapter.getLockscreenTheme(viewPager.getCurrentItem()));
        setTitle(lockscreenThemePagerAdapter.getLockscreenTheme(viewPager.getCurrentItem()).getName());
    }


    /**
     * Shows a one-based position over the page count: current item 0 of 12 pages reads 1 / 12,
     * with the position wrapped in a colored font tag.
     */
    private void updateIndicatorTv() {
        int count = lockscreenThemePagerAdapter.getCount();
        int pos = viewPager.getCurrentItem() + 1;
        indicatorTextView.setText(Html.fromHtml("<font color='#12edf0'>" + pos + "</font>" + "  /  " + count));
    }

    private void loadState(LockscreenTheme lockscreenTheme) {
        // Acts only when the theme passed in is the one on screen, matched by id; a call for any
        // other theme, such as a late download callback, changes nothing.
        if (lockscreenTheme.getId() == lockscreenThemePagerAdapter.getLockscreenTheme(viewPager.getCurrentItem()).getId()) {
            hideAll();
            // Default themes get the apply row without delete, downloaded themes get delete as
            // well, and the update button is hidden in both branches.
            if (lockscreenTheme.isDefault()) {
                downloadedLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                downloadedLayout.setWeightSum(1);
            } else if (lockscreenTheme.isDownloaded()) {
                downloadedLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                downloadedLayout.setWeightSum((float) 1);
            } else {
                // A download record for this id means a download was started: the button stays
                // disabled and shows the stored progress, so swiping back to the page keeps the
                // in-progress look.
                DownloadLockScreenContent downloadLockScreenContent = LockscreenThemeOnlineData.getDownloadContent(lockscreenTheme.getId());
                if (downloadLockScreenContent != null) {
                    normalLayout.setVisibility(View.VISIBLE);
                    downloadButton.setEnabled(false);
                    downloadButton.setProgress(downloadLockScreenContent.getProgress());
                } else {
                    MyLog.d(TAG, "normal state");
                    // With no record the button is reset to 0 and enabled, so an earlier failed
                    // attempt leaves no stale progress.
                    downloadButton.setProgress(0);
                    downloadButton.setEnabled(true);
                    normalLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Both control groups are hidden first so loadState only has to show the one that applies.
     */
    private void hideAll() {
        downloadedLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
    }

    /**
     * Public lookup of the theme under the pager's current item; used by apply, delete and the
     * progress callback.
     */
    public LockscreenTheme getCurrentItem() {
        return lockscreenThemePagerAdapter.getLockscreenTheme(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        // Ad lifecycle calls are forwarded before the super call in onResume, onPause and
        // onDestroy.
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
        RewardedVideoAdManager.onDestroy();
        // Unregistering stops download callbacks from reaching this activity after it is gone, and
        // pending runnables are removed before the handler reference is dropped.
        LockscreenThemeOnlineData.downloadListener = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        lockscreenThemePagerAdapter = null;
        if (pDialog != null) pDialog.dismiss();
        pDialog = null;
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /**
     * The exit animation is chosen after super.onBackPressed, from the same preference key and
     * default of 9 that initialTransitionEffect reads; any value outside 1 to 9 keeps the system
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int animIndex = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (animIndex) {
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

    /**
     * Reads the stored transition index with a default of 9 and sets the open animation for that
     * index; unmatched values leave the system animation in place.
     */
    private void initialTransitionEffect() {
        int animIndex = AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9);
        switch (animIndex) {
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

    /**
     * OK starts the share flow and then downloads right away; the download does not wait for any
     * share result.
     */
    private void showDialogShareApp() {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("Help us share this app to free download this theme!Thank you!").setTitle("Hi, you!")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NavigationDrawerPresenter.share(LockscreenThemeListPagerActivity.this);
                        downloadAction();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Offers the store page for this package when a theme's codeVersion is above 40.
     */
    private void showUpdateAppDialog() {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("You need to update app to newest version to download!").setTitle("Require:")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme is tried first; if no app handles it,
                        // ActivityNotFoundException sends the user to the store web page built
                        // from the package name.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // Opens the store as a separate document task that is not kept in history,
                        // so returning does not leave the store page on this task's back stack.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Re-runs loadState for the visible page; used after delete, after a finished download and
     * after a failure.
     */
    private void reloadCurrentState() {
        loadState(lockscreenThemePagerAdapter.getLockscreenTheme(viewPager.getCurrentItem()));
    }

    private void downloadAction() {
        // The button is disabled before any other work so a second tap cannot start a duplicate
        // download.
        downloadButton.setEnabled(false);
        LockscreenTheme lockscreenTheme = lockscreenThemePagerAdapter.getLockscreenTheme(viewPager.getCurrentItem());
        // Only the in-memory download count of this theme object is raised here.
        lockscreenTheme.setDownloadCount(lockscreenTheme.getDownloadCount()+1);
        DownloadLockScreenContent downloadLockScreenContent = new DownloadLockScreenContent();
        // Progress starts at 1 rather than 0, and the record is stored by theme id before
        // loadState runs, so loadState finds it and shows the disabled in-progress state instead
        // of the fresh download button.
        downloadLockScreenContent.setProgress(1);
        downloadLockScreenContent.setLockscreenTheme(lockscreenTheme);
        LockscreenThemeOnlineData.putdownloadContent(lockscreenTheme.getId(), downloadLockScreenContent);
        loadState(lockscreenTheme);
        // DownloadHelper gets the application context, not the activity, and reports back through
        // LockscreenThemeOnlineData.downloadListener.
        DownloadHelper.with(this.getApplicationContext()).dowloadFiles(lockscreenTheme);

    }


    @Override
    public void onDownloaded(int lockscreenId) {
        Log.d("kimkakavisualDOWN","ondownloaded");
        //reload currentList LockscreenThemeOnlineData
        if (LockscreenThemeOnlineData.mode == 1) {
            LockscreenThemeOnlineData.loadLockScreenInstalledThemes();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lockscreenThemePagerAdapter.updateData();
                    updateIndicatorTv();
                }
            });
        }

        // The page state is rebuilt 500 ms later, after the refresh posted above has already run
        // on the same handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadCurrentState();
            }
        }, 500);
    }

    @Override
    public void onDownloadingProgress(final int lockscreenId, final int progress) {
        MyLog.d(TAG, "on progress:" + progress);
        // Progress is shown only when it belongs to the theme on the visible page; updates for
        // other themes are dropped here.
        if (getCurrentItem().getId() == lockscreenId) {
            MyLog.d(TAG, "on progress2: " + progress);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both the download and update buttons get the same value, so whichever one is
                    // visible shows the progress.
                    downloadButton.setProgress(progress);
                    updateButton.setProgress(progress);
                }
            });

        }
    }

    @Override
    public void onFailed(int lockscreenId, final Exception e) {
        // On failure the visible page is re-evaluated on the UI thread and the exception message
        // is shown in a short toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                reloadCurrentState();
                Toast.makeText(LockscreenThemeListPagerActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
