// Stand-in for DanmakuFlameMaster's parser.BaseDanmakuParser (obfuscated master.flame.danmaku.b.b.a_2).
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.l;

public abstract class a_2 {
    private l danmakus;

    /** parse() */
    protected abstract l b();

    public l getDanmakus() {
        if (danmakus == null) danmakus = b();
        return danmakus;
    }
}
