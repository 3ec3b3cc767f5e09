/*
 * Main application class. onCreate logs in every process, but only in the main process does it set
 * the shared static fields and run setup in a fixed order. That order covers crash and leak
 * monitors, context and config, image loading, analytics, sharing, the X5 web core, the voice
 * worker thread, a memory monitor with an EventBus subscription, video settings and push
 * registration. Offline IM pushes carrying data become notifications that open DeepJoinActivity.
 * The instance also owns the worker thread and a VoiceEngine. onTerminate releases the engine and
 * stops the monitor, and restartApp relaunches from the splash screen and kills the process.
 */
package com.sydanex.weplay.store;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.core.init.CoreInitializer;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.thirdpart.boxing.impl.BoxingCropImpl;
import com.gsd.talvetro.weplay.thirdpart.boxing.impl.BoxingLoaderImpl;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.AppUtils;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ProcessUtils;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.im.ImHelper;
import com.sydanex.weplay.store.lifecycle.DefaultActivityLifecycleCallbacks;
import com.sydanex.weplay.store.manager.PushChannelManager;
import com.sydanex.weplay.store.monitor.MemoryMonitor;
import com.sydanex.weplay.store.push.MiPush.MiPushRegistry;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.other.SplashActivity;
import com.sydanex.weplay.store.voice.agora.VoiceEngine;
import com.mob.MobSDK;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.smtt.sdk.QbSdk;

