/*
 * A UserInfo that also carries the time text of the like.
 */
package com.sydanex.weplay.store.model.user_center;

import com.sydanex.weplay.store.model.account.UserInfo;

public class LikeUser extends UserInfo {

    public String time;
}
