// Stand-in for GSYVideoPlayer's utils.GSYVideoType: nothing is scaled, so the show type is only kept.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
