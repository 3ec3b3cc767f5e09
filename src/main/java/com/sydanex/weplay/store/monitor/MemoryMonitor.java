/*
 * Registers with the application context for system memory callbacks and turns trim requests at or
 * above the background level into one bus event. start and stop must be called on the same
 * instance, because unregistering removes exactly the object that was registered. Configuration
 * changes and onLowMemory do nothing.
 */
package com.sydanex.weplay.store.monitor;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.AppContext;

import org.greenrobot.eventbus.EventBus;

/**
 * 内存监控：应用退到后台且系统要求释放内存时发 BusEvent(10000, 10000)，
 * Application 清图片缓存并关闭主界面，街区页释放弹幕
 */
public class MemoryMonitor implements ComponentCallbacks2 {

    private static final int EVENT_LOW_MEMORY = 10000;

    public void start() {
        AppContext.get().registerComponentCallbacks(this);
    }

    public void stop() {
        AppContext.get().unregisterComponentCallbacks(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // Running-state trim levels and UI_HIDDEN are below TRIM_MEMORY_BACKGROUND and are
        // skipped. Only background, moderate and complete post the event, so the app is not torn
        // down while it is in use.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            EventBus.getDefault().post(new BusEvent(EVENT_LOW_MEMORY, EVENT_LOW_MEMORY));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 前台时也会回调，不关主界面
     */
    @Override
    public void onLowMemory() {
    }
}
