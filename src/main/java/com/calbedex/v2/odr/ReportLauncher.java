/*
 * Packages a report request into an intent and starts ODRService with it. init must run first: it
 * keeps the context for later calls and starts the service with no extras, which makes the service
 * resend stored reports. submitReport checks method and url, turns the request into JSON and
 * passes it in the data extra.
 */
package com.calbedex.v2.odr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class ReportLauncher {
    /**
     * Set only by init; submitReport logs and returns early while it is null.
     */
    private static Context appContext;

    public static void init(Context context) {
        Log.d("Dsv2Trackstat", "report service version info: v1.5.2");
        appContext = context;
        startReportService(context, null);
    }

    private static void startReportService(Context context, Bundle bundle) {
        String strSrvClsname = ODRService.class.getName();
        Intent targetIntent = new Intent();
        // Targets ODRService by this app's package and class name, making the start explicit.
        ComponentName _component = new ComponentName(context.getPackageName(), strSrvClsname);
        targetIntent.setComponent(_component);
        if (bundle != null) {
            targetIntent.putExtras(bundle);
        }
        context.startService(targetIntent);
    }

    public static void submitReport(Map<String, String> requestHeadMap, String method, String url, String content, boolean isExit) {
        if (appContext == null) {
            Log.e("ODR_ReportService", "ReportService didn't initialize");
            return;
        }
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            Log.e("ODR_ReportService", "submitReportTask method or url is null");
            return;
        }
        try {
            // Headers {a=1}, method GET and empty content give a JSON object with
            // http_request_head {a:1}, method and url, but no http_request_params key.
            JSONObject jsonObject = new JSONObject();

            if (requestHeadMap != null && !requestHeadMap.isEmpty()) {
                JSONObject headObject = new JSONObject(requestHeadMap);
                jsonObject.put("http_request_head", headObject);
            }

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("http_request_params", content);
            }

            jsonObject.put("method", method);
            jsonObject.put("url", url);

            Bundle bundle = new Bundle();
            bundle.putString("action", "action_report");
            bundle.putBoolean("isexit", isExit);
            bundle.putString("data", jsonObject.toString());
            startReportService(appContext, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
