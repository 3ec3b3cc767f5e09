/*
 * Holds version data filled by Gson from the JSON keys named in each @SerializedName, which differ
 * from the field names; mIsEnforce is an int while mState is a boolean.
 */
package com.sydanex.weplay.store.model.app;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    @SerializedName("version_min")
    public String mVersionMin;
    @SerializedName("version_code")
    public String mVersionCode;
    @SerializedName("version_name")
    public String mVersionName;
    @SerializedName("descript")
    public String mDescript;//升级描述
    @SerializedName("is_enforce")
    public int mIsEnforce;
    @SerializedName("state")
    public boolean mState;
    @SerializedName("redirect_url")
    public String mRedirectUrl;
}
