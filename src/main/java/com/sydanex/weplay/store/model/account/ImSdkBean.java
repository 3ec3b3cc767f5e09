/*
 * A serializable holder of string settings for the IM SDK, carried inside UserInfoWrapper.
 */
package com.sydanex.weplay.store.model.account;

import java.io.Serializable;

public class ImSdkBean implements Serializable{

    public String accountType;
    public String appidAt3rd;
    public String identifier;
    public String sdkAppId;
    public String userSig;
}
