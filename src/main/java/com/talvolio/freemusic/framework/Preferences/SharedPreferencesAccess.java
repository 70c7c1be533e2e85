package com.talvolio.freemusic.framework.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Reads and writes AbstractKey values in the app's default shared preferences, storing each in
 * the preference type of its marshalled form (Integer, Long, Float, Boolean or String).
 */
public class SharedPreferencesAccess {

    public static <T> void putValue(Context context, AbstractKey<T, ?> key, T value) {
        Object stored = key.marshall(value);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (stored == null) {
            editor.remove(key.getKey());
        } else if (stored instanceof Integer) {
            editor.putInt(key.getKey(), (Integer) stored);
        } else if (stored instanceof Long) {
            editor.putLong(key.getKey(), (Long) stored);
        } else if (stored instanceof Float) {
            editor.putFloat(key.getKey(), (Float) stored);
        } else if (stored instanceof Boolean) {
            editor.putBoolean(key.getKey(), (Boolean) stored);
        } else {
            editor.putString(key.getKey(), stored.toString());
        }
        editor.apply();
    }

    /**
     * The stored value, or the key's default when none is stored or it cannot be read back.
     */
    public static <T> T getValue(Context context, AbstractKey<T, ?> key) {
        Object stored = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key.getKey());
        if (stored == null) return key.getDefaultValue();
        try {
            return unmarshall(key, stored);
        } catch (UnmarshallExcpetion | ClassCastException e) {
            Log.e(Preferences.TAG, "error reading key " + key.getKey(), e);
            return key.getDefaultValue();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T, S> T unmarshall(AbstractKey<T, S> key, Object stored) throws UnmarshallExcpetion {
        return key.unmarshall((S) stored);
    }
}
