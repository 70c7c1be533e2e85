/*
 * Fluent editor over a private SharedPreferences file for lock screen theme settings. editTheme
 * opens a fresh editor, themeType, lockThemePath and the put methods stage values, and commit
 * writes them all at once with a change timestamp and the configured flag. The static getters read
 * the same file, so a value staged but not committed is invisible to them. Per-theme values live
 * under keys built as "lock" + theme id + child key.
 */
package com.talvolio.freemusic.LockscreenLib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public class LockStore implements LockStorePrefKeys, LockStoreInterface {

    private static final String LOCK_KEY_PREFIX = "lock";

    protected final Context mContext;
    /**
     * Each LockStore holds its own editor, so values staged on two instances are written
     * separately, each by its own commit.
     */
    protected final SharedPreferences.Editor mEditor;

    /**
     * Starts editing a new theme configuration.
     */
    public static LockStore editTheme(@NonNull Context context) {
        return new LockStore(context);
    }

    @CheckResult
    @NonNull
    protected static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(CONFIG_PREFS_KEY_DEFAULT, Context.MODE_PRIVATE);
    }

    public LockStore(@NonNull Context context) {
        mContext = context;
        mEditor = prefs(mContext).edit();
    }



    @Override
    public LockStore themeType(int themeType) {
        mEditor.putInt(KEY_THEME_TYPE, themeType);
        return this;
    }

    @Override
    public LockStore lockThemePath(String path) {
        mEditor.putString(KEY_THEME_PATH, path);
        return this;
    }

    @Override
    public LockStore putInt(int themeId, String key, int value) {
        // For theme 2 and key "speed" the stored key is "lock2speed"; the static getters build the
        // same string.
        mEditor.putInt(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }

    @Override
    public LockStore putFloat(int themeId, String key, float value) {
        mEditor.putFloat(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }

    @Override
    public LockStore putString(int themeId, String key, String value) {
        mEditor.putString(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }

    @Override
    public LockStore putBoolean(int themeId, String key, Boolean value) {
        mEditor.putBoolean(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }



    @Override
    public void commit() {
        // commit is synchronous and writes before returning; it also sets is_configured to true on
        // every call.
        mEditor.putLong(VALUES_CHANGED, System.currentTimeMillis())
                .putBoolean(IS_CONFIGURED_KEY, true)
                .commit();
    }

    /**
     * True once any editor's commit has run on this file.
     */
    @CheckResult
    public static boolean isConfigured(Context context) {
        return prefs(context).getBoolean(IS_CONFIGURED_KEY, false);
    }

    /**
     * Checks if the theme was configured for a specific version of the config.
     *
     * @param context  Context.
     * @param version The current version of the theme config.
     * @return If the theme is configured for this version. If it's not, this method sets the configured version to the supplied one in the prefs too.
     */
    @SuppressLint("CommitPrefEdits")
    public static boolean isConfigured(Context context, @IntRange(from = 0, to = Integer.MAX_VALUE) int version) {
        // The version reads as -1 when never stored. A first call with 0 stores 0 and returns
        // false, a second call with 0 returns true, and a later call with 5 stores 5 and returns
        // false.
        SharedPreferences prefs = prefs(context);
        int current = prefs.getInt(IS_CONFIGURED_VERSION_KEY, -1);
        if (version > current) {
            prefs.edit().putInt(IS_CONFIGURED_VERSION_KEY, version).commit();
            return false;
        }
        return true;
    }

    @CheckResult
    @ColorInt
    public static int themeType(@NonNull Context context) {
        // Returns -1 when no type has been committed.
        return prefs(context).getInt(KEY_THEME_TYPE, -1);
    }

    @CheckResult
    public static String themePath(@NonNull Context context) {
        // Returns null when no path was ever committed; selecting a default theme through
        // LockScreenManager does not clear an earlier path.
        return prefs(context).getString(KEY_THEME_PATH, null);
    }

    public static int getInt(@NonNull Context context, int key, String childKey, int def) {
        return prefs(context).getInt(LOCK_KEY_PREFIX + (String.valueOf(key) + childKey), def);
    }

    public static float getFloat(@NonNull Context context, int key, String childKey, float def) {
        return prefs(context).getFloat(LOCK_KEY_PREFIX + (String.valueOf(key) + childKey), def);
    }

    public static String getString(@NonNull Context context, int key, String childKey, String def) {
        return prefs(context).getString(LOCK_KEY_PREFIX + (String.valueOf(key) + childKey), def);
    }

    public static Boolean getBoolean(@NonNull Context context, int key, String childKey, Boolean def) {
        return prefs(context).getBoolean(LOCK_KEY_PREFIX + (String.valueOf(key) + childKey), def);
    }
}
