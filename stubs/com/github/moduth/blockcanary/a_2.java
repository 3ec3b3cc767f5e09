// Stand-in for BlockCanary's BlockCanary (obfuscated com.github.moduth.blockcanary.a_2): installs and starts nothing.
package com.github.moduth.blockcanary;

import android.content.Context;

public class a_2 {
    private static a_2 instance;

    /** install(context, blockCanaryContext) */
    public static synchronized a_2 a(Context context, b_2 blockCanaryContext) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** start(): no main-looper monitoring in the stand-in */
    public void b() {
    }
}
