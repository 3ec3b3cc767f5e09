// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: one Platform object per name.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Creates each Platform on first request and returns that same object later, so its account and
 * listener persist.
 */
public class ShareSDK {

    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
