/*
 * Stand-in for the appthemehelper library's ThemeStore (not served by any registry): the theme
 * colours live in a SharedPreferences file of their own, written by a chained editor.
 */
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.kabouzeid.appthemehelper.util.ATHUtil;

/**
 * Chained editor over the theme preferences. Setters only stage values; commit() writes them,
 * stamps the commit time (which ATHActivity compares on resume) and marks the theme configured.
 */
public class ThemeStore {

    private static final String PREFS_NAME = "app_theme_store";

    private static final String KEY_PRIMARY_COLOR = "primary_color";
    private static final String KEY_ACCENT_COLOR = "accent_color";
    private static final String KEY_TEXT_COLOR_PRIMARY = "text_color_primary";
    private static final String KEY_TEXT_COLOR_SECONDARY = "text_color_secondary";
    private static final String KEY_VALUES_CHANGED = "values_changed";
    private static final String KEY_CONFIGURED_VERSION = "is_configured_version";
    private static final String KEY_WANTED_VERSION = "wanted_configured_version";

    protected final Context mContext;
    protected final SharedPreferences.Editor mEditor;

    protected ThemeStore(@NonNull Context context) {
        mContext = context;
        mEditor = prefs(context).edit();
    }

    @NonNull
    public static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public ThemeStore primaryColor(@ColorInt int color) {
        mEditor.putInt(KEY_PRIMARY_COLOR, color);
        return this;
    }

    public ThemeStore accentColor(@ColorInt int color) {
        mEditor.putInt(KEY_ACCENT_COLOR, color);
        return this;
    }

    public ThemeStore textColorPrimary(@ColorInt int color) {
        mEditor.putInt(KEY_TEXT_COLOR_PRIMARY, color);
        return this;
    }

    public ThemeStore textColorSecondary(@ColorInt int color) {
        mEditor.putInt(KEY_TEXT_COLOR_SECONDARY, color);
        return this;
    }

    /**
     * Writes the staged values synchronously. The commit time always grows, even for two commits
     * in the same millisecond. The theme then counts as configured for the highest version
     * isConfigured was asked about before this commit.
     */
    public void commit() {
        SharedPreferences prefs = prefs(mContext);
        long time = Math.max(System.currentTimeMillis(), prefs.getLong(KEY_VALUES_CHANGED, 0) + 1);
        mEditor.putLong(KEY_VALUES_CHANGED, time)
                .putInt(KEY_CONFIGURED_VERSION, Math.max(prefs.getInt(KEY_CONFIGURED_VERSION, 0),
                        prefs.getInt(KEY_WANTED_VERSION, 0)))
                .commit();
    }

    /**
     * Tells whether a theme was committed for this version of the theme config. When it was not,
     * the version is remembered, so the next commit configures it.
     */
    public static boolean isConfigured(@NonNull Context context, int version) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains(KEY_VALUES_CHANGED) && prefs.getInt(KEY_CONFIGURED_VERSION, 0) >= version) {
            return true;
        }
        if (version > prefs.getInt(KEY_WANTED_VERSION, 0)) {
            prefs.edit().putInt(KEY_WANTED_VERSION, version).commit();
        }
        return false;
    }

    /**
     * Time of the last commit in milliseconds, 0 before the first one.
     */
    static long valuesChanged(@NonNull Context context) {
        return prefs(context).getLong(KEY_VALUES_CHANGED, 0);
    }

    /**
     * With no saved value this is the context theme's colorPrimary.
     */
    @ColorInt
    public static int primaryColor(@NonNull Context context) {
        return prefs(context).getInt(KEY_PRIMARY_COLOR,
                ATHUtil.resolveColor(context, android.support.v7.appcompat.R.attr.colorPrimary, Color.parseColor("#455A64")));
    }

    /**
     * With no saved value this is the context theme's colorAccent.
     */
    @ColorInt
    public static int accentColor(@NonNull Context context) {
        return prefs(context).getInt(KEY_ACCENT_COLOR,
                ATHUtil.resolveColor(context, android.support.v7.appcompat.R.attr.colorAccent, Color.parseColor("#263238")));
    }

    /**
     * With no saved value this is the context theme's android:textColorPrimary.
     */
    @ColorInt
    public static int textColorPrimary(@NonNull Context context) {
        return prefs(context).getInt(KEY_TEXT_COLOR_PRIMARY,
                ATHUtil.resolveColor(context, android.R.attr.textColorPrimary, Color.parseColor("#DE000000")));
    }

    /**
     * With no saved value this is the context theme's android:textColorSecondary.
     */
    @ColorInt
    public static int textColorSecondary(@NonNull Context context) {
        return prefs(context).getInt(KEY_TEXT_COLOR_SECONDARY,
                ATHUtil.resolveColor(context, android.R.attr.textColorSecondary, Color.parseColor("#8A000000")));
    }
}
