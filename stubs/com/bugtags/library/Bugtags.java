// Stand-in for the Bugtags SDK's com.bugtags.library.Bugtags: keeps the user data and the last feedback in the process (getUserData, getLastFeedback), sends nothing.
package com.bugtags.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {

    private static final Map<String, String> userData = new HashMap<>();
    private static String lastFeedback;

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }

    public static void setUserData(String key, String value) {
        userData.put(key, value);
    }

    public static void sendFeedback(String content) {
        lastFeedback = content;
    }

    public static String getUserData(String key) {
        return userData.get(key);
    }

    public static String getLastFeedback() {
        return lastFeedback;
    }
}
