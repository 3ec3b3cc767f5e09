// Stand-in for the Tencent IM SDK 3.x TIMGroupManager: receive options per group, kept in the process.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, TIMGroupReceiveMessageOpt> options = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, final TIMCallBack cb) {
        synchronized (options) {
            options.put(groupId, opt);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds here; the IM SDK sends the change to its server and may report
                // onError.
                if (cb != null) cb.onSuccess();
            }
        });
    }

    TIMGroupReceiveMessageOpt getReceiveMessageOpt(String groupId) {
        synchronized (options) {
            TIMGroupReceiveMessageOpt opt = options.get(groupId);
            return opt == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : opt;
        }
    }
}