import io.agora.openacall.model.WorkerThread;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class WePlayGameApplication extends MultiDexApplication {

    private static final String TAG = WePlayGameApplication.class.getSimpleName();

    // 全局Context
    public static Context appContext;

    /**
     * Set true only inside the main-process branch of onCreate; other processes leave it false.
     */
    public static boolean isMainProcess;
    /**
     * Assigned only in the main process, before the LeakCanary analyzer check, so it is set even
     * when onCreate returns early there.
     */
    public static WePlayGameApplication instance;
    /**
     * Created once by initWorkerThread; null until then and in any process that skips the
     * main-process branch.
     */
    private WorkerThread workerThread;

    static {
        /**
         * 设置全局的Header构建器
         */
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new d() {
            // Registered from the static initializer, which runs when this class loads and so
            // before any activity inflates a SmartRefreshLayout; each call returns a new
            // MaterialHeader.
            @Override
            public g a(Context context, j layout) {
                MaterialHeader materialHeader = new MaterialHeader(context);
                materialHeader.a(ContextCompat.getColor(context, R.color.near_main_color));
                layout.d(0.7f);
                layout.i(false);
                return materialHeader;
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.a.b_2() {
            // Footer counterpart: each call builds a new ClassicsFooter with a white background.
            @Override
            public f a(Context context, j layout) {
                ClassicsFooter footer = new ClassicsFooter(context).a(c.Translate);
                footer.setBackgroundResource(android.R.color.white);
                footer.a(c.Scale);
                return footer;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        logAppInfo();

        // This log and logAppInfo run in every process; everything below is limited to the process
        // named after the package.
        Logger.debug(TAG, "WePlayGameApplication started,current process:" + ProcessUtils.getProcessName(getApplicationContext(),
                android.os.Process.myPid()));

        //主进程初始化
        if (ProcessUtils.isCurrentProcess(getApplicationContext(), getPackageName())) {

            //是否为主进程
            isMainProcess = true;

            // BlockCanary is installed before the LeakCanary check, so it runs even when onCreate
            // returns early below.
            com.github.moduth.blockcanary.BlockCanary.install(this, new AppBlockCanaryContext()).start();
            instance = this;
            // When LeakCanary reports the analyzer process, onCreate ends here, and appContext,
            // config, push and the rest stay uninitialized in that process.
            if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            com.squareup.leakcanary.LeakCanary.install(this);
            //监听所有 Activity 的生命周期
            registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks());
            // appContext is later read by registerPush, the offline-push handler, showNotification
            // and restartApp, so it is set before any of them can run.
            appContext = getApplicationContext();
            AppContext.init(appContext);
            // CoreInitializer and AppConfig run ahead of initBugtags and initDlog, which read
            // AppConfig's debug flag and channel.
            CoreInitializer.init(this);
            //配置初始化
            AppConfig.getInstance().init();

            //Bugtags 初始化
            initBugtags();


            //图片加载器
            ImageLoader.getInstance().init(new com.sydanex.weplay.store.manager.ImageLoader());

            //Dlog性能统计初始化
            initDlog();

            //boxing初始化
            initBoxing();

            //分享SDK初始化
            MobSDK.init(this);

            //X5 内核初始化
            initX5();

            //声音引擎初始化
            initWorkerThread();

            //WePlay生命周期管理
            initLifecycle();

            //GSYVideoPlayer 初始化
            GSYVideoType.setShowType(4);
            com.shuyu.gsyvideoplayer.e.c.a(8);
            //注册推送服务，只在主进程中注册
            registerPush();
        }
    }

    /**
     * Registers MiPush and the push channels, then installs the IM offline-push listener; reached
     * only from the main-process branch after appContext is set.
     */
    private void registerPush() {
        //小米推送注册
        MiPushRegistry registry = new MiPushRegistry();
        registry.registerPush(appContext);
        Log.d("" + TAG, "");
        //推送相关初始化
        new PushChannelManager().init(appContext);
        // 设置离线消息监听
        ImHelper.init(this, R.mipmap.ic_launcher, new TIMOfflinePushListener() {
            // With no ext bytes, or ext text that is empty, the IM SDK's own doNotify shows the
            // push. Otherwise the text is treated as a URI and routed through showNotification.
            // Any exception also falls back to doNotify.
            @Override
            public void handleNotification(TIMOfflinePushNotification notification) {
                Log.d("" + TAG, "Content:" + notification.getContent() + "|Title" + ":" + "" + notification.getTitle());
                try {
                    byte[] androidData = notification.getExt();
                    if (androidData == null || androidData.length == 0) {
                        //doNotify 弹出通知
                        notification.doNotify(appContext,
                                R.mipmap.ic_launcher);
                        return;
                    }
                    // 跳转执行协议
                    Log.d("" + TAG, "通知执行协议跳转");
                    // Decoded with the platform default charset, since none is passed.
                    String data = new String(androidData);
                    if (TextUtils.isEmpty(data)) {
                        notification.doNotify(appContext,
                                R.mipmap.ic_launcher);
                    } else {
                        showNotification(notification, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notification.doNotify(appContext, R.mipmap.ic_launcher);
                }
            }
        });
    }

    /**
     * Builds the Bugtags options and starts it; reads AppConfig.isDebug, so it must run after
     * AppConfig.init.
     */
    private void initBugtags() {
        // The network filter regex (.*) matches every URL, so all tracked requests pass it.
        BugtagsOptions options = new BugtagsOptions.Builder().
                trackingLocation(false).//是否获取位置
                trackingCrashLog(true).//是否收集crash
                trackingConsoleLog(true).//是否收集控制台日志
                trackingUserSteps(true).//是否收集用户操作步骤
                trackingNetworkURLFilter("(.*)").//自定义网络请求跟踪
                build();
        // The two start calls differ only in the third argument: 1 when AppConfig reports debug, 0
        // otherwise.
        if (AppConfig.getInstance().isDebug()) {
            Bugtags.start("", this, 1, options);
        } else {
            Bugtags.start("", this, 0, options);
        }
    }

    /**
     * Reports a start event to DlogManager with the config channel, the device's Settings.Secure
     * ANDROID_ID and the version name; getChannel needs AppConfig initialized first.
     */
    private void initDlog() {
        DlogManager.logEventWithContext(
                "",
                "",
                AppConfig.getInstance().getChannel()
                , "" + Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID),
                AppUtils.getVersionName(this), this);
    }

    /**
     * Creates one loader and one crop implementation per call and passes each to the boxing
     * library.
     */
    private void initBoxing(){
        BoxingLoaderImpl loader = new BoxingLoaderImpl();
        com.bilibili.boxing.d.a().a(loader);
        com.bilibili.boxing.c.a().a(new BoxingCropImpl());
    }



    /**
     * 重启app, 热更新使用
     */
    public static void restartApp() {
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not an activity.
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        // The start request is issued before the kill; nothing after this call runs in the current
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * tbs内核初始化
     */
    private void initX5() {
        // Only onViewInitFinished acts, logging whether the X5 core is in use; onCoreInitFinished
        // does nothing.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                //x5内核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + isX5);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    /**
     * Shares the instance lock with getWorkerThread. The thread is created once, started, and
     * waitForReady returns before the lock is released, so getWorkerThread never returns it
     * earlier. Later calls do nothing.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(getApplicationContext());
            workerThread.start();
            workerThread.waitForReady();
        }
    }

    /**
     * Returns null until initWorkerThread has run, which happens only in the main-process branch.
     */
    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }

    /**
     * VoiceEngine supplied through setPushClient; this class only holds it and tears it down in
     * releasePushClient.
     */
    private VoiceEngine pushClient;

    public VoiceEngine getPushClient() {
        return pushClient;
    }

    public void setPushClient(VoiceEngine client) {
        pushClient = client;
    }

    /**
     * Quits the room, releases the engine and clears the field; once the field is null, a further
     * call does nothing.
     */
    public void releasePushClient() {
        if (pushClient != null) {
            pushClient.quitRoom();
            pushClient.release();
            pushClient = null;
        }
    }

    /**
     * Releases the voice engine, then stops and clears the memory monitor, before the superclass
     * call.
     */
    @Override
    public void onTerminate() {
        //释放引擎
        releasePushClient();
        if (lifecycleManager != null) {
            lifecycleManager.stop();
            lifecycleManager = null;
        }

        super.onTerminate();
    }

    /**
     * MemoryMonitor started by initLifecycle; null before that and again after onTerminate.
     */
    private MemoryMonitor lifecycleManager;

    /**
     * Starts the monitor and registers this instance with the default EventBus so onGetEvent
     * receives BusEvent posts; it is called once, from main-process onCreate.
     */
    private void initLifecycle() {
        lifecycleManager = new MemoryMonitor();
        lifecycleManager.start();
        //注册事件总线
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread; any event whose subType is not 10000 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(BusEvent msg) {
        if (msg.subType == 10000) {
            //首页清理内存
            ImageLoader.getInstance().clearMemory(this);
            //关闭主界面
            ActivityStack.getInstance().finishActivity(MainActivity.class);
            //提醒gc
            System.gc();
        }

    }

    /**
     * 当程序在后台时, 使用通知路由
     *
     * @param notification
     * @param data
     */
    private void showNotification(TIMOfflinePushNotification notification, String data) {
        // Builds the notification on PushChannelManager.CHANNEL_ID with the push's title and text,
        // and a tap intent that opens DeepJoinActivity with data as its URI.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext,
                PushChannelManager.CHANNEL_ID);

        //消息内容
        builder.setContentText(notification.getContent());

        //消息标题
        builder.setContentTitle(notification.getTitle());
        //设置状态栏中的小图标
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //设置通知在状态栏显示的通知信息
        builder.setTicker("收到一条新消息");

        //设置为点击自动删除
        builder.setAutoCancel(true);

        //设置通知的方式，震动，呼吸灯等效果
        //DEFAULT_ALL:采用默认的方式
        //DEFAULT_LIGHTS:采用默认灯光方式
        //DEFAULT_SOUND:采用默认声音方式
        //DEFAULT_VIBRATE:采用默认震动方式
        builder.setDefaults(Notification.DEFAULT_ALL);

        //带声音的通知
        if (notification.getSound() != null) {
            // With a custom sound, the defaults are narrowed to vibration and lights, so the
            // default sound does not replace the sound set on the next line.
            builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

            builder.setSound(notification.getSound());
        }

        //设置跳转
        Intent intent = new Intent(appContext, DeepJoinActivity.class);
        // A URI whose scheme differs from deep_link_scheme still opens DeepJoinActivity but is not
        // passed to the router there.
        intent.setData(Uri.parse(data));
        // NEW_TASK is required when starting an activity from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is data.hashCode(), so pushes with different data get separate
        // PendingIntents, while equal data reuses one and FLAG_UPDATE_CURRENT refreshes its
        // intent.
        builder.setContentIntent(PendingIntent.getActivity(appContext, data.hashCode(),
                intent, PendingIntent
                        .FLAG_UPDATE_CURRENT));
        //发送通知
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = builder.build();
        // The fixed id 1 makes each routed notification replace the previous one rather than
        // stack.
        notificationManager.notify(1, notify);
    }


    private void logAppInfo() {
        Log.d(TAG, getVersionInfo());
    }

    private String getVersionInfo() {
        return "";
    }
}
