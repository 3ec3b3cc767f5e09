/*
 * Holds live activities in creation order, newest last, in one shared instance whose list methods
 * are synchronized. push and pop are meant for activity creation and destruction. The finish
 * methods only call finish() and leave removal to pop.
 */
package com.gsd.talvetro.weplay.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活 Activity 的栈, 由 Application 的 ActivityLifecycleCallbacks 维护 (push/pop)
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        // Removing first moves a re-pushed activity to the top instead of listing it twice.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void pop(Activity activity) {
        activities.remove(activity);
    }

    /** 栈顶 (最近创建且未销毁) 的 Activity, 没有时为 null */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact class only; subclasses of cls are not finished.
            if (activity.getClass() == cls) activity.finish();
        }
    }

    public synchronized void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) activity.finish();
        }
    }
}
