/*
 * Replays the reports kept in the ODR database. The constructor opens the store with the
 * application context, schedule runs flush(false) on a daemon Timer at a fixed period, and flush
 * passes each stored record to ReportSender. A record whose send succeeds is deleted by its record
 * id, and a failed one stays in the store, so a later flush sends it again.
 */
package com.calbedex.v2.odr.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedex.v2.odr.db.ReportDbManager;
import com.calbedex.v2.odr.impl.ReportSender;
import com.calbedex.v2.odr.model.ReportRecord;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the reports stored in the ODR database again: now (flush) or every period (schedule).
 * A record that gets through is deleted; one that fails stays for the next round.
 */
public class ReportClient {
    private final Context context;
    private final ReportDbManager store = new ReportDbManager();
    private Timer timer;

    public ReportClient(Context context) {
        // Holding the application context rather than the caller's context means this client does
        // not keep an Activity alive.
        this.context = context.getApplicationContext();
        // The store is opened once here, before any flush can query or delete records.
        store.open(this.context);
    }

    public synchronized void schedule(long periodMs) {
        // Cancelling the previous timer leaves only one timer running. For example,
        // schedule(60000) and then schedule(30000) runs just the 30 s cycle.
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer thread does not keep the process alive on its own.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With false, a scheduled round is skipped whenever isConnected reports no
                // network.
                flush(false);
            }
        }, periodMs, periodMs);
    }

    /**
     * @param force send even when Android reports no connected network
     */
    public void flush(boolean force) {
        if (!force && !isConnected()) {
            return;
        }
        store.queryRecords(new ReportDbManager.QueryCallback() {
            @Override
            public void onRecord(ReportRecord record) {
                ReportSender.send(context, record, new ReportSender.SendCallback() {
                    @Override
                    public void onSuccess(ReportRecord reportObj) {
                        // Only a confirmed send removes the record; the callback's record supplies
                        // the id.
                        store.deleteRecord(reportObj.getRecordId());
                    }

                    // Nothing is done on failure, so the record stays stored for the next round.
                    @Override
                    public void onFailure(ReportRecord reportObj) {
                    }
                });
            }

            @Override
            public void onQueryDone(boolean hasData, int totalSize) {
            }
        });
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
