// Stand-in for DanmakuFlameMaster's model.IDanmakus (obfuscated master.flame.danmaku.b.a.l).
package master.flame.danmaku.b.a;

public interface l {
    /** The last danmaku, or null. */
    d d();

    int size();
}
