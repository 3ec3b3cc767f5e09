// Stand-in for the game backend's street and activity endpoints: danmaku, online count, 7-day sign-in, red points, activities and coin challenges.
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static server.Views.obj;

class StreetEndpoints {

    static void register(StandInServer server, final State s) {
        server.route("/street/showPlayNumber.json", r -> {
            r.user();
            int number = 0;
            for (State.User u : s.users.values()) {
                if (u.userType == 1 || System.currentTimeMillis() - u.lastSeen < 5 * 60000L) number++;
            }
            return obj("number", number, "change", number / 5 + 1);
        });
        server.route("/street/danmakuList.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Danmaku d : s.danmakus.subList(Math.max(0, s.danmakus.size() - 30), s.danmakus.size())) {
                list.add(danmaku(s, d, me));
            }
            return list;
        });
        server.route("/street/danmaku.json", r -> {
            State.User me = r.user();
            String notice = r.need("notice").trim();
            if (notice.isEmpty() || notice.length() > 20) throw new Request.Fail(1070, "弹幕为 1 到 20 个字");
            State.Danmaku d = new State.Danmaku();
            d.user = me;
            d.notice = notice;
            d.time = System.currentTimeMillis();
            s.danmakus.add(d);
            s.count(me, "danmaku");
            return danmaku(s, d, me);
        });
        server.route("/street/notice.json", r -> {
            // 大弹幕：time（ms）之后别人发的弹幕
            State.User me = r.user();
            long since = r.get("time") != null && r.get("time").matches("\\d+") ? Long.parseLong(r.get("time")) : 0;
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Danmaku d : s.danmakus) {
                if (d.time > since && d.user != me) list.add(danmaku(s, d, me));
            }
            return list;
        });
        server.route("/street/checkinList.json", r -> {
            State.User me = r.user();
            int days = signDays(me);
            boolean can = !State.today().equals(me.signDate);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < Catalog.CHECKIN_COINS.length; i++) {
                // 0 未签，1 已签，2 今天可领
                list.add(obj("name", "第" + (i + 1) + "天", "giftName", "金币x" + Catalog.CHECKIN_COINS[i],
                        "iconUrl", s.img("checkin/" + (i + 1)), "status", i < days ? 1 : i == days && can ? 2 : 0));
            }
            return list;
        });
        server.route("/street/checkin.json", r -> {
            State.User me = r.user();
            if (State.today().equals(me.signDate)) throw new Request.Fail(1071, "今天已经签到过了");
            me.signDays = signDays(me) + 1;
            me.signDate = State.today();
            int coins = Catalog.CHECKIN_COINS[me.signDays - 1];
            me.cons += coins;
            s.count(me, "checkin");
            s.pushCoins(me);
            return obj("cons", coins, "total", me.cons, "day", me.signDays);
        });
        server.route("/notice/redPoint.json", r -> {
            State.User me = r.user();
            int tasks = 0;
            for (Catalog.Task t : Catalog.TASKS) {
                if (GameEndpoints.taskStatus(s, me, t) == 1) tasks++;
            }
            return obj("redCheckin", obj("count", State.today().equals(me.signDate) ? 0 : 1),
                    "redTask", obj("dailyCount", tasks, "actvityCount", 0),
                    "redAchv", obj("count", newAchievements(s, me)));
        });
        server.route("/notice/newAchv.json", r -> obj("count", newAchievements(s, r.user())));
        server.route("/activity/home.json", r -> {
            r.user();
            String[] quote = Catalog.QUOTES[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % Catalog.QUOTES.length];
            return obj("background", obj("img", s.img("quote/" + quote[1].length()), "textZh", quote[0],
                    "textEn", quote[1], "textAuthor", quote[2]));
        });
        server.route("/v2/activity/lists.json", r -> {
            r.user();
            boolean more = "1".equals(r.get("more"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalog.Activity a : Catalog.ACTIVITIES) {
                Map<String, Object> bean = activity(s, a);
                if (more || "2".equals(bean.get("state"))) list.add(bean);
            }
            return obj("list", list);
        });
        server.route("/activity/gambleInfo.json", r -> {
            State.User me = r.user();
            Catalog.Activity a = Catalog.activity(r.need("activityId"));
            if (a == null || a.mode != 2) throw new Request.Fail(1080, "活动不存在");
            // lockStatus 0 已解锁，2 下一个可解锁，1 还要先解锁前一个
            List<Map<String, Object>> items = new ArrayList<>();
            Catalog.Gamble next = nextLocked(me, a.id);
            for (Catalog.Gamble g : Catalog.GAMBLES) {
                if (!g.activityId.equals(a.id)) continue;
                items.add(obj("id", g.id, "title", g.title, "subhead", "入场 " + g.expendCoin + " 金币，赢家拿走双倍",
                        "expendCoin", g.expendCoin, "backgroundImg", s.img("gamble/" + g.id),
                        "lockStatus", g == next ? 2 : g.lockedAtFirst && !me.unlocked.contains(g.id) ? 1 : 0));
            }
            return obj("activityInfo", activity(s, a), "activityDetail", items);
        });
        server.route("/activity/gambleOptionUnlock.json", r -> {
            State.User me = r.user();
            Catalog.Gamble g = gamble(r);
            if (g != nextLocked(me, g.activityId)) throw new Request.Fail(1084, "请先解锁前一个挑战");
            me.unlocked.add(g.id);
            return obj("id", g.id, "lockStatus", 0);
        });
        server.route("/activity/gameStart.json", r -> {
            State.User me = r.user();
            Catalog.Gamble g = gamble(r);
            if (g.lockedAtFirst && !me.unlocked.contains(g.id)) throw new Request.Fail(1081, "请先解锁");
            if (me.cons < g.expendCoin) throw new Request.Fail(1031, "金币不足");
            me.cons -= g.expendCoin;
            State.Order o = new State.Order();
            o.orderId = String.valueOf(s.orders.size() + 1);
            o.gamble = g;
            o.user = me;
            s.orders.put(o.orderId, o);
            s.pushCoins(me);
            return obj("activityId", g.activityId, "expendCoin", g.expendCoin, "gameType", Catalog.game(g.gameId).gameType,
                    "orderId", o.orderId, "games", g.gameId, "gamebleId", g.id);
        });
        server.route("/activity/relateGame.json", r -> {
            State.User me = r.user();
            State.Order o = s.orders.get(r.need("orderId"));
            if (o == null || o.user != me) throw new Request.Fail(1082, "订单不存在");
            if (o.match == null || !o.match.pkId.equals(r.get("gamePkId"))) throw new Request.Fail(1083, "订单和对局不符");
            return obj("orderId", o.orderId, "gamePkId", o.match.pkId);
        });
    }

    private static Catalog.Gamble gamble(Request r) {
        Catalog.Gamble g = Catalog.gamble(r.need("gambleId").split(",")[0]);
        if (g == null || !g.activityId.equals(r.get("activityId"))) throw new Request.Fail(1080, "挑战不存在");
        return g;
    }

    private static Catalog.Gamble nextLocked(State.User u, String activityId) {
        for (Catalog.Gamble g : Catalog.GAMBLES) {
            if (g.activityId.equals(activityId) && g.lockedAtFirst && !u.unlocked.contains(g.id)) return g;
        }
        return null;
    }

    /** 连续签到的天数：昨天或今天签过才算连续，签满 7 天后重新开始 */
    private static int signDays(State.User u) {
        if (State.today().equals(u.signDate)) return u.signDays;
        if (!State.date(System.currentTimeMillis() - Catalog.DAY).equals(u.signDate)) return 0;
        return u.signDays % Catalog.CHECKIN_COINS.length;
    }

    private static int newAchievements(State s, State.User u) {
        int n = 0;
        for (Map<String, Object> a : Views.achievements(s, u)) {
            if ((Integer) a.get("status") == 1) n++;
        }
        return n;
    }

    /** 街区弹幕：layout 1 大、2 中、3 小，按发送人等级 */
    private static Map<String, Object> danmaku(State s, State.Danmaku d, State.User viewer) {
        int level = Views.level(d.user);
        return obj("userInfo", Views.user(s, d.user, viewer), "layout", level >= 5 ? 1 : level >= 3 ? 2 : 3,
                "notice", d.notice, "msgCode", 0);
    }

    /** TimeLimitBean：state 1 未开始，2 进行中，3 已结束 */
    private static Map<String, Object> activity(State s, Catalog.Activity a) {
        long start = s.startTime + a.startOffset, end = s.startTime + a.endOffset, now = System.currentTimeMillis();
        String page = s.baseUrl + "/page/activity.html?id=" + a.id;
        return obj("activityId", a.id, "mode", a.mode, "title", a.title, "subhead", a.subhead,
                "backgroundImg", s.img("activity/" + a.id + "_bg"), "coverImg", s.img("activity/" + a.id),
                "startTime", String.valueOf(start), "endTime", String.valueOf(end),
                "state", now < start ? "1" : now > end ? "3" : "2", "activityUrl", page, "h5Url", page, "h5UrlNew", page);
    }
}
