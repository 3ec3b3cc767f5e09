// Stand-in for GSYVideoPlayer's listener.GSYSampleCallBack (obfuscated com.shuyu.gsyvideoplayer.c.b_2).
package com.shuyu.gsyvideoplayer.c;

public class b_2 {
    /** onPrepared */
    public void a(String url, Object... objects) {
    }
}
