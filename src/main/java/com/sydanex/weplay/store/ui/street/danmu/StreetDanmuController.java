/*
 * Drives two danmaku views for the street screen. Each view gets a renderer that hands measuring
 * and drawing to the StreetDanmu attached to an item, and clicking an item opens its sender's
 * page. A timer polls the server every 30 seconds unless paused. Each fetched danmu, like a
 * locally sent notice, goes to one view by its layout value, and sender avatars are loaded into an
 * LRU cache that the renderer also reads. init must run before startTimer, sendNotice or destroy,
 * because it creates the timer task and the cache.
 */
package com.sydanex.weplay.store.ui.street.danmu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.LruCache;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.api.StreetApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.street.StreetDanmu;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.a.c;
import master.flame.danmaku.b.a.a.k;
import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.f;
import master.flame.danmaku.b.a.l;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetDanmuController {
    DanmakuView primaryDanmakuView;
    DanmakuView secondaryDanmakuView;
    /**
     * Avatars keyed by URL; the renderer reads this cache while drawing backgrounds.
     */
    LruCache<String, Bitmap> bitmapCache;
    /**
     * Fallback image for drawBackground; it stays null until the asynchronous load started in init
     * finishes.
     */
    Bitmap backgroundBitmap;
    Timer timer;
    TimerTask timerTask;
    /**
     * Set by pause and read on the timer thread to skip fetches.
     */
    boolean paused;
    Activity activity;
    Random random;

    public StreetDanmuController(DanmakuView mBigDanmakuView, DanmakuView mSmallDanmakuView, Activity context) {
        primaryDanmakuView = mBigDanmakuView;
        secondaryDanmakuView = mSmallDanmakuView;
        activity = context;
        // Seeded from the clock; used only to jitter the value passed to getDanmaku.
        random = new Random(System.currentTimeMillis());
    }

    public void init() {
        setupDanmakuView(primaryDanmakuView);
        setupDanmakuView(secondaryDanmakuView);

        int memoryCacheSize;

        // maxMemory is in bytes, so a 256 MB heap gives a cache limit of 32 MB.
        final int memClass = (int) Runtime.getRuntime().maxMemory();
        // Use 1/8th of the maximum heap for this memory cache.
        memoryCacheSize = memClass / 8;
        Logger.log("robin", "cacheSize:" + memoryCacheSize);

        bitmapCache = new LruCache<String, Bitmap>(memoryCacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Each bitmap is charged four times its real byte count, so a 100x100 ARGB_8888
                // avatar (40,000 bytes) counts as 160,000 and the cache holds about a quarter of
                // its nominal limit.
                return bitmap.getByteCount() * 4;
            }
        };
        loadDefaultBackground();

        // Created once here, and a TimerTask can be scheduled only once, so a second startTimer
        // call throws IllegalStateException.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Pausing skips the fetch but keeps the timer ticking, so polling picks up on the
                // first tick after resume.
                if (!paused) {
                    fetchRemoteDanmus();
                }
            }
        };
    }

    /**
     * The null checks let this run even if init never created the cache.
     */
    public void release() {
        if (primaryDanmakuView != null) primaryDanmakuView.a(true);
        if (secondaryDanmakuView != null) secondaryDanmakuView.a(true);
        if (bitmapCache != null) bitmapCache.evictAll();
    }

    private void loadDefaultBackground() {
        ImageLoader.getInstance().loadDefaultBitmap(activity, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                backgroundBitmap = resource;
            }
        }, DensityUtil.dpToPx(40.0F));
    }

    public void sendNotice(String content) {
        StreetDanmu danmu = new StreetDanmu();
        danmu.notice = content;
        // Layout 3 sends the notice to the secondary view, and index 2 stays in the first group of
        // three, so it gets no added offset.
        danmu.layout = 3;
        danmu.userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
        addDanmu(danmu, 2);
    }

    private void addDanmu(final StreetDanmu danmu, int index) {
        // Only layout 2 goes to the primary view. Every other value goes to the secondary one,
        // including the 0 that optInt gives for a missing field.
        final DanmakuView danmakuView = danmu.layout == 2 ? primaryDanmakuView : secondaryDanmakuView;
        if (danmakuView == null) return;
        // The third argument is a random value from -999 to 999 (Java's remainder keeps the sign)
        // plus 4000 per full group of three indexes. Index 7, for example, gives 8000 plus that
        // jitter, so a batch is staggered in threes. A null result means there is no item, so
        // nothing more happens.
        final d item = danmu.getDanmaku(danmakuView, activity, random.nextLong() % 1000 + (index / 3) * 4000);
        if (item == null) {
            return;
        }
        // False only when activity is null, which skips the avatar step.
        if (activity instanceof Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDanmakuWithAvatar(danmakuView, item, danmu.userInfo.avatar);
                }
            });
        }
    }

    /**
     * The item is already in danmakuView (getDanmaku added it). A fresh avatar load is cached and
     * the item redrawn with it; on a cache hit the item draws the cached avatar, so nothing is
     * redrawn.
     */
    private void showDanmakuWithAvatar(final DanmakuView danmakuView, final d item, final String avatarUrl) {
        Bitmap cachedBitmap = bitmapCache.get(avatarUrl);
        if (cachedBitmap != null) {
            return;
        }
        int avatarSize = DensityUtil.dpToPx(40.0F);
        ImageLoader.getInstance().loadImage(activity, avatarUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Cached by URL before the redraw, so the redrawn item and later danmus from the
                // same sender find the avatar.
                bitmapCache.put(avatarUrl, resource);
                danmakuView.a(item, false);
            }
        }, avatarSize);
    }

    private void fetchRemoteDanmus() {
        // Failures are ignored; the next timer tick simply fetches again.
        StreetApi.loadDanmakuList(this, new SimpleJsonListener() {
            @Override
            public void onFailure(int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONArray jsonArray = new JSONArray(msg);
                    if (jsonArray == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        final StreetDanmu danmu = new StreetDanmu();
                        // userInfo arrives as a nested JSON string and is parsed separately with
                        // Gson.
                        danmu.userInfo = gson.fromJson(jsonObject.optString("userInfo"), UserInfo.class);
                        danmu.layout = jsonObject.optInt("layout");
                        danmu.notice = jsonObject.optString("notice");
                        // Passing the array position staggers the batch in groups of three, as
                        // computed in addDanmu.
                        addDanmu(danmu, i);
                    }
                    onDanmusLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onDanmusLoaded() {
    }

    public void pause() {
        paused = true;
        // Runs unconditionally, unlike resume, which does nothing unless pause came first.
        primaryDanmakuView.j();
        secondaryDanmakuView.j();
    }

    public void resume() {
        // Repeated resume calls, or one with no earlier pause, do nothing.
        if (!paused) {
            return;
        }
        paused = false;
        primaryDanmakuView.k();
        secondaryDanmakuView.k();
    }

    public void startTimer() {
        timer = new Timer();
        // The first fetch fires immediately, then every 30,000 ms on the timer's own thread.
        timer.schedule(timerTask, 0, 30 * 1000);
    }

    public void destroy() {
        // Callbacks are removed before the views are torn down.
        primaryDanmakuView.setCallback(null);
        secondaryDanmakuView.setCallback(null);
        primaryDanmakuView.g();
        secondaryDanmakuView.g();
        if (timer != null) {
            timer.cancel();
        }
        // Needs init to have run, because bitmapCache is created there.
        bitmapCache.evictAll();
    }

    /**
     * One instance is built per view configuration. Each hook casts the item's e field to
     * StreetDanmu and does nothing when that field is null.
     */
    private class DanmuRenderer extends k {
        final Paint paint = new Paint();

        @Override
        public void a(d danmaku, TextPaint textPaint, boolean fromWorkerThread) {
            StreetDanmu danmu = (StreetDanmu) danmaku.e;
            if (danmu != null) {
                danmu.measure(danmaku, textPaint, fromWorkerThread);
            }
        }

        @Override
        public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void a(d danmaku) {
            super.a(danmaku);
        }

        @Override
        public void a(d danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
            StreetDanmu danmu = (StreetDanmu) danmaku.e;
            if (danmu != null) {
                danmu.drawText(danmaku, canvas, left, top, paint, fromWorkerThread);
            }
        }

        @Override
        public void a(d danmaku, Canvas canvas, float left, float top) {
            StreetDanmu danmu = (StreetDanmu) danmaku.e;
            if (danmu != null) {
                // Passes the shared Paint, the avatar cache and the fallback bitmap, which may
                // still be null.
                danmu.drawBackground(danmaku, canvas, paint, left, top, bitmapCache, backgroundBitmap);
            }
        }
    }

    private void setupDanmakuView(final DanmakuView danmakuView) {
        // Only the b() hook acts, calling m() on the same view; the other hooks are empty.
        danmakuView.setCallback(new c.a_2() {
            @Override
            public void b() {
                danmakuView.m();
            }

            @Override
            public void a() {

            }

            @Override
            public void a(d item) {

            }

            @Override
            public void a(f danmakuTimer) {

            }
        });

        danmakuView.setOnDanmakuClickListener(new master.flame.danmaku.a.f.a_2() {
            @Override
            public boolean a(l danmakus) {
                // Returns true whenever d() gives an item, even one without a StreetDanmu. Only
                // items that carry one log the event and open the sender's page by user id.
                d danmaku = danmakus.d();
                if (danmaku != null) {
                    StreetDanmu danmu = (StreetDanmu) danmaku.e;
                    if (danmu != null) {
                        DlogManager.logEvent("street", "Barrage_to_otherpage", "");
                        UserMainActivity.openForUser(activity, danmu.userInfo.id);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean a(master.flame.danmaku.a.f view) {
                return false;
            }

            @Override
            public boolean b(l danmakus) {
                return false;
            }
        });

        // The maps and config are rebuilt on every call, so both views get identical settings.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 4);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        master.flame.danmaku.b.a.a.d config = master.flame.danmaku.b.a.a.d.a();
        config.a(2, new float[]{3.0f})
                .a(false)
                .c(2.6f)
                .b(1.1f)
                .a(new DanmuRenderer(), null)
                .a(maxLinesPair)
                .b(overlappingEnablePair)
                .a(4);
        // Each view receives its own context from createDanmakuContext.
        danmakuView.a(createDanmakuContext(), config);
        danmakuView.b(true);
    }

    private master.flame.danmaku.b.b.a_2 createDanmakuContext() {
        // The context's b() returns a new master.flame.danmaku.b.a.a.f on every call.
        master.flame.danmaku.b.b.a_2 context = new master.flame.danmaku.b.b.a_2() {
            @Override
            protected l b() {
                return createDanmakus();
            }

            protected master.flame.danmaku.b.a.a.f createDanmakus() {
                return new master.flame.danmaku.b.a.a.f();
            }
        };
        return context;
    }
}
