/*
 * Pairs the user's profile with the IM SDK settings in one serializable object.
 */
package com.sydanex.weplay.store.model.account;

import java.io.Serializable;

public class UserInfoWrapper implements Serializable {
    public UserInfo userInfo;
    public ImSdkBean imSdk;
}
