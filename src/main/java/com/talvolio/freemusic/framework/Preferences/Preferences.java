package com.talvolio.freemusic.framework.Preferences;

import android.content.Context;

/**
 * Utility class wrapping access to shared preferences. Allows accessing the
 * preferences at the individual key level. All the possible {@link SharedPreferencesAccess}
 * keys are defined in the static class {@link Keys}
 */
public class Preferences {

    /**
     * ObjectKey also uses this as its log tag.
     */
    public static final String TAG = "JokerPlayer";
    final Context context;

    public Preferences(Context context) {
		this.context = context;
	}

    /**
     * Set the preference value
     */
    public <T> void set(AbstractKey<T,?> key, T value) {
        // Every get and set goes straight through SharedPreferencesAccess with this context;
        // nothing is cached here.
        SharedPreferencesAccess.putValue(context, key, value);
    }

    /**
     * Get the preference value
     */
    public <T> T get(AbstractKey<T,?> key) {
        return SharedPreferencesAccess.getValue(context, key);
    }

}
