package com.gsd.talvetro.weplay.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gsd.talvetro.weplay.util.AppContext;

/**
 * Build and environment config. The environment (0 dev, 1 test, 2 sandbox, 3 production) is the one
 * picked in the About screen and stored under "environment_key"; it applies from the next start.
 * The system property "weplay.baseUrl" overrides the server address of every environment.
 */
public class AppConfig {
    private static final String ENVIRONMENT_KEY = "environment_key";
    private static final int ENV_PRODUCTION = 3;
    private static final String[] BASE_URLS = {
            "http://dev.api.example",
            "http://test.api.example",
            "http://sandbox.api.example",
            "https://api.example"
    };

    /** Set while the full game list is shown (AllGameListActivity), cleared by MainActivity. */
    public static boolean enabled;

    private static AppConfig instance;

    private boolean inited;
    private boolean debug;
    private int environment = ENV_PRODUCTION;
    private String channel = "official";

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public synchronized void init() {
        Context context = AppContext.get();
        if (context == null) return;
        ApplicationInfo info = context.getApplicationInfo();
        debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        environment = PreferenceHelper.getInt(ENVIRONMENT_KEY, ENV_PRODUCTION);
        if (environment < 0 || environment >= BASE_URLS.length) environment = ENV_PRODUCTION;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("CHANNEL") != null) channel = String.valueOf(meta.get("CHANNEL"));
        } catch (Exception ignored) {
        }
        inited = true;
    }

    private synchronized AppConfig ready() {
        if (!inited) init();
        return this;
    }

    public String getBaseUrl() {
        String url = System.getProperty("weplay.baseUrl");
        if (url != null && url.length() > 0) {
            return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        }
        return BASE_URLS[ready().environment];
    }

    public boolean isDebug() {
        return ready().debug;
    }

    /** Statistics (Dlog) are off in debug builds. */
    public boolean isDisabled() {
        return isDebug();
    }

    public String getChannel() {
        return ready().channel;
    }

    public int getEnvironment() {
        return ready().environment;
    }

    public int getEnv() {
        return getEnvironment();
    }

    /** Same codes as the environment: prefixes the voice channel name. */
    public int getPlatformType() {
        return getEnvironment();
    }

    /** 0: push notifications on. */
    public int getPushSwitch() {
        return 0;
    }
}
