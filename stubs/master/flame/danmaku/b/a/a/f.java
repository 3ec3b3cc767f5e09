// Stand-in for DanmakuFlameMaster's model.android.Danmakus (obfuscated master.flame.danmaku.b.a.a.f): a plain list.
package master.flame.danmaku.b.a.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.l;

public class f implements l {
    private final List<d> items = new ArrayList<>();

    public synchronized void add(d item) {
        items.add(item);
    }

    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized d d() {
        // Gives the last item added; the real Danmakus sorts items by time.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }
}
