// Stand-in for Aliyun Sophix's SophixManager: no patch server, so initialize() reports that no patch was loaded.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    /** No patch loaded: neither 1 (loaded) nor 12 (loaded, restart needed). */
    private static final int CODE_NO_PATCH = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public Builder setContext(Application application) {
        return new Builder();
    }

    public static class Builder {

        private PatchLoadStatusListener listener;

        public Builder setAppVersion(String appVersion) {
            // Every setter but setPatchLoadStatusStub ignores its arguments in this stub, whereas
            // Sophix keeps them for its setup.
            return this;
        }

        public Builder setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
            return this;
        }

        public Builder setEnableDebug(boolean enable) {
            return this;
        }

        public Builder setEnableFullLog() {
            return this;
        }

        public Builder setPatchLoadStatusStub(PatchLoadStatusListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            if (listener != null) {
                listener.onLoad(0, CODE_NO_PATCH, "no patch", 0);
            }
        }
    }
}
