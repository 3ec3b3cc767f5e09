/*
 * Pairs a UserInfo with an int position.
 */
package com.sydanex.weplay.store.model.street;

import com.sydanex.weplay.store.model.account.UserInfo;

public class Neighbor {
    public int position;
    public UserInfo userInfo;
}
