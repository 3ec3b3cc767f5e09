// Stand-in for DanmakuFlameMaster's controller.DrawHandler (obfuscated master.flame.danmaku.a.c): only its Callback.
package master.flame.danmaku.a;

public class c {
    /** DrawHandler.Callback: b() prepared, a() drawingFinished, a(d) danmakuShown, a(f) updateTimer. */
    public interface a_2 {
        void b();

        void a();

        void a(master.flame.danmaku.b.a.d danmaku);

        void a(master.flame.danmaku.b.a.f timer);
    }
}
