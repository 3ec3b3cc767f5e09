/*
 * Serializable record of one achievement in the user center: its id, texts, icon addresses, date,
 * lit status and the gift tied to it.
 */
package com.sydanex.weplay.store.model.user_center;

import java.io.Serializable;

public class Achievement implements Serializable {
    public String achvId;
    public String name;
    public String intro;
    public String iconUrl;

    public String largeIconUrl;
    public String date;

    /**
     * 成就是否已经点亮(已获得)
     */
    public int status;

    /**
     * 礼物名称
     */
    public String giftName;
    /**
     * 礼物图标
     */
    public String giftIconUrl;

}
