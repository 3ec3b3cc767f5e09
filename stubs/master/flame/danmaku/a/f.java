// Stand-in for DanmakuFlameMaster's controller.IDanmakuView (obfuscated master.flame.danmaku.a.f) and its click listener.
package master.flame.danmaku.a;

import master.flame.danmaku.b.a.l;

public interface f {
    /** OnDanmakuClickListener: a(l) onDanmakuClick, b(l) onDanmakuLongClick, a(f) onViewClick. */
    interface a_2 {
        boolean a(l danmakus);

        boolean b(l danmakus);

        boolean a(f view);
    }
}
