/*
 * Pairs a UserInfo with accompanying text.
 */
package com.sydanex.weplay.store.model.other;

import com.sydanex.weplay.store.model.account.UserInfo;

public class HelloUser {
    public UserInfo userInfo;
    public String text;
}
