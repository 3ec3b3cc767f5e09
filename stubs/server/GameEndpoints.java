// Stand-in for the game backend's game endpoints: game lists and details, rankings, daily tasks, matchmaking, scores and settlement.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.Views.obj;

class GameEndpoints {

    static final String RULE = "胜一局 +20 积分，负一局 -10 积分，平局 +5 积分。";

    static void register(StandInServer server, final State s) {
        server.route("/game/home.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> games = new ArrayList<>();
            for (Catalog.Game g : Catalog.GAMES) games.add(Views.game(s, g, me));
            return obj("games", games, "ranking", Views.ranking(s, null, me, 3));
        });
        server.route("/v2/game/home.json", r -> {
            // 推荐：自己玩得少的游戏排在前面
            State.User me = r.user();
            List<Catalog.Game> games = new ArrayList<>(Catalog.GAMES);
            Collections.sort(games, (a, b) -> played(s, me, a) - played(s, me, b));
            return obj("list", wrappers(s, games, me));
        });
        server.route("/game/moreList.json", r -> obj("list", wrappers(s, Catalog.GAMES, r.user())));
        server.route("/game/info.json", r -> {
            State.User me = r.user();
            Catalog.Game g = game(r);
            Map<String, Object> info = Views.game(s, g, me);
            Map<String, Object> reply = obj("gameInfo", info, "user", Views.rankItem(s, me, g.id, me),
                    "list", Views.ranking(s, g.id, me, 10), "task", gameTask(s, me, g));
            reply.putAll(info);
            return reply;
        });
        server.route("/game/ranking.json", r -> {
            State.User me = r.user();
            String gameId = r.getInt("type", 0) == 1 ? game(r).id : null;
            return obj("user", Views.rankItem(s, me, gameId, me), "list", Views.ranking(s, gameId, me, 20),
                    "introduce", obj("rule", RULE), "scoreUnit", "分");
        });
        server.route("/game/charmRanking.json", r -> {
            State.User me = r.user();
            List<State.User> users = new ArrayList<>(s.users.values());
            Collections.sort(users, (a, b) -> b.charm - a.charm);
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> mine = null;
            for (State.User u : users) {
                Map<String, Object> item = obj("uid", u.id, "avatar", u.avatar, "nickname", u.nickname,
                        "charm", String.valueOf(u.charm), "ranking", u.charm > 0 ? users.indexOf(u) + 1 : 0);
                if (u.charm > 0 && list.size() < 20) list.add(item);
                if (u == me) mine = item;
            }
            return obj("list", list, "user", mine);
        });
        server.route("/game/tasks.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            if ("1".equals(r.get("type"))) {
                for (Catalog.Task t : Catalog.TASKS) {
                    list.add(obj("id", t.id, "icon", s.img("task/" + t.id), "title", t.title, "desc", t.title,
                            "number", t.number, "exp", t.exp, "cons", t.cons, "taskStatus", taskStatus(s, me, t),
                            "task_completed", Math.min(s.today(me, t.counter), t.number)));
                }
            }
            return list;
        });
        server.route("/game/taskGet.json", r -> {
            State.User me = r.user();
            for (Catalog.Task t : Catalog.TASKS) {
                if (!t.id.equals(r.need("id"))) continue;
                if (taskStatus(s, me, t) != 1) throw new Request.Fail(1040, "任务还没有完成或已经领过了");
                s.count(me, "task:" + t.id);
                int level = Views.level(me);
                me.exp += t.exp;
                me.cons += t.cons;
                // 客户端不从回复里取这两样：等级变了推 style 8（UserExpLevel），再推金币 style 9
                if (Views.level(me) != level) {
                    Map<String, Object> data = Views.expLevel(me);
                    data.put("up", 1);
                    s.im(State.ADMIN, me.id, obj("style", 8, "data", data));
                }
                s.pushCoins(me);
                return obj("cons", me.cons, "exp", t.exp);
            }
            throw new Request.Fail(1041, "任务不存在");
        });
        server.route("/game/completeGetGift.json", r -> {
            State.User me = r.user();
            Catalog.Game g = game(r);
            Map<String, Object> task = gameTask(s, me, g);
            if ((Integer) task.get("statusGot") == 1 || (Integer) task.get("currentCompleted") < 3) {
                throw new Request.Fail(1040, "任务还没有完成或已经领过了");
            }
            s.count(me, "gift:" + g.id);
            me.cons += (Integer) task.get("cons");
            s.pushCoins(me);
            return gameTask(s, me, g);
        });
        server.route("/game/shareInfo.json", r -> {
            State.User me = r.user();
            Catalog.Game g = game(r);
            return obj("icon", s.img("game/" + g.id + "_icon"), "title", "来和我玩" + g.name,
                    "content", me.nickname + " 邀请你一起玩" + g.name,
                    "url", s.baseUrl + "/page/invite.html?name=" + java.net.URLEncoder.encode(String.valueOf(me.nickname), "UTF-8"));
        });
        server.route("/game/shareInfoCallback.json", r -> {
            s.count(r.user(), "share");
            return obj("shares", s.total(r.user(), "share"));
        });
        server.route("/match/search.json", r -> match(s, r));
        server.route("/match/success.json", r -> {
            State.User me = r.user();
            State.User other = byToken(s, r.need("toGameToken"));
            latest(s, me, other);
            return Views.user(s, other, me);
        });
        server.route("/h5/score.json", r -> {
            State.User u = byToken(s, r.need("gameToken"));
            Catalog.Game g = game(r);
            int score = r.getInt("score", 0);
            if (g.gameType == 1) {
                Integer best = u.best.get(g.id);
                u.newRecord.remove(g.id);
                if (best == null || score > best) {
                    u.best.put(g.id, score);
                    if (best != null) u.newRecord.add(g.id);
                }
                u.last.put(g.id, score);
                return obj("score", score, "historyBestScore", u.best.get(g.id));
            }
            State.Match m = null;
            for (State.Match each : s.matches.values()) {
                if (!each.finished && each.gameId.equals(g.id) && (each.a == u || each.b == u)) m = each;
            }
            if (m == null) throw new Request.Fail(1050, "没有进行中的对局");
            if (m.a == u) m.aScore = score;
            else m.bScore = score;
            State.User other = m.other(u);
            if (other.userType == 1) {
                // 机器人的得分由对局号算出
                int bot = s.nextBotScore != null ? s.nextBotScore : (m.pkId.hashCode() & 0x7fffffff) % (score + 3);
                s.nextBotScore = null;
                if (m.a == other) m.aScore = bot;
                else m.bScore = bot;
            }
            s.finish(m);
            // 双方都有成绩后，回复里带上游戏服务器推送结算（style 16）时的双方成绩
            return obj("gamePkId", m.pkId, "finished", m.finished, "aGameToken", m.a.gameToken,
                    "aGameScore", m.aScore, "bGameScore", m.bScore);
        });
        server.route("/game/over.json", r -> {
            // taskId 是对局号，或者游戏名片的 taskId（接受名片后开的对局）
            r.user();
            State.Card card = s.cards.get(r.need("taskId"));
            State.Match m = card != null ? card.match : s.matches.get(r.get("taskId"));
            if (m == null) throw new Request.Fail(1051, "对局不存在");
            if (!m.finished) throw new Request.Fail(1052, "对局还没有结束");
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.User u : new State.User[]{m.a, m.b}) {
                int[] res = m.results.get(u.id);
                list.add(obj("userInfo", Views.brief(s, u), "thisWinsPoint", res[0], "userWinsPoint", res[1],
                        "thisWinsCoin", res[2], "riseRanking", res[3]));
            }
            return obj("gamePkId", m.pkId, "gameId", m.gameId, "userList", list);
        });
        server.route("/game/aloneOver.json", r -> {
            State.User me = r.user();
            Catalog.Game g = game(r);
            Integer last = me.last.get(g.id);
            return obj("score", String.valueOf(last == null ? 0 : last), "scoreUnit", g.scoreUnit,
                    "historyBestScore", String.valueOf(me.best.containsKey(g.id) ? me.best.get(g.id) : 0),
                    "newRecord", me.newRecord.contains(g.id) ? 1 : 0);
        });
        server.route("/match/gameOverLeave.json", r -> {
            State.User me = r.user();
            State.Match m = latest(s, me, byToken(s, r.need("toGameToken")));
            m.left.add(me.id);
            return obj("gamePkId", m.pkId);
        });
        server.route("/match/gameOverAgain.json", r -> {
            State.User me = r.user();
            State.User other = byToken(s, r.need("toGameToken"));
            State.Match m = latest(s, me, other);
            if (m.left.contains(other.id)) throw new Request.Fail(1054, "对方已离开");
            m.again.add(me.id);
            // 双方（或对面是机器人）都要再来一局时开新的一局
            if (m.again.contains(other.id) || other.userType == 1) {
                State.Match next = s.newMatch(m.gameId, m.a, m.b);
                return obj("gamePkId", next.pkId, "again", true);
            }
            return obj("gamePkId", m.pkId, "again", false);
        });
        server.route("/game/sendEmoticon.json", r -> {
            r.user();
            r.userParam("receiveUid");
            int id = r.getInt("emoticonId", 0);
            if (id < 1 || id > 5) throw new Request.Fail(1060, "表情不存在");
            return obj("emoticonId", id);
        });
    }

    private static Catalog.Game game(Request r) {
        Catalog.Game g = Catalog.game(r.need("gameId"));
        if (g == null) throw new Request.Fail(1042, "游戏不存在");
        return g;
    }

    private static int played(State s, State.User u, Catalog.Game g) {
        return s.total(u, "match:" + g.id) + (u.last.containsKey(g.id) ? 1 : 0);
    }

    private static List<Map<String, Object>> wrappers(State s, List<Catalog.Game> games, State.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Game g : games) {
            list.add(obj("games", Views.game(s, g, me), "ranking", Views.ranking(s, g.id, me, 3)));
        }
        return list;
    }

    /** 每个游戏的每日小任务：当天完成 3 局可领 30 金币 */
    private static Map<String, Object> gameTask(State s, State.User u, Catalog.Game g) {
        return obj("currentCompleted", Math.min(3, s.today(u, "match:" + g.id)), "totalCompleted", 3, "cons", 30,
                "statusGot", s.today(u, "gift:" + g.id) > 0 ? 1 : 0);
    }

    /** 0 去完成，1 可领取，2 已领取 */
    static int taskStatus(State s, State.User u, Catalog.Task t) {
        if (s.today(u, "task:" + t.id) > 0) return 2;
        return s.today(u, t.counter) >= t.number ? 1 : 0;
    }

    private static State.User byToken(State s, String gameToken) {
        for (State.User u : s.users.values()) {
            if (u.gameToken.equals(gameToken)) return u;
        }
        throw new Request.Fail(1053, "对手不存在");
    }

    private static State.Match latest(State s, State.User me, State.User other) {
        State.Match found = null;
        for (State.Match m : s.matches.values()) {
            if (m.a == me && m.b == other || m.a == other && m.b == me) found = m;
        }
        if (found == null) throw new Request.Fail(1051, "对局不存在");
        return found;
    }

    /**
     * 匹配（MatchManager 轮询）：有人在等同一个游戏就配成一对；自己第二次来问还没人时配一个机器人；
     * 否则排队，回复里没有 to。action=cancel 退出队列。挑战赛要先在 /activity/gameStart.json 下单。
     * 回复是 MatchInfo：from、to（带 gameToken）、game、gamePkId、isBot。
     */
    private static Object match(State s, Request r) {
        State.User me = r.user();
        String key;
        Catalog.Game g;
        Catalog.Gamble gamble = null;
        if (r.get("activityId") != null && Catalog.gamble(r.need("gambleId")) == null) {
            // 免费活动的对局（活动页脚本开的）：gambleId 是活动页选的游戏
            g = Catalog.game(r.get("gambleId"));
            if (g == null) throw new Request.Fail(1043, "挑战不存在");
            key = "activity:" + r.get("activityId") + ":" + g.id;
        } else if (r.get("activityId") != null) {
            gamble = Catalog.gamble(r.need("gambleId"));
            key = "gamble:" + gamble.id;
            g = Catalog.game(gamble.gameId);
        } else {
            // 街区的随机匹配不带游戏，配上时轮流选一个双人游戏
            g = r.get("gameId") == null ? null : game(r);
            key = "game:" + (g == null ? "" : g.id);
        }
        if ("cancel".equals(r.get("action"))) {
            if (s.waiting.get(key) == me) s.waiting.remove(key);
            s.matched.remove(me.id);
            return obj();
        }
        State.Match m = s.matched.remove(me.id);
        if (m == null) {
            State.User waiting = s.waiting.get(key);
            if (waiting == null) {
                if (gamble != null) order(s, me, gamble);
                s.waiting.put(key, me);
                return obj("gameId", g == null ? null : g.id);
            }
            s.waiting.remove(key);
            if (g == null) g = Catalog.pvpGames().get(s.matches.size() % Catalog.pvpGames().size());
            if (waiting == me) {
                m = s.newMatch(g.id, me, bot(s));
            } else {
                m = s.newMatch(g.id, waiting, me);
                s.matched.put(waiting.id, m);
            }
            if (gamble != null) {
                m.expendCoin = gamble.expendCoin;
                for (State.User u : new State.User[]{m.a, m.b}) {
                    if (u.userType == 1) continue;
                    State.Order o = order(s, u, gamble);
                    o.match = m;
                    m.orderId = o.orderId;
                }
            }
        }
        State.User other = m.other(me);
        Map<String, Object> to = Views.user(s, other, me);
        to.put("gameToken", other.gameToken);
        return obj("from", Views.user(s, me, me), "to", to, "game", Views.game(s, Catalog.game(m.gameId), me), "gamePkId", m.pkId,
                "isBot", other.userType == 1 ? 1 : 0);
    }

    /** 用户在这个挑战上还没配对的订单（/activity/gameStart.json 扣过金币） */
    private static State.Order order(State s, State.User u, Catalog.Gamble gamble) {
        for (State.Order o : s.orders.values()) {
            if (o.user == u && o.gamble == gamble && o.match == null) return o;
        }
        throw new Request.Fail(1044, "请先开始挑战");
    }

    private static State.User bot(State s) {
        List<State.User> bots = new ArrayList<>();
        for (State.User u : s.users.values()) {
            if (u.userType == 1) bots.add(u);
        }
        return bots.get(s.matches.size() % bots.size());
    }
}
