// Stand-in for DanmakuFlameMaster's DanmakuFactory (the type of DanmakuContext.t; callers never name it).
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.d;

public class DanmakuFactory {
    /** createDanmaku(type) */
    public d a(int type) {
        return new d(type);
    }
}
