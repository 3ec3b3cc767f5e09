package com.calbedex.v2.tracking;

import android.content.Context;

/**
 * Source of a configured stats server. This build configures none, so the caller's default
 * applies; the system property calbedex.baseUrl (TrackConfig.getBaseUrl) sets the server.
 */
public class ConfigProvider {
    private static ConfigProvider instance;

    public static synchronized ConfigProvider getInstance(Context ctx) {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public String getServerUrl() {
        return null;
    }

    public String getValue(String defaultValue) {
        return defaultValue;
    }
}
