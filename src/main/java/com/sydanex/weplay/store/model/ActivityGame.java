package com.sydanex.weplay.store.model;

import java.io.Serializable;

/**
 *
 * @desc 充值活动时参与的游戏（中奖后开奖）
 *
 */

public class ActivityGame implements Serializable {
    /**
     * 活动ID
     */
    public String activityId;

    /**
     * 游戏中用户实际花费的友币(活动专用）
     */
    public long expendCoin = -1;

    /**
     * 游戏PK的类型1：1v1   2：2v2   3：3V3 4：4V4 -1 :孤岛危机
     */
    public int gameType;

    /**
     *  订单ID
     */
    public String orderId;

    /**
     * 1v1 时：对战用户ID和角色ID
     * 开奖时候->{
     *     “winner” : {
     *          “uid” : xx,
     *          “roleid” : xx
     *       }
     *       “loser” : {
     *            “uid” : xx,
     *          “roleid” : xx
     *       }
     *    }
     *  未开单时-> txt:字符串。
     */
    public String games;

    /**
     * 游戏产品ID
     */
    public String gamebleId;

    /**
     * 游戏PK产品ID
     */
    public String gamePkId;
}
