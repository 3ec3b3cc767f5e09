/*
 * Keeps the login token as a string under user_token in the private sp_login preferences file,
 * accessed through the application context.
 */
package com.sydanex.weplay.store.prefs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class LoginTokenStore {


    public static void saveToken(@NonNull Context context, String token) {
        context.getApplicationContext().getSharedPreferences("sp_login", Context.MODE_PRIVATE).edit().putString("user_token", token).apply();
    }


    public static String getToken(Context context) {
        // A null context or an unsaved token yields an empty string.
        if (context == null) return "";
        return context.getApplicationContext().getSharedPreferences("sp_login", Context.MODE_PRIVATE).getString("user_token", "");
    }


    /**
     * 登录检查
     */
    public static boolean hasToken(Context context) {
        // Returns true only for a non-empty saved token, so an empty string saved with saveToken
        // counts as no token.
        return !TextUtils.isEmpty(context.getApplicationContext().getSharedPreferences("sp_login", Context.MODE_PRIVATE).getString("user_token", ""));
    }
}
