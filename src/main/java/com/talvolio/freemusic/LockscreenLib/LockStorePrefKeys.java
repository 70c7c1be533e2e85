package com.talvolio.freemusic.LockscreenLib;

public interface LockStorePrefKeys {

    /**
     * A unique SharedPreferences filename for theme configuration.
     */
    String CONFIG_PREFS_KEY_DEFAULT = "[[lock-theme-helper]]";
    /**
     * Contains the last time the values changed using an editor.
     */
    String VALUES_CHANGED = "values_changed";
    /**
     * Contains theme type used, to be checked later so changes can be applied.
     */
    String KEY_THEME_TYPE = "theme_type";
    /**
     * Folder of the current non-default lock theme.
     */
    String KEY_THEME_PATH = "theme_path";
    /**
     * Contains a boolean indicating if the theme was already configured.
     */
    String IS_CONFIGURED_KEY = "is_configured";
    /**
     * Contains an int indicating the last version of the theme.
     */
    String IS_CONFIGURED_VERSION_KEY = "is_configured_version";

}
