/*
 * Ranking page holding the user's own TotalUserRankItem, the full list and an Introduce with rule
 * text. Each item carries its rank, winsPoint as a String and a WinsLevle with a level icon and
 * name.
 */
package com.sydanex.weplay.store.model.game;

import java.util.List;

public class TotalUserRank {
    public TotalUserRankItem user;
    public List<TotalUserRankItem> list;
    public Introduce introduce;

    public static class TotalUserRankItem {
        public String uid;//用户id
        public String avatar;//头像
        public String nickname;//昵称
        public int ranking;//排名
        public String winsPoint;//用户积分
        public TotalUserRank.WinsLevle winsLevel;
    }

    public static class WinsLevle {
        public String icon;//用户等级的icon
        public String name;//用户等级的名称
    }

    public static class Introduce {
        public String rule;//说明规则
    }
}
