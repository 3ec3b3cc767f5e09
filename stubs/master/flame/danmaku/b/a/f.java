// Stand-in for DanmakuFlameMaster's model.DanmakuTimer (obfuscated master.flame.danmaku.b.a.f); nobody reads it.
package master.flame.danmaku.b.a;

public class f {
}
