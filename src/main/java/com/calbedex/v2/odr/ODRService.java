/*
 * Runs as a started, unbound Android service that forwards report requests to an IReportHandler
 * created in onCreate and released in onDestroy. Each start intent with no extras triggers
 * resendStoredReports. An intent whose action extra is action_report passes its data string and
 * isexit flag to submitReport.
 */
package com.calbedex.v2.odr;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.calbedex.v2.odr.impl.IReportHandler;

public class ODRService extends Service {

    private static final String tag = "ODR_DataReportService";
    private IReportHandler handler;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so callers reach this service only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag, "DataReportService onCreate");
        initService();
    }

    private void initService() {
        Log.d(tag, "initService");
        handler = new IReportHandler();
        handler.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        // A null intent, as the system passes when it restarts a sticky service, is ignored here.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                Log.d(tag, "重启");
                handler.resendStoredReports();
            }
            String action = intent.getStringExtra("action");
            boolean exit = intent.getBooleanExtra("isexit", false);
            if (action != null && action.equals("action_report")) {
                handler.submitReport(this, intent.getStringExtra("data"), exit);
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "DataReportService onDestroy");
        if (handler != null) {
            handler.release(this);
        }
    }

}
