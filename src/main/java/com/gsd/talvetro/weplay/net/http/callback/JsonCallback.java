package com.gsd.talvetro.weplay.net.http.callback;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Parses the reply body as a JSON object.
 */
public abstract class JsonCallback extends ApiCallback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }
}
