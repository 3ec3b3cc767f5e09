// Stand-in for DanmakuFlameMaster's model.BaseDanmaku (obfuscated master.flame.danmaku.b.a.d): the fields callers set.
package master.flame.danmaku.b.a;

public class d {
    /** text */
    public CharSequence b;
    /** tag */
    public Object e;
    /** textColor */
    public int f;
    /** textShadowColor */
    public int i;
    /** textSize */
    public float k;
    /** padding */
    public int m;
    /** priority */
    public byte n;
    /** paintWidth */
    public float o;
    /** paintHeight */
    public float p;
    /** isLive */
    public boolean x;
    private final int type;
    private long time;

    public d(int type) {
        this.type = type;
    }

    /** setTime */
    public void d(long time) {
        this.time = time;
    }
}
