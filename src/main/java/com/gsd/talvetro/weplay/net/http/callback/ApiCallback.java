package com.gsd.talvetro.weplay.net.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HTTP reply callback. parseNetworkResponse runs on the network thread; onResponse and onError
 * run on the main thread.
 */
public abstract class ApiCallback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
