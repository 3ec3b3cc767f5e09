// Stand-in for the Bugtags SDK's com.bugtags.library.Bugtags: accepts the calls, reports nothing.
package com.bugtags.library;

import android.app.Application;

public class Bugtags {

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }

    public static void setUserData(String key, String value) {
    }

    public static void sendFeedback(String content) {
    }
}
