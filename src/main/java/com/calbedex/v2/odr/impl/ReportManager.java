/*
 * Keeps one process-wide ReportClient, created and scheduled on first use, and lets callers flush
 * it.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;

import com.calbedex.v2.odr.network.ReportClient;

public class ReportManager {
    private static ReportManager instance;
    private ReportClient client;

    private ReportManager(Context context) {
        client = new ReportClient(context);
        client.schedule(5000);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; only the first call's
     * context is used.
     */
    public synchronized static ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    public void flush() {
        client.flush(true);
    }
}
