/*
 * Fluent editor for surface theme settings, built like LockStore but on its own SharedPreferences
 * file and without a theme path. editTheme opens an editor, themeType and the put methods stage
 * values, and commit writes them with a timestamp and the configured flag. The static getters see
 * committed values only.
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
public class SurfaceStore implements SurfaceStorePrefKeys, SurfaceStoreInterface {

    /**
     * Sharing the "lock" prefix with LockStore causes no clash, because the two classes write to
     * different preference files.
     */
    private static final String LOCK_KEY_PREFIX = "lock";

    protected final Context mContext;
    /**
     * One editor per instance; values staged on it are lost if commit is never called.
     */
    protected final SharedPreferences.Editor mEditor;

    /**
     * Starts editing a new theme configuration.
     */
    public static SurfaceStore editTheme(@NonNull Context context) {
        return new SurfaceStore(context);
    }

    @CheckResult
    @NonNull
    protected static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(CONFIG_PREFS_KEY_DEFAULT, Context.MODE_PRIVATE);
    }

    public SurfaceStore(@NonNull Context context) {
        mContext = context;
        mEditor = prefs(mContext).edit();
    }

    @Override
    public SurfaceStore themeType(int themeType) {
        mEditor.putInt(KEY_THEME_TYPE, themeType);
        return this;
    }

    @Override
    public SurfaceStore putInt(int themeId, String key, int value) {
        // The key is prefix, theme id and child key joined; for example, theme 7 and key "alpha"
        // give "lock7alpha".
        mEditor.putInt(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }

    @Override
    public SurfaceStore putFloat(int themeId, String key, float value) {
        mEditor.putFloat(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }

    @Override
    public SurfaceStore putString(int themeId, String key, String value) {
        mEditor.putString(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }

    @Override
    public SurfaceStore putBoolean(int themeId, String key, Boolean value) {
        mEditor.putBoolean(LOCK_KEY_PREFIX + (String.valueOf(themeId) + key), value);
        return this;
    }


    @Override
    public void commit() {
        // Uses synchronous commit and marks the file configured on every call, even when nothing
        // else was staged.
        mEditor.putLong(VALUES_CHANGED, System.currentTimeMillis())
                .putBoolean(IS_CONFIGURED_KEY, true)
                .commit();
    }

    @CheckResult
    public static boolean isConfigured(Context context) {
        // False until some commit has run on this file.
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
        // The stored version reads as -1 when absent. With 2 stored, asking for 3 stores 3 and
        // returns false, while asking for 2 or 1 returns true without writing.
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

    public static int getInt(@NonNull Context context, int key, String childKey, int def) {
        // Returns def when nothing was committed under the built key.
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
