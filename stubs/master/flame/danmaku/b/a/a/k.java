// Stand-in for DanmakuFlameMaster's cache stuffer (obfuscated master.flame.danmaku.b.a.a.k); the stand-in draws nothing.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d;

public class k {
    /** measure */
    public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
    }

    /** drawStroke */
    public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    /** drawText */
    public void a(d danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
    }

    /** drawBackground */
    public void a(d danmaku, Canvas canvas, float left, float top) {
    }

    /** clearCache */
    public void a(d danmaku) {
    }
}
