/*
 * Records one-time tips as boolean flags in the private once preferences file. markShown sets any
 * key to true, and isGameTipShown reads the game tip flag, which defaults to false.
 */
package com.sydanex.weplay.store.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class OnceTipStore {
    private SharedPreferences prefs;
    private Context context;

    private static final String GAME_TIP = "game_tip";

    public OnceTipStore(Context context) {
        this.prefs = context.getSharedPreferences("once", Context.MODE_PRIVATE);
        this.context = context;
    }

    public static boolean isGameTipShown(Context context) {
        return context.getSharedPreferences("once", Context.MODE_PRIVATE).getBoolean(GAME_TIP, false);
    }

    public void markShown(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, true);
        // apply writes to disk asynchronously, but later reads see the value at once.
        editor.apply();
    }


}
