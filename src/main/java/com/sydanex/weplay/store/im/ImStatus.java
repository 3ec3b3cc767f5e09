/*
 * A process-wide holder of the IM login flag. GameRuntime and ImHelper write it from IM SDK
 * callbacks.
 */
package com.sydanex.weplay.store.im;

/**
 * IM 登录状态。IM SDK 除登录外不上报连接变化，所以连接状态跟随登录状态
 */
public class ImStatus {

    private static final ImStatus INSTANCE = new ImStatus();

    /**
     * volatile, so a value set on one thread is seen by readers on any other.
     */
    private volatile boolean loggedIn;

    public static ImStatus getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isConnected() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
