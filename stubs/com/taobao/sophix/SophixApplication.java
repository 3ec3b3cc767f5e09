// Stand-in for Aliyun Sophix's SophixApplication: creates the @SophixEntry application and passes its start on to it.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        Class<?> entry = findEntry();
        if (entry == null) {
            return;
        }
        try {
            Application app = (Application) entry.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, getBaseContext());
            // 共用 Activity 生命周期回调表：真实 Application 注册的回调也能收到分发到本对象的事件
            Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            callbacks.setAccessible(true);
            callbacks.set(this, callbacks.get(app));
            realApplication = app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + entry.getName(), e);
        }
        useAsApplication(realApplication);
        realApplication.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (realApplication != null) {
            realApplication.onTerminate();
        }
    }

    private Class<?> findEntry() {
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry != null) {
                return entry.value();
            }
        }
        return null;
    }

    /** Makes getApplicationContext() (and, on a device, Activity.getApplication()) return the real application. */
    private void useAsApplication(Application app) {
        try {
            Object loadedApk = field(getBaseContext(), "mPackageInfo").get(getBaseContext());
            field(loadedApk, "mApplication").set(loadedApk, app);
            Object thread = Class.forName("android.app.ActivityThread")
                    .getMethod("currentActivityThread").invoke(null);
            if (thread != null) {
                field(thread, "mInitialApplication").set(thread, app);
            }
        } catch (Exception e) {
            // 取不到时本对象仍作 Application
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // 查父类
            }
        }
        throw new NoSuchFieldException(name);
    }
}
