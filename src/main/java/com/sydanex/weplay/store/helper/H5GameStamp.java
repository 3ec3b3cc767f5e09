/*
 * Stores one duration in milliseconds per game id in a private SharedPreferences file. saveValue
 * writes it asynchronously with apply.
 */
package com.sydanex.weplay.store.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.gsd.talvetro.weplay.util.AppContext;

/**
 * @desc : 记录每个 H5 游戏上次从开始加载到进入场景的耗时（ms），用来算下次的加载延迟
 */
public class H5GameStamp {

    private static final String PREFS_NAME = "h5_game_stamp";

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 没有记录时为 0 */
    public static long getValue(String gameId) {
        // String.valueOf turns a null id into the key "null", so all null ids share one entry.
        return prefs().getLong(String.valueOf(gameId), 0L);
    }

    public static void saveValue(String gameId, long millis) {
        prefs().edit().putLong(String.valueOf(gameId), millis).apply();
    }
}
