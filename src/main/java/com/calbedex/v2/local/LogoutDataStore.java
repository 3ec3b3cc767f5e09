/*
 * Stores string values in a private preferences file named logout_data; init must run before
 * putValue or getValue, because both use the static prefs field.
 */
package com.calbedex.v2.local;

import android.content.Context;
import android.content.SharedPreferences;

public class LogoutDataStore {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("logout_data", Context.MODE_PRIVATE);
    }

    public static void putValue(String key, String value) {
        // commit writes synchronously, so the value is saved when the call returns.
        prefs.edit().putString(key, value).commit();
    }

    public static String getValue(String key) {
        // Returns null for a key that was never stored.
        return prefs.getString(key, null);
    }
}
