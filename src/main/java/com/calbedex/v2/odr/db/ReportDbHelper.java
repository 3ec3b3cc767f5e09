/*
 * Opens the report database file at schema version 1 and creates its single table,
 * report_data_table, with an autoincrement _id, a report_count and text columns for request head,
 * params, method and url. On upgrade it hands the rebuild to ReportDbManager, which copies the
 * rows, then drops and recreates the table through dropTable and onCreate.
 */
package com.calbedex.v2.odr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedex.v2.odr.util.LogHelper;

public class ReportDbHelper extends SQLiteOpenHelper {

    private ReportDbManager manager;

    public ReportDbHelper(Context context, ReportDbManager manager) {
        super(context, "skynetreport.db", null, 1);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogHelper.info("SkynetReport_ReportDBHelper", "report.db is onCreate");
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS report_data_table");
        sb.append("(");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("report_count INTEGER, ");
        sb.append("http_request_head TEXT, ");
        sb.append("http_request_params TEXT, ");
        sb.append("method TEXT, ");
        sb.append("url TEXT");
        sb.append(")");
        sqLiteDatabase.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVeriosn, int newVeriosn) {
        LogHelper.info("SkynetReport_ReportDBHelper", "report.db is onUpgrade oldVersion:" + oldVeriosn + " newVersion:" + newVeriosn);
        // A lower new version is ignored. Otherwise rebuildTable only posts work to the manager's
        // thread, so the open that triggered the upgrade returns without waiting for the copy.
        if (newVeriosn < oldVeriosn) {
            return;
        }

        manager.rebuildTable();
    }

    public void dropTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS report_data_table");
    }


    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        LogHelper.info("SkynetReport_ReportDBHelper", "report.db is opened");
    }


}
