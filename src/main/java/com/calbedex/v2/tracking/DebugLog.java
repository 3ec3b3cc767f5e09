/*
 * Wraps android.util.Log so that info, debug and error messages reach logcat only when
 * TrackConfig.logEnabled is true and the message is non-null. Loading the class also prepares a
 * track.log file under TrackConfig.dataDir.
 */
package com.calbedex.v2.tracking;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import com.calbedex.v2.local.TrackConfig;

public final class DebugLog {

    static {
        if(TrackConfig.logEnabled) {
            File logFile = new File(TrackConfig.dataDir + "/v3/track.log");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException ignored) {
                }
            }else if(logFile.length() > 1024 * 100){
                logFile.delete();
                try {
                    logFile.createNewFile();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void logInfo(String tag,final CharSequence msg) {
        if(TrackConfig.logEnabled && msg != null) {
            Log.i(tag, msg.toString());
        }
    }

    public static void logDebug(String tag, final CharSequence msg) {
        if(TrackConfig.logEnabled && msg != null) {
            Log.d(tag, msg.toString());
        }
    }

    public static void logError(String tag, final CharSequence msg) {
        if(TrackConfig.logEnabled && msg != null) {
            Log.e(tag, msg.toString());
        }
    }

    /**
     * The throwable goes to Log.e, so its stack trace prints with the message; a null msg
     * suppresses the whole call even when a throwable is given.
     */
    public static void logErrorWithThrowable(String tag,final String msg,final Throwable throwable) {
        if(TrackConfig.logEnabled && msg != null) {
            Log.e(tag, msg, throwable);
        }
    }
}
