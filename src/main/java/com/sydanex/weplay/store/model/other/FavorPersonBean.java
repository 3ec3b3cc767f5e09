/*
 * Pairs a UserInfo with a text string.
 */
package com.sydanex.weplay.store.model.other;

import com.sydanex.weplay.store.model.account.UserInfo;

public class FavorPersonBean {
    public UserInfo userInfo;
    public String text;
}
