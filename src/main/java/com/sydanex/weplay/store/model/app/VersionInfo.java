package com.sydanex.weplay.store.model.app;

import com.google.a.a.c;

/**
 * Version fields are Strings, so compared as text "10" sorts before "9".
 */
public class VersionInfo {
    @c(a = "version_min")
    public String mVersionMin;
    @c(a = "version_code")
    public String mVersionCode;
    @c(a = "version_name")
    public String mVersionName;
    @c(a = "descript")
    public String mDescript;//升级描述
    @c(a = "is_enforce")
    public int mIsEnforce;
    @c(a = "state")
    public boolean mState;
    @c(a = "redirect_url")
    public String mRedirectUrl;
}
