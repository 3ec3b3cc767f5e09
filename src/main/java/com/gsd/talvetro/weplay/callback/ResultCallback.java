package com.gsd.talvetro.weplay.callback;

/**
 * Success/failure callback for async work that is not a plain HTTP JSON request.
 */
public interface ResultCallback {

    void onSuccess(Object data);

    void onFailure(String msg);
}
