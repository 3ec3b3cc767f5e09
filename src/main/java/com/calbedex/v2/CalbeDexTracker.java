/*
 * Public entry point for event reporting, where every call is queued as a task on one shared
 * single-thread executor. Because the tasks run in submission order, init's work finishes before
 * any later report's work starts. init sets up the SDK parts, stores the context and sets the
 * shared initialized flag. Each report method checks that flag and otherwise logs an error and
 * returns. Each report builds a payload map, validates it where a validator is called, and hands
 * it to Tracker to be queued, sent at once or saved as pending data.
 */
package com.calbedex.v2;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.bean.DeviceInfo;
import com.calbedex.v2.bean.KeyValueEntry;
import com.calbedex.v2.track.CrashHandler;
import com.calbedex.v2.track.PayloadValidator;
import com.calbedex.v2.local.TrackConfig;
import com.calbedex.v2.odr.ReportLauncher;
import com.calbedex.v2.tracker.CustomEventFlow;
import com.calbedex.v2.tracker.LoginTracker;
import com.calbedex.v2.tracker.LogoutTracker;
import com.calbedex.v2.tracker.ReportPayloads;
import com.calbedex.v2.tracker.SdkTracker;
import com.calbedex.v2.tracking.Tracker;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件统计
 *
 */
public class CalbeDexTracker {

    /**
     * With a single thread, the static context and initialized fields are written and read only
     * inside these tasks, one at a time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Context context;
    /**
     * Stays false if SdkTracker.init fails, which turns every report method into a logged no-op.
     */
    private static boolean initialized = false;

    /**
     * 初始化
     *
     * @param ctx         AppCtx
     * @param gameId      游戏ID
     * @param appKey      应用key
     * @param channel     渠道编号
     * @param accountName 账户名称
     * @param serverName  服务器名称
     */
    public static void init(final Context ctx, final String gameId, final String appKey,
                            final String channel, final String accountName,
                            final String serverName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("Dsv2Trackstat", "dlog version info: v1.5.1");
                context = ctx;
                SdkTracker.init(ctx, gameId, appKey, channel, accountName, serverName);
                // SdkTracker.init failed (e.g. empty appKey): stop, or every later report throws.
                if (SdkTracker.getUserInfo() == null) return;
                TrackConfig.loadConfig(ctx);
                ReportLauncher.init(ctx);
                CrashHandler.install(ctx);
                com.calbedex.v2.track.LogoutTracker.start(ctx);
                // Set before the start payload is built, so a failed validation below still leaves
                // reporting enabled.
                initialized = true;

                LinkedHashMap<String, Object> map = ReportPayloads.buildDeviceStart();
                // The validation only gates sending; the map itself is what gets enqueued.
                Object data = PayloadValidator.validateDeviceStart(map);
                if (data == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                // The start payload is queued rather than sent at once.
                Tracker.enqueue(context, "", "POST", map);
            }
        });
    }

    public static void reportStartup(final DeviceInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // Login data is recorded first; the login payload is then built and queued.
                LoginTracker.login(info);

                LinkedHashMap<String, Object> map = ReportPayloads.buildPlayerLogin();
                Object data = PayloadValidator.validatePlayerLogin(map);
                if (data == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                Tracker.enqueue(context, "", "POST", map);

                // After the login is queued, a logout payload is prepared as well. It is given the
                // common parameters and saved as pending data instead of being sent.
                LogoutTracker.logout(info);

                LinkedHashMap<String, Object> updateMap = ReportPayloads.buildPlayerLogout();
                Object updateData = PayloadValidator.validatePlayerLogout(updateMap);
                if (updateData == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                // If either validation above fails, every step after it is skipped, so no pending
                // logout is saved.
                Tracker.applyCommonParams(context, "", "POST", updateMap);
                com.calbedex.v2.track.LogoutTracker.savePendingData(updateMap);
            }
        });
    }

    public static void reportUpdate(final DeviceInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                LogoutTracker.logout(info);
                LinkedHashMap<String, Object> map = ReportPayloads.buildPlayerLogout();
                Object data = PayloadValidator.validatePlayerLogout(map);
                if (data == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                // Unlike the other reports, this payload is sent right away rather than queued.
                Tracker.sendImmediately(context, "", "POST", map);
            }
        });
    }

    public static void reportEvent(final KeyValueEntry entry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                CustomEventFlow.report(entry);
                LinkedHashMap<String, Object> map = ReportPayloads.buildCustomEvent();
                // No validator runs for custom events, so the map is queued as built.
                Tracker.enqueue(context, "", "POST", map);
            }
        });
    }
}
