/*
 * Each call to with makes a new wrapper over the same "mivalio" preferences file, and every write
 * is applied asynchronously.
 */
package com.mivalio.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps every value as a string in the app's shared preferences.
 */
public class Prefs {
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("mivalio", Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /**
     * Stores String.valueOf(value), so null becomes "null" and true becomes "true".
     */
    public void save(String key, Object value) {
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A missing key gives the default; any stored text other than "true", in any letter case,
        // reads as false.
        return Boolean.parseBoolean(preferences.getString(key, String.valueOf(defaultValue)));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
