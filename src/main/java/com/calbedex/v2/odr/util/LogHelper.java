/*
 * Forwards a tag and message to Android's info-level log.
 */
package com.calbedex.v2.odr.util;

import android.util.Log;

public class LogHelper {
    public static void info(String header_tag, String info) {
        Log.i(header_tag, info);
    }

}
