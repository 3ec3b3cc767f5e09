// Stand-in for GSYVideoPlayer's GSYVideoManager (obfuscated com.shuyu.gsyvideoplayer.d_2): mute flag and the playing view.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class d_2 {
    private static final d_2 instance = new d_2();
    private boolean needMute;
    private StandardGSYVideoPlayer current;

    /** instance() */
    public static d_2 a() {
        return instance;
    }

    /** releaseAllVideos() */
    public static void b() {
        // Only the player set through setCurrent is released, whereas GSYVideoManager tells its
        // current listener that playback completed.
        StandardGSYVideoPlayer player = instance.current;
        if (player != null) player.release();
    }

    /** setNeedMute */
    public void a(boolean needMute) {
        this.needMute = needMute;
    }

    /** isNeedMute */
    public boolean h() {
        return needMute;
    }

    public void setCurrent(StandardGSYVideoPlayer player) {
        current = player;
    }

    public StandardGSYVideoPlayer getCurrent() {
        return current;
    }
}
