/*
 * Static reads and writes of int, string, long and boolean settings, in the app's default
 * SharedPreferences or, for booleans, in a named private file. Every call looks the store up
 * through AppContext, so AppContext.init must have run first; writes go through apply(), which
 * saves in the background.
 */
package com.gsd.talvetro.weplay.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gsd.talvetro.weplay.util.AppContext;

/**
 * Static SharedPreferences helper: the app's default file, or a named file.
 */
public class PreferenceHelper {

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    }

    /**
     * A named file is opened with MODE_PRIVATE and is separate from the default store, so the
     * two-argument and three-argument boolean methods read different values for the same key.
     */
    private static SharedPreferences sp(String fileName) {
        return AppContext.get().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String fileName, String key, boolean def) {
        return sp(fileName).getBoolean(key, def);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        sp(fileName).edit().putBoolean(key, value).apply();
    }
}
