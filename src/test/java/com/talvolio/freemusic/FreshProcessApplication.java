/*
 * Lets each Robolectric test start the app as if in a new process. onCreate first wipes the static
 * state left by the previous test, then runs FreeMusicApplication's normal startup. forgetStatics
 * works in two ways: it hands a list of app and library classes to TestSingletons.clear, and it
 * sets other static fields of the player, main screen, redirect and tab code back to fixed values.
 * Because it is public and static, a test can also call it on its own.
 */
package com.talvolio.freemusic;

import com.bumptech.glide.Glide;
import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.task.ExecuteTaskManager;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.ulti.StaticVariables;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.VisualizerThemeDownloader;
import com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor.MInputProcessorManager;
import com.talvolio.freemusic.VisualizerScreenLib.MyVisualizer;
import com.talvolio.freemusic.VisualizerScreenLib.VisualizerFragment;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.admobadapter.AdMobManager.RewardedVideoAdManager;
import com.talvolio.freemusic.blackholeApi.BlackHoleUtils;
import com.talvolio.freemusic.data.I3DMusicData;
import com.talvolio.freemusic.data.RedirectData;
import com.talvolio.freemusic.data.database.LastQueueDatabaseHelper;
import com.talvolio.freemusic.data.database.MostPlayedDatabaseHelper;
import com.talvolio.freemusic.data.database.RecentPlayedListDatabaseHelper;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.database.dao.LockScreenThemeDao;
import com.talvolio.freemusic.data.database.dao.MainThemeDao;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.database.dao.PlaylistSongDao;
import com.talvolio.freemusic.data.database.dao.SongDao;
import com.talvolio.freemusic.data.database.dao.SystemSongDao;
import com.talvolio.freemusic.data.database.dao.VisualizerPresetDao;
import com.talvolio.freemusic.framework.redirect.SharkRedirect;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.talvolio.freemusic.music.searchsuggest.DBListExcuteAction;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import hotchemi.android.rate.AppRate;

/**
 * The app as a fresh process starts it. Robolectric builds a new application for each test but
 * keeps the classes, so the app's singletons would still hold the previous test's application,
 * databases, player and subscribers. This forgets them, then starts FreeMusicApplication as usual.
 * Use it with {@code @Config(application = FreshProcessApplication.class)} (MainActivityTestBase does).
 */
public class FreshProcessApplication extends FreeMusicApplication {

    @Override
    public void onCreate() {
        // This must run before super.onCreate, because clearing afterwards would throw away the
        // singletons that the normal startup has just built for this application.
        forgetStatics();
        super.onCreate();
    }

    /** Clears what a previous test's process left in the app's and its libraries' statics. */
    public static void forgetStatics() {
        // These classes have their static state dropped in one call, including the library classes
        // EventBus, AppRate and Glide. A singleton left off this list keeps the previous test's
        // application, databases or subscribers.
        TestSingletons.clear(HandlerRunEachSecond.class, I3DMusicData.class, LocalMusicProvider.class,
                AudioManager.class, ExecuteTaskManager.class, VolleyHelper.class,
                MyVisualizationPresetManager.class, LockScreenManager.class, AudioPresetDao.class,
                PlaylistSongDao.class, LockScreenThemeDao.class, SystemSongDao.class,
                VisualizerPresetDao.class, HideFolderDao.class, PlaylistDao.class, SongDao.class,
                MainThemeDao.class, MostPlayedDatabaseHelper.class, RecentPlayedListDatabaseHelper.class,
                LastQueueDatabaseHelper.class, AdManager.class, RewardedVideoAdManager.class,
                SharkRedirect.class, DBListExcuteAction.class, MInputProcessorManager.class,
                MyVisualizer.class, VisualizerFragment.class, VisualizerThemeDownloader.class,
                EventBus.class, AppRate.class, Glide.class);
        // The bound service and the song-change listener are dropped so that no player call
        // reaches an object created under the previous test's application.
        MusicPlayerRemote.musicService = null;
        MusicPlayerRemote.setSongChangeListener(null);
        // The connection map is reached by name through Robolectric's ReflectionHelpers, so
        // renaming mConnectionMap breaks this only when a test runs. The map is emptied in place
        // rather than replaced.
        ReflectionHelpers.<Map<?, ?>>getStaticField(MusicPlayerRemote.class, "mConnectionMap").clear();
        // The navigation position and history flag are set to the same values every time, so a
        // test does not depend on which screen the test before it left open.
        MainActivity.currenNavigationPosition = 0;
        MainActivity.isLoadedHistory = true;
        // The redirect and BlackHole lists are emptied and their loaded flags set false, so each
        // test starts with none of them loaded.
        RedirectData.redirectApps.clear();
        RedirectData.isLoaded = false;
        BlackHoleUtils.isLoaded = false;
        BlackHoleUtils.navRedirect.clear();
        BlackHoleUtils.dialogRedirect.clear();
        // Each last-open tab marker is set to -1 and the offline search key to null, the values
        // every test starts from.
        StaticVariables.lastOpenPlaylistTab = -1;
        StaticVariables.lastOpenOfflineTab = -1;
        StaticVariables.lastOpenOnlineTab = -1;
        StaticVariables.offlineSearchKey = null;
    }
}
