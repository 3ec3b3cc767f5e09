// Stand-in for GSYVideoPlayer's IjkPlayerManager (obfuscated com.shuyu.gsyvideoplayer.e.c): no player, so no log.
package com.shuyu.gsyvideoplayer.e;

public class c {
    /** setLogLevel */
    public static void a(int level) {
    }
}
