// Stand-in for DanmakuFlameMaster's ui.widget.DanmakuView: keeps the danmaku, parser, context and state; draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.a.c;
import master.flame.danmaku.a.f;
import master.flame.danmaku.b.a.l;

public class DanmakuView extends View implements f {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private master.flame.danmaku.b.b.a_2 parser;
    private master.flame.danmaku.b.a.a.d config;
    private master.flame.danmaku.b.a.a.f danmakus = new master.flame.danmaku.b.a.a.f();
    private c.a_2 callback;
    private f.a_2 clickListener;
    private boolean prepared;
    private boolean paused;
    private long startTime = -1;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(c.a_2 callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(f.a_2 listener) {
        clickListener = listener;
        setClickable(listener != null);
    }

    public master.flame.danmaku.b.a.a.d getConfig() {
        return config;
    }

    public long getCurrentTime() {
        // Keeps counting while paused, unlike DanmakuFlameMaster, whose timer stops during a
        // pause.
        return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    /** prepare: takes the parser's danmakus, then calls back prepared on the main thread. */
    public void a(master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.b.a.a.d config) {
        this.parser = parser;
        this.config = config;
        l parsed = parser.getDanmakus();
        if (parsed instanceof master.flame.danmaku.b.a.a.f) danmakus = (master.flame.danmaku.b.a.a.f) parsed;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (DanmakuView.this.parser == null) return;
                prepared = true;
                if (callback != null) callback.b();
            }
        });
    }

    /** enableDanmakuDrawingCache */
    public void b(boolean enable) {
    }

    /** start */
    public void m() {
        startTime = SystemClock.uptimeMillis();
        paused = false;
    }

    /** pause */
    public void j() {
        paused = true;
    }

    /** resume */
    public void k() {
        paused = false;
    }

    /** release */
    public void g() {
        parser = null;
        prepared = false;
        startTime = -1;
        danmakus.clear();
    }

    /** removeAllDanmakus */
    public void a(boolean isClearDanmakusOnScreen) {
        // The argument is ignored and every held danmaku is dropped; DanmakuFlameMaster uses it to
        // decide whether the danmakus already shown are cleared too.
        danmakus.clear();
    }

    /** invalidateDanmaku: nothing to redraw */
    public void a(master.flame.danmaku.b.a.d item, boolean remeasure) {
    }

    /** addDanmaku */
    public void b(master.flame.danmaku.b.a.d item) {
        danmakus.add(item);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public l getCurrentVisibleDanmakus() {
        // Returns every danmaku added since the last clear, not only the ones DanmakuFlameMaster
        // would have on screen.
        return danmakus;
    }

    /** A tap goes to the listener with the danmakus held (the last one is the one "hit"), or as a view click. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickListener == null) return handled;
        if (danmakus.size() > 0) return clickListener.a(danmakus) || handled;
        return clickListener.a(this) || handled;
    }
}
