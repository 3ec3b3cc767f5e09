/*
 * Turns the JSON transport callbacks into two abstract outcomes that subclasses implement:
 * onSuccess with the data field as text, and onFailure with a code and message.
 */
package com.sydanex.weplay.store.data.callback;

import android.text.TextUtils;

import com.gsd.talvetro.weplay.net.http.callback.JsonCallback;
import com.gsd.talvetro.weplay.util.Logger;

import okhttp3.Call;

import org.json.JSONObject;

public abstract class SimpleJsonListener extends JsonCallback {
    private static final String TAG = "onSimpleJsonRequestListener";
    private static final int SERVER_BUSY1 = -57;
    private static final int WD_TOKEN_ERROR = 1001;
    private static final int SUCCESS_CODE = 0;

    @Override
    public void onError(Call call, Exception e, int id) {
        if (e == null) {
        } else {
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message)) {
                Logger.error(TAG, message);
            }
        }
        // Every transport error is reported as code -57 with the fixed busy message, whether or
        // not an exception is present. The exception text only reaches the log.
        onFailure(SERVER_BUSY1, "服务器繁忙，请稍后再试");
    }

    @Override
    public void onResponse(final JSONObject response, int id) {
        Logger.info(TAG, "response" + response.toString());
        // optInt returns 0 when c is missing or not numeric, so such a response is treated as
        // success. optString returns a data object as JSON text, or an empty string if data is
        // absent.
        int code = response.optInt("c");
        if (code == SUCCESS_CODE) {
            onSuccess(response.optString("data"));
        } else if (code == WD_TOKEN_ERROR) {
            onFailure(code, "请登录后再操作");
        } else {
            onFailure(code, response.optString("msg"));
        }
    }

    public abstract void onSuccess(String data);

    public abstract void onFailure(int code, String reason);
}
