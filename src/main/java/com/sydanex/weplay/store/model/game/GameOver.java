/*
 * Match result, with one entry per player: who they are, points and coins from this round, total
 * points, and rank change. Nothing in these classes assigns the fields, so they are only read here
 * after something else has filled them.
 */
package com.sydanex.weplay.store.model.game;

import java.util.List;

/**
 * /game/over.json 的结果：双方本局得分、总积分、金币与排名变化
 */
public class GameOver {
    /**
     * Player entries are read as given; neither the count nor the order is checked here.
     */
    private List<UserListBean> userList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * Round figures and running totals for one player.
     */
    public static class UserListBean {
        private UserInfoBean userInfo;
        private int thisWinsPoint;//本局积分
        private int userWinsPoint;//总积分
        private int thisWinsCoin;//本局金币
        /**
         * Rank change is passed through as a raw int; its sign is not interpreted here.
         */
        private int riseRanking;//排名变化

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public int getThisWinsPoint() {
            return thisWinsPoint;
        }

        public int getUserWinsPoint() {
            return userWinsPoint;
        }

        public int getThisWinsCoin() {
            return thisWinsCoin;
        }

        public int getRiseRanking() {
            return riseRanking;
        }
    }

    /**
     * Minimal identity used to label a result row.
     */
    public static class UserInfoBean {
        private String uid;
        private String avatar;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
