/*
 * Keeps ActivityStack in step with live activities once registered with the Application. Each
 * created activity is pushed and each destroyed one is popped, and the other lifecycle callbacks
 * do nothing. GameRuntime.logout relies on this stack to finish every other page.
 */
package com.sydanex.weplay.store.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gsd.talvetro.weplay.util.ActivityStack;

/**
 * 维护 ActivityStack：创建时入栈，销毁时出栈
 */
public class DefaultActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().pop(activity);
    }
}
