// Stand-in for Xiaomi MiPush's MiPushMessage (getters under the obfuscated names the app calls).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private final String content;
    private final HashMap<String, String> extra;

    public MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        this.extra = extra == null ? null : new HashMap<>(extra);
    }

    /** getContent */
    public String c() {
        return content;
    }

    /** getExtra */
    public Map<String, String> m() {
        return extra;
    }
}
