/*
 * Queues report requests given as JSON, sends them through ReportSender when the device is online,
 * and keeps unsent ones in a ReportDbManager store for retry. init opens the store and registers
 * NetworkStateListener, which tracks networkState and starts a resend run whenever Wi-Fi or mobile
 * data becomes connected. A resend run queries the stored records and sends each one, gathering
 * the results in pendingReports. Once every send has answered, it deletes records that were sent
 * or are past the retry limit and updates the rest. pendingCount, completedCount and reporting are
 * shared by all callbacks of one run, and init must run before submitting or resending.
 */
package com.calbedex.v2.odr.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calbedex.v2.odr.db.ReportDbManager;
import com.calbedex.v2.odr.model.ReportRecord;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class IReportHandler {
    /**
     * Static, so it holds the context from the last init call on any instance; resendStoredReports
     * and release use it.
     */
    private static Context appContext;
    /**
     * At the end of a run, records whose reportCount is above this are deleted even when their
     * send failed; a count of 21 is dropped, while 20 is kept and updated.
     */
    private static int maxRetries = 20;
    private ReportDbManager reportStore;
    private NetworkStateListener networkListener;
    /**
     * Starts DISCONNECTED, so submissions made before the first connectivity broadcast go to the
     * store; only NetworkStateListener writes it.
     */
    private NetworkInfo.State networkState = NetworkInfo.State.DISCONNECTED;
    /**
     * Holds the records of the current run, each marked by setExit with whether its send
     * succeeded, until the last send answers and the queue is drained.
     */
    private ConcurrentLinkedQueue<ReportRecord> pendingReports = new ConcurrentLinkedQueue<>();
    /**
     * Monitor for the start-of-run guard in resendUnsent and resendPending.
     */
    private byte[] lock = new byte[1];
    /**
     * Records of the current run not yet deleted or updated: set to the query total by onQueryDone
     * and decremented by each delete or update callback.
     */
    int pendingCount;
    /**
     * Send callbacks received in the current run; when it equals pendingCount the queue is
     * drained.
     */
    int completedCount;
    /**
     * True from the start of a run until onQueryDone sets it to whether any record was found; a
     * follow-up run starts only while it is false.
     */
    boolean reporting;

    /**
     * The store is opened before the receiver is registered, because a connectivity broadcast
     * starts a resend that queries the store.
     */
    public void init(Context context) {
        this.reportStore = new ReportDbManager();
        this.reportStore.open(context);
        appContext = context;
        registerNetworkReceiver(context);
    }

    /**
     * Starts a resend run with the context saved by init; it does nothing while a run is still
     * open.
     */
    public void resendStoredReports() {
        Log.d("ODR_IReportHandler", "");
        resendPending(appContext);
    }

    private void registerNetworkReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // Every connectivity change reaches NetworkStateListener.onReceive, which updates
        // networkState and may start a resend.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.networkListener = new NetworkStateListener();
        context.registerReceiver(this.networkListener, intentFilter);
    }

    /**
     * Returns without storing or sending when the JSON fails to parse. With onlySaveToDb true, the
     * record is stored first and also sent if connected, and the stored row is deleted on success.
     * With false, it is sent when connected and stored only if that send fails, or stored directly
     * when offline.
     */
    public void submitReport(final Context context, String json, boolean onlySaveToDb) {
        Log.d("ODR_IReportHandler", "submitReportTask :" + json);
        Log.d("ODR_IReportHandler", "submitReportTask:" + onlySaveToDb);
        ReportRecord reportObj = parseReport(json);

        if (reportObj == null) {
            Log.e("ODR_IReportHandler", "fun:submitReportTask error:submited a invalid report request");
            return;
        }
        if (onlySaveToDb) {
            Log.e("ODR_IReportHandler", "insert DB");
            this.reportStore.insert(reportObj);
            synchronized (this.networkState) {
                if (this.networkState == NetworkInfo.State.CONNECTED) {
                    Log.d("ODR_IReportHandler", "");
                    // The send runs on a pool thread; on success, the copy just inserted is
                    // removed by its record id.
                    ReportSender.send(context, reportObj, new ReportSender.SendCallback() {
                        @Override
                        public void onSuccess(ReportRecord reportObj) {
                            Log.d("ODR_IReportHandler", "");
                            reportStore.deleteRecord(reportObj.getRecordId());
                        }

                        // The row inserted above stays in the store, so a later resend run picks
                        // it up.
                        @Override
                        public void onFailure(ReportRecord reportObj) {/*when it failed!nothing to do here*/
                        }
                    });
                }
            }
        } else {
            synchronized (this.networkState) {
                if (this.networkState == NetworkInfo.State.CONNECTED) {
                    ReportSender.send(context, reportObj, new ReportSender.SendCallback() {
                        @Override
                        public void onSuccess(ReportRecord reportObj) {

                        }

                        @Override
                        public void onFailure(ReportRecord reportObj) {
                            // A failed live send is saved asynchronously so that a later resend
                            // run retries it.
                            reportStore.insertAsync(reportObj);
                        }
                    });
                } else {
                    // Offline, so the record is stored synchronously for the next run.
                    this.reportStore.insert(reportObj);
                }
            }
        }
    }

    /**
     * Builds a ReportRecord from JSON that needs a non-empty method and url and may have
     * http_request_head (kept as that object's JSON text) and http_request_params (kept as a
     * string). Returns null on malformed JSON or a missing method or url key, since getString
     * throws and the catch absorbs it. {"method":"POST","url":"x"} yields a record with count 0
     * and no head or params.
     */
    private ReportRecord parseReport(String reportMsg) {
        try {
            JSONObject reportJson = new JSONObject(reportMsg);
            ReportRecord reportObj = new ReportRecord();
            String method = reportJson.getString("method");

            if (method == null || "".equals(method)) {
                Log.e("ODR_IReportHandler", "fun:generateReportObj error:method is null");
                return null;
            }

            reportObj.setMethod(method);
            String url = reportJson.getString("url");
            if (url == null || "".equals(url)) {
                Log.e("ODR_IReportHandler", "fun:generateReportObj error:url is null");

                return null;
            }

            reportObj.setUrl(url);
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // leaves the field unset.
            if (!reportJson.isNull("http_request_head")) {
                JSONObject httpRequestHead = reportJson.getJSONObject("http_request_head");
                reportObj.setRequestHead(httpRequestHead.toString());
            }

            if (!reportJson.isNull("http_request_params")) {
                String httpRequestParams = reportJson.getString("http_request_params");
                reportObj.setRequestParams(httpRequestParams);
            }

            // New submissions start with a retry count of zero.
            reportObj.setReportCount(0);
            return reportObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the same cycle as resendPending, but fetches stored records with queryRecordsAsync; the
     * network listener and follow-up runs use this method.
     */
    private void resendUnsent(final Context context) {
        synchronized (lock) {
            // A run is still going until its records are all deleted or updated.
            if (!pendingReports.isEmpty() || pendingCount > 0) {
                return;
            }
        }
        pendingCount = 0;
        completedCount = 0;
        reporting = true;
        // Each stored record is sent as soon as it is delivered to onRecord.
        reportStore.queryRecordsAsync(new ReportDbManager.QueryCallback() {
            @Override
            public void onRecord(ReportRecord reportObj) {
                ReportSender.send(context, reportObj, new ReportSender.SendCallback() {
                    @Override
                    public void onSuccess(final ReportRecord reportObj) {
                        // Trace: with 3 stored records, onQueryDone sets pendingCount to 3. The
                        // third send callback brings completedCount to 3 and drains the queue, and
                        // the three delete or update callbacks bring pendingCount back to 0.
                        completedCount++;
                        // Marks the record as sent, which selects deletion in the drain below.
                        reportObj.setExit(true);
                        pendingReports.offer(reportObj);
                        if (completedCount == pendingCount) {
                            Log.e("ODR_IReportHandler", "hasReportCount == totalReportCount ");
                            // The size is read once, so only the records queued at this point are
                            // drained.
                            int pendingReportsSize = pendingReports.size();
                            for (int i = 0; i < pendingReportsSize; i++) {
                                ReportRecord record = pendingReports.poll();
                                // Sent records and those past maxRetries leave the store; failed
                                // ones within the limit have their count updated for the next run.
                                if (record.reportCount > maxRetries || record.isExit()) {
                                    reportStore.deleteRecordAsync(record, new ReportDbManager.DeleteCallback() {
                                        @Override
                                        public void onDeleted(ReportRecord reportObj) {
                                            pendingCount--;
                                            // Once the last record is settled, a new run starts
                                            // only if this run's query found no data and the
                                            // network is still connected.
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                } else {
                                    reportStore.updateCountAsync(record, new ReportDbManager.UpdateCallback() {
                                        @Override
                                        public void onUpdated(ReportRecord reportObj) {
                                            pendingCount--;
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReportRecord reportObj) {
                        completedCount++;
                        // Marks the send as failed, so the record is kept unless it is past
                        // maxRetries.
                        reportObj.setExit(false);
                        pendingReports.offer(reportObj);
                        if (completedCount == pendingCount) {
                            Log.e("ODR_IReportHandler", "hasReportCount == totalReportCount ");
                            int pendingReportsSize = pendingReports.size();
                            for (int i = 0; i < pendingReportsSize; i++) {
                                ReportRecord record = pendingReports.poll();
                                if (record.reportCount > maxRetries || record.isExit()) {
                                    reportStore.deleteRecordAsync(record, new ReportDbManager.DeleteCallback() {
                                        @Override
                                        public void onDeleted(ReportRecord reportObj) {
                                            pendingCount--;
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                } else {
                                    reportStore.updateCountAsync(record, new ReportDbManager.UpdateCallback() {
                                        @Override
                                        public void onUpdated(ReportRecord reportObj) {
                                            pendingCount--;
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onQueryDone(boolean hasData, int totalSize) {
                // Records whether any record was found and how many, which the send callbacks
                // compare against.
                reporting = hasData;
                pendingCount = totalSize;
            }
        });
    }

    /**
     * 重新向服务器发送未发送成功的数据
     */
    public void resendPending(final Context context) {
        synchronized (lock) {
            // A run is still going until its records are all deleted or updated.
            if (!pendingReports.isEmpty() || pendingCount > 0) {
                return;
            }
        }
        pendingCount = 0;
        completedCount = 0;
        reporting = true;
        // Unlike resendUnsent, this fetches records with queryRecords; the send and drain
        // callbacks are the same, and follow-up runs go through resendUnsent.
        reportStore.queryRecords(new ReportDbManager.QueryCallback() {
            @Override
            public void onRecord(ReportRecord reportObj) {
                ReportSender.send(context, reportObj, new ReportSender.SendCallback() {
                    @Override
                    public void onSuccess(final ReportRecord reportObj) {
                        completedCount++;
                        reportObj.setExit(true);
                        pendingReports.offer(reportObj);
                        if (completedCount == pendingCount) {
                            Log.e("ODR_IReportHandler", "hasReportCount == totalReportCount ");
                            int pendingReportsSize = pendingReports.size();
                            for (int i = 0; i < pendingReportsSize; i++) {
                                ReportRecord record = pendingReports.poll();
                                if (record.reportCount > maxRetries || record.isExit()) {
                                    reportStore.deleteRecordAsync(record, new ReportDbManager.DeleteCallback() {
                                        @Override
                                        public void onDeleted(ReportRecord reportObj) {
                                            pendingCount--;
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                } else {
                                    reportStore.updateCountAsync(record, new ReportDbManager.UpdateCallback() {
                                        @Override
                                        public void onUpdated(ReportRecord reportObj) {
                                            pendingCount--;
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReportRecord reportObj) {
                        completedCount++;
                        reportObj.setExit(false);
                        pendingReports.offer(reportObj);
                        if (completedCount == pendingCount) {
                            Log.e("ODR_IReportHandler", "hasReportCount == totalReportCount ");
                            int pendingReportsSize = pendingReports.size();
                            for (int i = 0; i < pendingReportsSize; i++) {
                                ReportRecord record = pendingReports.poll();
                                if (record.reportCount > maxRetries || record.isExit()) {
                                    reportStore.deleteRecordAsync(record, new ReportDbManager.DeleteCallback() {
                                        @Override
                                        public void onDeleted(ReportRecord reportObj) {
                                            pendingCount--;
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                } else {
                                    reportStore.updateCountAsync(record, new ReportDbManager.UpdateCallback() {
                                        @Override
                                        public void onUpdated(ReportRecord reportObj) {
                                            pendingCount--;
                                            if (pendingCount == 0 && !reporting && networkState == NetworkInfo.State.CONNECTED) {
                                                resendUnsent(context);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onQueryDone(boolean hasData, int totalSize) {
                reporting = hasData;
                pendingCount = totalSize;
            }
        });
    }

    /**
     * 注销网络监听并释放资源
     *
     * @param context 上下文
     */
    public void release(Context context) {
        // Skips unregistering when appContext was never set by init.
        if (appContext != null) {
            appContext.unregisterReceiver(networkListener);
        }
        if (pendingReports != null) {
            pendingReports.clear();
        }
        // Flushes through the ReportManager singleton before the store is shut down with quit2.
        ReportSender.flushReports(context);
        if (reportStore != null)
            reportStore.quit2();
    }

    /**
     * An inner class, so it reads and writes the enclosing handler's networkState and starts that
     * handler's resend runs.
     */
    public class NetworkStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("ODR_IReportHandler", "network state changed!");
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // The device counts as online when either Wi-Fi or mobile data is both available
                // and connected; other network types are not checked.
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo info2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((info != null && info.isAvailable() && info.isConnected()) || (info2 != null && info2.isAvailable() && info2.isConnected())) {
                    synchronized (networkState) {
                        networkState = NetworkInfo.State.CONNECTED;
                    }
                    // Every reconnect tries a resend, which the guard in resendUnsent ignores
                    // while a run is still open.
                    resendUnsent(context);
                } else {
                    synchronized (networkState) {
                        networkState = NetworkInfo.State.DISCONNECTED;
                    }
                }
            }
        }
    }
}
