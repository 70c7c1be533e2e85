/*
 * Wraps the app's default SharedPreferences with typed getters and setters, plus the key names
 * that other code passes to the generic methods. The constructor opens the preferences from the
 * application context and takes one Editor, which every setter reuses and applies at once, so a
 * value read straight after a write already sees it. Some settings use the public KEY_ constants
 * through setString, getInt and the others. Others use the private key fields through their own
 * accessors, such as shuffle, repeat mode and the notification id counter.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppPreferents {
    /**
     * Per-tab keys indexed by tab id 0 to 8, the same nine ids as Constants.TAB_NUMBER;
     * KEY_TAB_ENABLE holds the matching enabled flag for each index.
     */
    public static final String KEY_TAB [] = {"tab0", "tab1", "tab2", "tab3", "tab4", "tab5", "tab6", "tab7", "tab8"};
    public static final String KEY_TAB_ENABLE[] = {"tab0e", "tab1e", "tab2e", "tab3e", "tab4e", "tab5e", "tab6e", "tab7e",
            "tab8e"};

    public static final String KEY_EQUALIZER = "equalizer";
    public static final String KEY_TRANSITION_SWIPE = "transitionSwipe";
    public static final String KEY_TRANSITION_OPEN = "transitionOpen";
    public static final String KEY_TRANSITION_OPEN_ACTIVITY = "transitionOpenActivity";
    public static final String KEY_FIRST_TIME_RESTART = "firstTimer";
    public static final String KEY_FIRST_TIME_WITCH_MODE = "firstTime79";
    public static final String KEY_LAST_TIME_CHECK = "lasttimecheck";
    public static final String KEY_SHAKE = "shake";
    public static final String KEY_SHAKE_ACTION = "shake_action";
    public static final String KEY_SHAKE_THRESHOLD = "shake_threshold";
    public static final String KEY_SENSOR = "sensor";
    public static final String KEY_LOCKSCREEN = "lockscreen";
    public static final String KEY_LOCKSCREEN_THEME = "lockscreenTheme";
    public static final String KEY_LOCKSCREEN_MODE = "lockscreenMode";
    public static final String KEY_AUDIO_MODE = "audioMode";
    public static final String KEY_MAIN_THEME = "mainTheme";
    public static final String KEY_SURFACE_THEME = "surfaceTheme";
    public static final String KEY_TAB_LIBRARY_STARTUP = "tablibrarystartup";
    public static final String KEY_BASSBOSSTER_VALUE = "bassboostervalue";
    public static final String KEY_VIRTUALIZER_VALUE = "virtualizervalue";
    public static final String KEY_FULLSCREEN_ICON_COLOR = "fullscreeniconcolor";
    public static final String KEY_LAST_SONG_POSITION = "songPosition";
    public static final String KEY_LAST_SONG_DURATION_POSITION = "songDurationPosition";
    public static final String KEY_AUDIO_EFFECT_PRESET = "audioEffect";
    public static final String KEY_EQUALIZER_PRESET = "equalizerPreset";
    public static final String KEY_EQUALIZER_BAND0 = "equalizer0";
    public static final String KEY_EQUALIZER_BAND1 = "equalizer1";
    public static final String KEY_EQUALIZER_BAND2 = "equalizer2";
    public static final String KEY_EQUALIZER_BAND3 = "equalizer3";
    public static final String KEY_EQUALIZER_BAND4 = "equalizer4";
    public static final String KEY_ = "virtualizer";
    public static final String APP_VERSION = "appVersion";
    public static final String PIN_MENU = "pinMenu";
    /**
     * Base URL of a theme server used in place of the theme and promotion hosts (see
     * BlackHoleAPI.setServer); unset, the hosts in the code are used.
     */
    public static final String KEY_THEME_SERVER = "themeServer";
    /**
     * Returned by getFolderBrowseStart when no folder has been stored.
     */
    public static final String DEFAULT_FOLDER_BROWSE_START = "folderDefault";
    /**
     * Returned by getSearchKey when no search key has been stored.
     */
    public static final String DEFAULT_SEARCH_KEY = "ncs";

    private SharedPreferences sharedPreferences;

    /**
     * Created once in the constructor and shared by all setters; each setter calls apply, so
     * changes are not held back for a later batch.
     */
    private SharedPreferences.Editor editor;

    /**
     * Resolved once, when the class is first loaded, not on each use.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /**
     * Instance fields holding the stored key names for the dedicated accessors below; changing a
     * value here means values saved under the old key are no longer found.
     */
    private String repeatMode = "prefRepeatMode";
    private String shuffle = "prefShuffle";
    private String startupMode = "prefStartupMode2";
    private String searchKey = "prefsearchKey";
    private String folderBrowseStart = "prefFolderBrowseStart";
    private String soundCloudId = "prefSoundCloudId";
    private String ads = "prefAds";
    private String localeCode = "prefLocaleCode";
    private String notificationId = "prefNotificationId";

    public AppPreferents(Context context) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        editor = sharedPreferences.edit();
    }

    /**
     * Each call builds a new instance around the same default preferences; synchronized only
     * serialises the construction.
     */
    public static synchronized AppPreferents getInstance(Context context) {
        return new AppPreferents(context);
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Defaults to 0, which is Constants.StartupMode.OFFLINE.
     */
    public int getStartUpMode() {
        return sharedPreferences.getInt(startupMode, 0);
    }

    public void setStartUpMode(int mode) {
        editor.putInt(startupMode, mode);
        editor.apply();
    }

    public boolean isShuffle() {
        return sharedPreferences.getBoolean(shuffle, false);
    }

    public void setShuffle(boolean shuffle) {
        editor.putBoolean(this.shuffle, shuffle);
        editor.apply();
    }

    public int getRepeatMode() {
        return sharedPreferences.getInt(repeatMode, 0);
    }

    public void setRepeatMode(int repeatMode) {
        editor.putInt(this.repeatMode, repeatMode);
        editor.apply();
    }

    public String getSearchKey() {
        return sharedPreferences.getString(searchKey, DEFAULT_SEARCH_KEY);
    }

    public void setSearchKey(String searchKey) {
        editor.putString(this.searchKey, searchKey);
        editor.apply();
    }

    public String getFolderBrowseStart() {
        return sharedPreferences.getString(folderBrowseStart, DEFAULT_FOLDER_BROWSE_START);
    }

    public void setFolderBrowseStart(String folderBrowseStart) {
        editor.putString(this.folderBrowseStart, folderBrowseStart);
        editor.apply();
    }

    public void setSoundCloudId(String soundCloudId) {
        Log.d("prefs_debug", "new key set");
        if (soundCloudId == null){
            editor.putString(this.soundCloudId, "");
            editor.apply();

        }else {
            editor.putString(this.soundCloudId, soundCloudId);
            editor.apply();
        }
    }

    public String getLocaleCode() {
        return sharedPreferences.getString(localeCode, null);
    }

    public void setLocaleCode(String locale) {
        editor.putString(this.localeCode, locale);
        editor.apply();
    }

    /**
     * Hands out a rolling id and stores the next value on each call: if nothing is stored it
     * writes 0; a stored 50 becomes 51; a stored 51 resets to 0. Calls therefore cycle through 0
     * to 51. The final read returns the value just written, because apply updates the in-memory
     * preferences before it returns.
     */
    public int getNotificationId() {
        if (!sharedPreferences.contains(notificationId)) {
            setNotificationId(0);
        } else {
            int id = sharedPreferences.getInt(notificationId, 0);
            if (id > 50) {
                setNotificationId(0);
            } else {
                id++;
                setNotificationId(id);
            }
        }
        return sharedPreferences.getInt(notificationId, 0);
    }

    public void setNotificationId(int notificationId) {
        editor.putInt(this.notificationId, notificationId);
        editor.apply();
    }

    public String getSoundCloudId() {
        return null;
    }
}
