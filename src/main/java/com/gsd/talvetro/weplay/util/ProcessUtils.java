/*
 * Finds a process name by pid in the running app process list and compares it with the current
 * process's name. API 28 and later fall back to Application.getProcessName.
 */
package com.gsd.talvetro.weplay.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 进程名
 */
public class ProcessUtils {

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) return info.processName;
            }
        }
        // When the pid is not listed, API 28+ returns this process's own name whatever pid was
        // asked for; older versions return null.
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }

    public static boolean isCurrentProcess(Context context, String processName) {
        // A null processName or an unresolved current name gives false.
        return processName != null && processName.equals(getProcessName(context, android.os.Process.myPid()));
    }
}
