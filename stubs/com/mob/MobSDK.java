// Stand-in for Mob's com.mob.MobSDK: nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
