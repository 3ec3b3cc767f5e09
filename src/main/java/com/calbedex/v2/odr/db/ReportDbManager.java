/*
 * Stores report requests in SQLite so they can be sent again, keeping url, headers and params
 * encrypted with DesCipher and the method in plain text. open must be called first: it builds the
 * helper and starts a HandlerThread whose queue runs every Async method and rebuildTable one at a
 * time, in post order. All database work holds one shared ReentrantLock, whether it runs on that
 * thread or on a caller running insert, queryRecords or deleteRecord. On its normal path, each
 * operation opens the database and closes it before releasing the lock. Callbacks run on whichever
 * thread did the work, while the lock is still held.
 */
package com.calbedex.v2.odr.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.model.ReportRecord;
import com.calbedex.v2.odr.util.DesCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ReportDbManager {

    /**
     * Set by open; any call made before open fails on a null dbHelper or handler.
     */
    ReportDbHelper dbHelper;

    /**
     * Serialises database access between the worker thread and synchronous callers. Because it is
     * reentrant, a callback may call the synchronous methods on the same thread without blocking
     * itself.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Posts onto the db_operate_thread looper, so asynchronous work runs in the order it was
     * submitted.
     */
    private Handler handler;

    public void open(Context context) {
        // Taking the lock makes the helper and handler assignments visible as a pair to any task
        // that takes the lock afterwards.
        lock.lock();

        dbHelper = new ReportDbHelper(context, this);

        HandlerThread thread = new HandlerThread("db_operate_thread");
        thread.start();
        handler = new Handler(thread.getLooper());

        lock.unlock();
    }

    /**
     * 异步插入
     */
    public void insertAsync(final ReportRecord record) {
        // Runs on the worker thread. If the database cannot be opened it returns without writing,
        // and the finally still releases the lock.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    if (database == null || !database.isOpen()) {
                        return;
                    }

                    try {
                        ContentValues values = new ContentValues();

                        // Empty params or head are left out, leaving those columns NULL; the
                        // method is stored in plain text and the url is always encrypted.
                        String params = record.getRequestParams();
                        if (!TextUtils.isEmpty(params)) {
                            values.put("http_request_params", (new DesCipher(getCipherKey())).encryptString(params));
                        }

                        String head = record.getRequestHead();
                        if (!TextUtils.isEmpty(head)) {
                            values.put("http_request_head", (new DesCipher(getCipherKey())).encryptString(head));
                        }
                        values.put("method", record.getMethod());
                        String url = record.getUrl();
                        values.put("url", (new DesCipher(getCipherKey())).encryptString(url));

                        // Unlike insert, this path counts the store itself as one attempt: a
                        // record with reportCount 0 is saved with 1, and the caller's object is
                        // changed to match.
                        record.reportCount = record.reportCount + 1;

                        values.put("report_count", record.reportCount);

                        // The new row id is not copied back, so record.recordId keeps its old
                        // value and cannot be used for delete or update until a query reads the
                        // row back.
                        database.insert("report_data_table", null, values);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Because the inner catch absorbs encryption and insert failures, the close
                    // below still runs.
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        };
        // Returns at once; if open was never called, handler is null and this throws on the
        // calling thread.
        handler.post(runnable);
    }

    /**
     * 同步插入
     */
    public void insert(final ReportRecord record) {
        // Runs on the caller's thread and blocks while the worker holds the lock.
        try {
            lock.lock();
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null || !database.isOpen()) {
                return;
            }
            ContentValues values = new ContentValues();

            String params = record.getRequestParams();
            if (!TextUtils.isEmpty(params)) {
                values.put("http_request_params", (new DesCipher(getCipherKey())).encryptString(params));
            }

            String head = record.getRequestHead();
            if (!TextUtils.isEmpty(head)) {
                values.put("http_request_head", (new DesCipher(getCipherKey())).encryptString(head));
            }
            values.put("method", record.getMethod());
            String url = record.getUrl();
            values.put("url", (new DesCipher(getCipherKey())).encryptString(url));

            // The count is stored as given, without the increment that insertAsync applies.
            values.put("report_count", record.reportCount);

            long _id = database.insert("report_data_table", null, values);
            // SQLiteDatabase.insert returns -1 on failure, so recordId becomes -1 in that case. A
            // row id beyond int range would make Integer.valueOf throw, which the Throwable catch
            // logs. For _id 42, the string "42" yields 42.
            record.setRecordId(Integer.valueOf(String.valueOf(_id)));

            database.close();

        } catch (Throwable e) {
            // Any failure, including a failed open, is logged and swallowed, and the record keeps
            // its previous recordId.
            Log.e("SkynetReport_ServiceDB", "Method:insertSyn Error:" + e.getMessage());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    /**
     * 数据库查询
     */
    public void queryRecords(QueryCallback callback) {
        // Runs on the caller's thread. For 3 rows, the callback gets onQueryDone(true, 3) and then
        // three onRecord calls. For 15 rows it gets onQueryDone(false, 10) and then ten records,
        // leaving the rest for a later query. With no rows, or a database that is not open, it
        // gets onQueryDone(true, 0) once, after the block.
        try {
            lock.lock();

            SQLiteDatabase database = dbHelper.getReadableDatabase();

            boolean available = true;
            int total = 0;

            if (database != null && database.isOpen()) {
                try {
                Cursor cursor = database.query("report_data_table", null, null, null, null, null, null);
                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) {
                        //超过10条，只取前10条
                        total = cursor.getCount();
                        if (total > 10) {
                            total = 10;
                        }

                        //取满10条时标记为false
                        if (total >= 10) {
                            available = false;
                        }
                        // Told before the sends start, so a send callback can compare against the total.
                        if (callback != null) callback.onQueryDone(available, total);
                        // Reads only the first total rows, in whatever order the query returns
                        // them, since no ORDER BY is given.
                        for (int i = 0; i < total; i++) {

                            String head = cursor.getString(cursor.getColumnIndex("http_request_head"));
                            String param = cursor.getString(cursor.getColumnIndex("http_request_params"));
                            String method = cursor.getString(cursor.getColumnIndex("method"));
                            String url = cursor.getString(cursor.getColumnIndex("url"));
                            int _id = cursor.getInt(cursor.getColumnIndex("_id"));

                            // Each encrypted column is decrypted with a fresh DesCipher built on
                            // the same key used for writing; the method is copied as stored.
                            ReportRecord record = new ReportRecord();
                            record.setMethod(method);
                            // 对数据解密
                            record.setUrl((new DesCipher(getCipherKey())).decryptHex(url));
                            record.setRequestParams((new DesCipher(getCipherKey())).decryptHex(param));
                            record.setRequestHead((new DesCipher(getCipherKey())).decryptHex(head));
                            record.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                            record.setRecordId(_id);


                            cursor.moveToNext();
                            if (callback != null) {
                                callback.onRecord(record);
                            }
                        }
                    }
                    } finally {
                    cursor.close();
                    }
                }
                } finally {
                database.close();
                }
            }

            // Fires only when the call inside the block never ran, so a query that ends without an
            // exception reports onQueryDone once.
            if (callback != null && total == 0) {
                callback.onQueryDone(available, total);
            }

        } catch (Exception e) {
            Log.e("SkynetReport_ServiceDB", "Method:insertSyn Error:" + e.getMessage());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void queryRecordsAsync(final QueryCallback callback) {
        // Same query and callback order as queryRecords, but run on the worker thread after
        // earlier posted tasks, with callbacks on that thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();

                    SQLiteDatabase database = dbHelper.getReadableDatabase();

                    boolean available = true;
                    int total = 0;

                    if (database != null && database.isOpen()) {
                        try {
                        Cursor cursor = database.query("report_data_table", null, null, null, null, null, null);
                        if (cursor != null) {
                            try {
                            if (cursor.moveToFirst()) {
                                //超过10条，只取前10条
                                total = cursor.getCount();
                                if (total > 10) {
                                    total = 10;
                                }

                                //取满10条时标记为false
                                if (total >= 10) {
                                    available = false;
                                }
                                // Told before the sends start, so a send callback can compare against the total.
                                if (callback != null) callback.onQueryDone(available, total);
                                for (int i = 0; i < total; i++) {

                                    String head = cursor.getString(cursor.getColumnIndex("http_request_head"));
                                    String param = cursor.getString(cursor.getColumnIndex("http_request_params"));
                                    String method = cursor.getString(cursor.getColumnIndex("method"));
                                    String url = cursor.getString(cursor.getColumnIndex("url"));
                                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));

                                    ReportRecord record = new ReportRecord();
                                    record.setMethod(method);
                                    // 对数据解密
                                    record.setUrl((new DesCipher(getCipherKey())).decryptHex(url));
                                    record.setRequestParams((new DesCipher(getCipherKey())).decryptHex(param));
                                    record.setRequestHead((new DesCipher(getCipherKey())).decryptHex(head));
                                    record.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                                    record.setRecordId(_id);

                                    cursor.moveToNext();
                                    if (callback != null) {
                                        callback.onRecord(record);
                                    }
                                }
                            }
                            } finally {
                            cursor.close();
                            }
                        }
                        } finally {
                        database.close();
                        }
                    }

                    if (callback != null && total == 0) {
                        callback.onQueryDone(available, total);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }

            }
        };
        handler.post(runnable);
    }

    /**
     * 异步重表
     */
    public void rebuildTable() {

        // Called from ReportDbHelper.onUpgrade, so it only posts; the copy runs later on the
        // worker thread under the lock.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();
                    SQLiteDatabase database = dbHelper.getReadableDatabase();

                    List<ReportRecord> recordList = new ArrayList<>();
                    if (database != null && database.isOpen()) {
                        // Rows are read raw, without decryption, because they are written back
                        // unchanged. _id is not read, so each row gets a new id and recordIds held
                        // from earlier queries stop matching.
                        Cursor cursor = database.query("report_data_table", null, null, null, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int total = cursor.getCount();
                                for (int i = 0; i < total; i++) {

                                    String head = cursor.getString(cursor.getColumnIndex("http_request_head"));
                                    String param = cursor.getString(cursor.getColumnIndex("http_request_params"));
                                    String method = cursor.getString(cursor.getColumnIndex("method"));
                                    String url = cursor.getString(cursor.getColumnIndex("url"));

                                    ReportRecord record = new ReportRecord();
                                    record.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                                    record.setMethod(method);
                                    record.setUrl(url);
                                    record.setRequestParams(param);
                                    record.setRequestHead(head);

                                    recordList.add(record);

                                    cursor.moveToNext();
                                }
                            }

                            cursor.close();
                        }

                        // Drop, recreate and reinsert share one transaction. If any insert throws,
                        // the RuntimeException below skips setTransactionSuccessful and
                        // endTransaction rolls back, restoring the dropped table with its rows.
                        database.beginTransaction();
                        try {
                        dbHelper.dropTable(database);
                        dbHelper.onCreate(database);

                        if (recordList != null && !recordList.isEmpty()) {
                            final int DB_INSERT_MAX_RECORD_COUNT = recordList.size();
                            if (database != null && database.isOpen()) {
                                for (int i = 0; i < DB_INSERT_MAX_RECORD_COUNT; i++) {
                                    try {
                                        ReportRecord record = recordList.get(i);
                                        ContentValues values = new ContentValues();
                                        values.put("report_count", record.getReportCount());
                                        String params = record.getRequestParams();
                                        if (!TextUtils.isEmpty(params)) {
                                            values.put("http_request_params", params);
                                        }
                                        String head = record.getRequestHead();
                                        if (!TextUtils.isEmpty(head)) {
                                            values.put("http_request_head", head);
                                        }
                                        values.put("method", record.getMethod());
                                        values.put("url", record.getUrl());

                                        // insertOrThrow, unlike insert, raises on failure, so one
                                        // bad row aborts the whole rebuild instead of being lost
                                        // without notice.
                                        database.insertOrThrow("report_data_table", null, values);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        throw new RuntimeException(e);
                                    }
                                }
                            }
                        }
                        database.setTransactionSuccessful();
                        } finally {
                        database.endTransaction();
                        }

                        database.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }


            }
        };

        handler.post(runnable);
    }

    /**
     * 根据ID，删除记录
     */
    public int deleteRecord(int recordId) {
        // Deletes synchronously by row id. The id is an int, so the quoted literal holds only
        // digits. SQLite converts '7' to 7 when comparing against the INTEGER _id column, so where
        // _id='7' matches row 7. An id with no row deletes nothing and raises no error.
        try {
            lock.lock();
            // getReadableDatabase normally hands back the same writable database as
            // getWritableDatabase, which is what lets the delete run.
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            if (database != null && database.isOpen()) {
                StringBuffer sb = new StringBuffer();
                sb.append("delete from ");
                sb.append("report_data_table");
                sb.append(" where _id='").append(recordId).append("'");
                String rawQuery = sb.toString();
                database.execSQL(rawQuery);
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        return 0;
    }

    /**
     * Adds one to the record's reportCount in memory and in its row, matched by recordId, then
     * calls onUpdated; a count of 2 becomes 3 in both places.
     */
    public void updateCountAsync(final ReportRecord record, final UpdateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();

                    SQLiteDatabase database = dbHelper.getReadableDatabase();
                    // If the database is not open, nothing changes, but onUpdated still fires with
                    // the old count.
                    if (database != null && database.isOpen()) {
                        ContentValues values = new ContentValues();
                        record.reportCount = record.reportCount + 1;
                        values.put("report_count", record.reportCount);

                        // A recordId that matches no row, such as -1 from a failed insert, updates
                        // nothing and raises no error.
                        database.update("report_data_table", values, "_id=?", new String[]{record.recordId + ""});
                        database.close();
                    }

                    if (callback != null) {
                        callback.onUpdated(record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }


            }
        };
        handler.post(runnable);
    }

    /**
     * 异步删除
     */
    public void deleteRecordAsync(final ReportRecord record, final DeleteCallback callback) {
        // Deletes the record's row on the worker thread, matching the id the same way deleteRecord
        // does, then calls onDeleted. onDeleted is called even if the database was not open, and
        // is skipped only if an exception is thrown first.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();
                    SQLiteDatabase database = dbHelper.getReadableDatabase();
                    if (database != null && database.isOpen()) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("delete from ");
                        sb.append("report_data_table");
                        sb.append(" where _id='").append(record.getRecordId()).append("'");
                        String rawQuery = sb.toString();

                        database.execSQL(rawQuery);
                        Log.d("SkynetReport_ServiceDB", "asynDeleteReportRecord:" + rawQuery);

                        database.close();
                    }

                    if (callback != null) {
                        callback.onDeleted(record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }

            }
        };
        handler.post(runnable);
    }

    /**
     * Every DesCipher in this class is built from this one string, so rows already stored can be
     * decrypted only while it stays the same.
     */
    private String getCipherKey() {
        StringBuffer sb = new StringBuffer();
        sb.append("CIPHER_KEY_PLACEHOLDER");
        return sb.toString();
    }

    /**
     * Stops the worker looper. From API 18, quitSafely first runs messages already due, while quit
     * drops everything pending. Afterwards handler.post returns false, so every Async method and
     * rebuildTable does nothing.
     */
    @SuppressLint("NewApi")
    public void quit2() {
        if (handler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handler.getLooper().quitSafely();
            } else {
                handler.getLooper().quit();
            }
        }

    }

    // ----- Callback
    public interface QueryCallback {
        void onRecord(ReportRecord record);
        /**
         * done carries the available flag: true when fewer than 10 rows were taken, false when the
         * 10-row cap was hit.
         */
        void onQueryDone(boolean done, int total);
    }

    public interface DeleteCallback {
        void onDeleted(ReportRecord record);
    }

    public interface UpdateCallback {
        /**
         * Receives the record passed in, with reportCount already raised when the database was
         * open.
         */
        void onUpdated(ReportRecord record);
    }
}
