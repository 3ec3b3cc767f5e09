/*
 * Ranking for one game: the current user's own rank, likes and points, plus the board rows and the
 * label for the score unit. UserBean is read-only. ListBean rows can be changed after loading
 * (like count, liked flag, animation flag), so a like can show at once without reloading the
 * board.
 */
package com.sydanex.weplay.store.model.game;

import java.util.List;

/**
 * 单个游戏的排行榜（/game/ranking.json type=1）：我的排名和榜单
 */
public class GameRankInfo {
    private UserBean user;
    private List<ListBean> list;
    private String scoreUnit;//积分单位

    public UserBean getUser() {
        return user;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getScoreUnit() {
        return scoreUnit;
    }

    public static class UserBean {
        /**
         * Because 0 means not ranked, do not show this value as a position without checking it
         * first.
         */
        private int ranking;//0 表示未上榜
        private int likes;
        private int winsPoint;

        public int getRanking() {
            return ranking;
        }

        public int getLikes() {
            return likes;
        }

        public int getWinsPoint() {
            return winsPoint;
        }
    }

    public static class ListBean {
        private String uid;
        private String avatar;
        private String nickname;
        private int likes;
        /**
         * Kept as the string that arrives with the data. Per the existing note, "1" means liked,
         * so compare with equals and not ==.
         */
        private String is_like;//"1" 已点赞
        private int winsPoint;
        /**
         * Not part of the ranking data itself. It has a setter so list code can flag a single row
         * to play the like animation.
         */
        private boolean playAnimation;//点赞动画

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLikes() {
            return likes;
        }

        /**
         * Like setIs_like, this changes only this row object so the list can redraw it; nothing is
         * sent anywhere.
         */
        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public int getWinsPoint() {
            return winsPoint;
        }

        public boolean isPlayAnimation() {
            return playAnimation;
        }

        public void setPlayAnimation(boolean playAnimation) {
            this.playAnimation = playAnimation;
        }
    }
}
