// Stand-in for Xiaomi MiPush's MiPushCommandMessage (getters under the obfuscated names the app calls).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;
    private final String reason;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode, String reason) {
        this.command = command;
        this.arguments = new ArrayList<>(arguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    /** getCommand */
    public String a() {
        return command;
    }

    /** getCommandArguments */
    public List<String> b() {
        return arguments;
    }

    /** getResultCode: 0 is success */
    public long c() {
        return resultCode;
    }

    /** getReason */
    public String d() {
        return reason;
    }
}
