// Stand-in for DanmakuFlameMaster's DanmakuContext (obfuscated master.flame.danmaku.b.a.a.d); drawing settings are ignored.
package master.flame.danmaku.b.a.a;

import java.util.Map;

public class d {
    /** mDanmakuFactory */
    public final DanmakuFactory t = new DanmakuFactory();

    /** create() */
    public static d a() {
        return new d();
    }

    /** setDanmakuStyle */
    public d a(int style, float... values) {
        // Every setter here ignores its arguments and returns this; DanmakuFlameMaster's
        // DanmakuContext keeps and applies each setting.
        return this;
    }

    /** setDuplicateMergingEnabled */
    public d a(boolean enabled) {
        return this;
    }

    /** setScrollSpeedFactor */
    public d c(float factor) {
        return this;
    }

    /** setScaleTextSize */
    public d b(float scale) {
        return this;
    }

    /** setCacheStuffer */
    public d a(k stuffer, Object proxy) {
        return this;
    }

    /** setMaximumLines */
    public d a(Map<Integer, Integer> maxLines) {
        return this;
    }

    /** preventOverlapping */
    public d b(Map<Integer, Boolean> overlapping) {
        return this;
    }

    /** setDanmakuMargin */
    public d a(int margin) {
        return this;
    }
}
