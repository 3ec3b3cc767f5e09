// Stand-in for the game backend's fixed content: games, tags, achievements, daily tasks, activities, gifts, seed players.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 服务端的固定数据。图片地址都指向本服务（/img/...，返回一张小 PNG）。
 */
class Catalog {

    static class Game {
        final String id, name, scoreUnit;
        final int gameType, playType; // gameType 1 单机，2 双人；playType 1 不显示表情
        Game(String id, String name, int gameType, int playType, String scoreUnit) {
            this.id = id;
            this.name = name;
            this.gameType = gameType;
            this.playType = playType;
            this.scoreUnit = scoreUnit;
        }
    }

    static class Task {
        final String id, title, counter; // counter: State 每日计数的名字
        final int number, exp, cons;
        Task(String id, String title, String counter, int number, int exp, int cons) {
            this.id = id;
            this.title = title;
            this.counter = counter;
            this.number = number;
            this.exp = exp;
            this.cons = cons;
        }
    }

    static class Achv {
        final String id, name, intro, counter; // 累计计数 counter 达到 need 即获得
        final int need;
        Achv(String id, String name, String intro, String counter, int need) {
            this.id = id;
            this.name = name;
            this.intro = intro;
            this.counter = counter;
            this.need = need;
        }
    }

    static class Gamble {
        final String id, activityId, title, gameId;
        final long expendCoin;
        final boolean lockedAtFirst;
        Gamble(String id, String activityId, String title, String gameId, long expendCoin, boolean lockedAtFirst) {
            this.id = id;
            this.activityId = activityId;
            this.title = title;
            this.gameId = gameId;
            this.expendCoin = expendCoin;
            this.lockedAtFirst = lockedAtFirst;
        }
    }

    static class Activity {
        final String id, title, subhead;
        final int mode;
        final long startOffset, endOffset; // 相对服务启动时间（ms）
        Activity(String id, int mode, String title, String subhead, long startOffset, long endOffset) {
            this.id = id;
            this.mode = mode;
            this.title = title;
            this.subhead = subhead;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }
    }

    static final List<Game> GAMES = Arrays.asList(
            new Game("1001", "五子棋", 2, 0, "分"),
            new Game("1002", "弹弹球", 2, 0, "分"),
            new Game("1003", "接金币", 1, 0, "枚"),
            new Game("1004", "井字棋", 2, 1, "分"));

    static final List<Task> TASKS = Arrays.asList(
            new Task("1", "每日签到", "checkin", 1, 10, 20),
            new Task("2", "完成 3 局对战", "match", 3, 30, 50),
            new Task("3", "在街区发一条弹幕", "danmaku", 1, 10, 10),
            new Task("4", "为玩家点赞", "like", 1, 10, 10));

    static final List<Achv> ACHVS = Arrays.asList(
            new Achv("1", "初来乍到", "第一次登录", "login", 1),
            new Achv("2", "初战告捷", "赢得第一局对战", "win", 1),
            new Achv("3", "身经百战", "完成 5 局对战", "match", 5),
            new Achv("4", "广结好友", "拥有第一个好友", "friend", 1),
            new Achv("5", "签到达人", "完成一次签到", "checkin", 1),
            new Achv("6", "街区之声", "在街区发出第一条弹幕", "danmaku", 1));

    static final long DAY = 86400000L;

    static final List<Activity> ACTIVITIES = Arrays.asList(
            new Activity("11", 2, "金币挑战赛", "押上金币，赢家通吃", -DAY, 30 * DAY),
            new Activity("12", 1, "每周之星", "本周积分最高的玩家", -DAY, 7 * DAY),
            new Activity("13", 3, "周末狂欢", "周末对战双倍经验", 2 * DAY, 4 * DAY),
            new Activity("14", 3, "新春对战季", "已经结束的活动", -30 * DAY, -10 * DAY));

    static final List<Gamble> GAMBLES = Arrays.asList(
            new Gamble("21", "11", "五子棋 · 百金场", "1001", 100, false),
            new Gamble("22", "11", "弹弹球 · 三百金场", "1002", 300, true),
            new Gamble("23", "11", "井字棋 · 千金场", "1004", 1000, true));

    static final String[] TAGS = {"休闲", "益智", "竞技", "聊天", "交友", "音乐"};

    /** 礼物 code 10001..10008 的价格（金币），与客户端礼物表一致 */
    static final int[] GIFT_PRICES = {100, 300, 1000, 1500, 2000, 4000, 5000, 6000};

    /** 签到 7 天的奖励（金币） */
    static final int[] CHECKIN_COINS = {100, 200, 300, 100, 200, 200, 500};

    static final String[] LEVEL_NAMES = {"新手", "见习", "熟练", "高手", "大师"};
    static final String[] WINS_LEVELS = {"青铜", "白银", "黄金", "铂金", "钻石"};
    static final int[] WINS_LEVEL_POINTS = {0, 100, 300, 600, 1000};

    static final String[][] QUOTES = {
            {"玩是人类的天性。", "Play is the nature of man.", "佚名"},
            {"输赢都是朋友。", "Win or lose, we stay friends.", "佚名"},
            {"再来一局！", "One more round!", "佚名"}};

    /** 种子玩家（机器人）：昵称、性别（0 男 1 女）、省、市、签名 */
    static final String[][] BOTS = {
            {"小鹿", "1", "浙江", "杭州", "一起来玩吧"},
            {"阿星", "0", "广东", "深圳", "五子棋找我"},
            {"木木", "1", "四川", "成都", "慢慢来"},
            {"大熊", "0", "北京", "北京", "输了不哭"},
            {"柚子", "1", "上海", "上海", "今天也要开心"},
            {"老K", "0", "湖北", "武汉", "求一败"}};

    static Game game(String id) {
        for (Game g : GAMES) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    static Gamble gamble(String id) {
        for (Gamble g : GAMBLES) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    static Activity activity(String id) {
        for (Activity a : ACTIVITIES) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    static List<Game> pvpGames() {
        List<Game> list = new ArrayList<>();
        for (Game g : GAMES) {
            if (g.gameType == 2) list.add(g);
        }
        return list;
    }
}
