/*
 * Mutable holder for one stored report request: its request parts, either decrypted or still raw,
 * its database row id and how many times it has been counted. ReportDbManager reads and writes
 * recordId and reportCount directly as public fields, as well as through the accessors.
 */
package com.calbedex.v2.odr.model;

public class ReportRecord {

    /**
     * Row _id in report_data_table, set by insert and by queries. A failed insert sets it to -1,
     * and rebuildTable gives rows fresh ids.
     */
    public int recordId;    // 记录ID

    public String method;   // 上报方法

    public String url;      //  上报url

    public String requestHead;  // 上报头部

    public String requestParams;    // 上报参数

    public int reportCount; // 上报次数

    /**
     * Not stored in the table, so it is lost when a record is saved and read back.
     */
    public boolean exit;

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ReportRecord) {
            ReportRecord record = (ReportRecord) o;
            return hashCode() == record.hashCode();
        }
        return false;
    }

    @Override
    public String toString() {
        // reportCount and exit are left out of this text.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("recordId:" + recordId).append(" method:" + method).append(" url:" + url)
                .append(" requestHead:" + requestHead).append(" requestParams:").append(requestParams);
        sb.append("}");

        return sb.toString();
    }
}
