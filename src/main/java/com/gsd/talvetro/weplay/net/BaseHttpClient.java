/*
 * Builds GET, form POST and multipart upload requests and sends them asynchronously through one
 * shared OkHttp client. Subclasses supply headers per URL and method through getHeaders, and
 * onHeadersSent is called once the call is queued. Each request is tagged with String.valueOf of
 * its tag, which is what cancelRequests matches. Replies are parsed by the ApiCallback on the
 * network thread, then delivered on the main thread unless the call was cancelled by then.
 */
package com.gsd.talvetro.weplay.net;

import android.os.Handler;
import android.os.Looper;

import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp client: GET with query, POST form and multipart upload. Each request carries the headers
 * of getHeaders and the tag (as a string) it was sent with; replies reach the callback on the main
 * thread, and a cancelled request reaches it no more.
 */
public abstract class BaseHttpClient {
    /**
     * Shared by every instance, so all requests use one dispatcher, which cancelRequests searches.
     * Connects time out after 15 s, reads and writes after 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public abstract Map<String, String> getHeaders(String url, String method);

    public abstract void onHeadersSent(Map<String, String> headers, String url);

    /**
     * Params become encoded query parameters of the parsed URL. With null params the URL is sent
     * as given, and an unparsable URL is reported to onError by send.
     */
    public void get(Object tag, String url, Map<String, String> params, ApiCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null && params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            httpUrl = builder.build();
        }
        send(tag, url, httpUrl, "GET", null, callback);
    }

    public void post(Object tag, String url, Map<String, String> params, ApiCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with null values are left out; null or empty params give an empty form
                // body.
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        send(tag, url, HttpUrl.parse(url), "POST", form.build(), callback);
    }

    public void upload(Object tag, String url, Map<String, String> params, File file, String fileKey,
                       ApiCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        // The file is sent as application/octet-stream under fileKey with its own name; file must
        // not be null, since its name is read here.
        body.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(tag, url, HttpUrl.parse(url), "POST", body.build(), callback);
    }

    /** Cancels every queued or running request sent with this tag (or its toString()). */
    public static void cancelRequests(Object tag) {
        // A null tag returns at once. Other tags are compared as strings, matching what send
        // stores, so an Integer 3 and the string "3" cancel the same requests.
        if (tag == null) return;
        String key = String.valueOf(tag);
        for (Call call : client.dispatcher().queuedCalls()) {
            if (key.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (key.equals(call.request().tag())) call.cancel();
        }
    }

    public static void clearHeaders(String tag) {
        cancelRequests(tag);
    }

    private void send(Object tag, String url, HttpUrl httpUrl, String method, RequestBody body,
                      final ApiCallback callback) {
        // A URL that did not parse never reaches OkHttp; onError gets a null Call and an
        // IOException naming the URL.
        if (httpUrl == null) {
            fail(null, callback, new IOException("bad url: " + url));
            return;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).method(method, body);
        // Headers are fetched for each request on the caller's thread. A null map sends none, and
        // entries with null values are skipped.
        Map<String, String> headers = getHeaders(url, method);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
        }
        // Stored as a string so that cancelRequests can match it with equals.
        builder.tag(String.valueOf(tag));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also fails with an IOException; it is dropped so the callback
                // hears nothing after cancelRequests.
                if (!call.isCanceled()) fail(call, callback, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    // A non-2xx status, such as 404, becomes IOException "HTTP 404" and reaches
                    // onError the same way as a parse error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing runs on OkHttp's thread and must finish before the finally block
                    // closes the response; id is always 0.
                    final Object result = callback.parseNetworkResponse(response, 0);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            // Checked again on the main thread, since the request may be cancelled
                            // between parsing and this run.
                            if (!call.isCanceled()) callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) fail(call, callback, e);
                } finally {
                    response.close();
                }
            }
        });
        // Runs on the caller's thread right after enqueue, possibly before the reply arrives, with
        // the same map that built the headers (null if getHeaders returned null).
        onHeadersSent(headers, url);
    }

    /**
     * Posts onError to the main thread with id 0; call is null when no request was made.
     */
    private static void fail(final Call call, final ApiCallback callback, final Exception e) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
