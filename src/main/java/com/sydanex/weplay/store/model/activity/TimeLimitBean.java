/*
 * Describes a time-limited activity shown on the aggregation page, with its display mode, texts,
 * images, time range, state and links.
 */
package com.sydanex.weplay.store.model.activity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @desc 活动聚合页面的布局
 */

public class TimeLimitBean implements Serializable {

    /**
     * Starts as MODE_WEEKLY (1), which stays unless the data supplies another mode.
     */
    public int mode = Mode.MODE_WEEKLY;
    public String title;
    public String subhead;
    public String backgroundImg;
    public String startTime;
    public String endTime;
    /**
     * Gson reads the JSON key state into status, so the Java field name can change as long as this
     * annotation stays.
     */
    @SerializedName(value = "state")
    public String status;
    public String coverImg;
    public String activityId;
    public String activityUrl;
    public String h5Url;
    public String h5UrlNew;

    /**
     * True only for state "3"; null or any other value gives false.
     */
    public boolean showStatus() {
        return TextUtils.equals("3", status);
    }
    //1 未开始，2 进行中，3 已结束
    public String getStatus() {
        // Any value other than "1", "2" or "3", including null, yields "状态异常".
        if (TextUtils.equals("1", status)) {
            return "未开始";
        } else if (TextUtils.equals("2", status)) {
            return "进行中";
        } else if (TextUtils.equals("3", status)) {
            return "已结束";
        }
        return "状态异常";
    }

    public interface Mode {
        int MODE_WEEKLY = 1;
        int MODE_REWARD = 2;
        int MODE_CYCLE = 3;
    }
}
