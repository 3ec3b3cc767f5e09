/*
 * Declares one callback, onResult, which receives a result as a JSON string.
 */
package com.sydanex.weplay.store.ui.user_center.listener;

public interface StateChangeCallback {
    void onResult(String jsonResult);
}
