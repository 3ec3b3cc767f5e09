// Stand-in for the game backend's storage: users, tokens, friends, matches, game cards, danmaku, uploads, in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.TIMManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 服务端状态。所有读写都在 StandInServer 的请求锁（本对象）内进行；public 的三个方法给测试读取到达服务端的内容。
 */
public class State {

    static class User {
        final String id;
        final String gameToken = "g" + UUID.randomUUID().toString().replace("-", "");
        String phone, platformKey, nickname, avatar, signature, province, city, birthday;
        int gender = -1, platform, userType, exp, cons, charm;
        int needPlayGame, needSelectTag, needWelcomeAnim;
        long lastSeen;
        int signDays;
        String signDate, adDate;
        final Map<String, Integer> points = new HashMap<>();   // gameId -> 积分
        final Map<String, Integer> best = new HashMap<>();     // 单机最好成绩
        final Map<String, Integer> last = new HashMap<>();     // 单机最近一局
        final Set<String> newRecord = new HashSet<>();         // 最近一局破了纪录的单机游戏
        final Map<String, String> achvDates = new HashMap<>(); // 成就获得日期
        final Set<String> achvSeen = new HashSet<>();
        final Set<String> unlocked = new HashSet<>();          // 已解锁的挑战选项

        User(String id) {
            this.id = id;
        }
    }

    static class FriendReq {
        String pid, from, to;
        long time;
        int status; // 0 待处理，1 已同意
    }

    static class Match {
        String pkId, gameId, orderId;
        User a, b;
        Integer aScore, bScore;
        long expendCoin, time;
        boolean finished;
        final Map<String, int[]> results = new HashMap<>(); // uid -> 本局积分, 总积分, 金币, 排名变化
        final Set<String> again = new HashSet<>();
        final Set<String> left = new HashSet<>();

        User other(User u) {
            return u == a ? b : a;
        }
    }

    static class Order {
        String orderId;
        Catalog.Gamble gamble;
        User user;
        Match match;
    }

    static class Card {
        String taskId, gameId, sendUid, receiveUid, roomID;
        long created; // 秒
        Match match;  // 接受后的对局
    }

    static class Danmaku {
        User user;
        String notice;
        long time;
    }

    static class Like {
        User from, to;
        String gid;
        long time;
    }

    static class Room {
        String id, name, imGroupID;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String> msgPush = new HashMap<>(); // uid -> "1" 提醒，"0" 不提醒
    }

    static class Upload {
        byte[] bytes;
        String type;
    }

    final String baseUrl;
    final long startTime = System.currentTimeMillis();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> code, 发出时间
    final Set<String> friends = new HashSet<>();            // "小id|大id"
    final List<FriendReq> requests = new ArrayList<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final Map<String, User> waiting = new LinkedHashMap<>(); // 匹配队列：key -> 等待的用户
    final Map<String, Match> matched = new HashMap<>();      // 等待中被人配上、还没取走结果的用户 -> 对局
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final List<Danmaku> danmakus = new ArrayList<>();
    final List<Like> likes = new ArrayList<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Integer> counts = new HashMap<>();
    private final List<String> reportLines = new ArrayList<>();
    private boolean refuseReports;
    Integer nextBotScore;
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Map<String, Request.Fail> failures = new HashMap<>();
    private int nextId = 100001;
    /** 服务端登记的最新版本和最低可用版本（versionCode） */
    int versionCode = 1, versionMin = 1;

    State(String baseUrl) {
        this.baseUrl = baseUrl;
        Room room = new Room();
        room.id = "1";
        room.name = "街区茶话会";
        // 房间的 IM 群 id 就是房间 id：客户端拿同一个 id 进 IM 群和调 /rooms/*.json
        room.imGroupID = room.id;
        rooms.put(room.id, room);
        for (int i = 0; i < Catalog.BOTS.length; i++) {
            String[] b = Catalog.BOTS[i];
            User u = newUser();
            u.userType = 1;
            u.nickname = b[0];
            u.gender = Integer.parseInt(b[1]);
            u.province = b[2];
            u.city = b[3];
            u.signature = b[4];
            u.avatar = img("avatar/" + u.id);
            u.birthday = (1990 + i) + "-" + (i + 2) + "-" + (i * 4 + 3);
            u.exp = 80 * (i + 1);
            u.charm = 30 * (Catalog.BOTS.length - i);
            for (Catalog.Game g : Catalog.GAMES) {
                u.points.put(g.id, 40 * ((i * 3 + g.id.hashCode()) % 7 + 1));
            }
            room.members.add(u.id);
            if (i < 3) {
                Danmaku d = new Danmaku();
                d.user = u;
                d.notice = u.signature;
                d.time = startTime - (3 - i) * 60000L;
                danmakus.add(d);
            }
        }
    }

    // ---- 测试读取 ----

    /** 统计上报（POST 到根地址，gzip 文本）解开后的每一行 */
    public synchronized List<String> reportLines() {
        return new ArrayList<>(reportLines);
    }

    /** 某个接口（如 "/users/update.json"）最近一次收到的参数 */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> params = lastParams.get(path);
        return params == null ? null : Collections.unmodifiableMap(params);
    }

    /** 发给这个手机号的最近一条登录验证码（短信网关的替身） */
    public synchronized String smsCode(String phone) {
        String[] code = smsCodes.get(phone);
        return code == null ? null : code[0];
    }

    /** 测试准备：一个资料完整、不需引导的手机号老用户（已有则直接返回其 id） */
    public synchronized String readyUser(String phone, String nickname) {
        for (User each : users.values()) {
            if (phone.equals(each.phone)) return each.id;
        }
        User u = newUser();
        u.platform = 1;
        u.phone = phone;
        u.nickname = nickname;
        u.avatar = img("avatar_" + u.id);
        u.gender = 0;
        return u.id;
    }

    /** 测试准备：用户 fromId 在游戏 gid 的排行里给 toId 点过赞（像 /users/like.json） */
    public synchronized void like(String fromId, String toId, String gid) {
        Like like = new Like();
        like.from = user(fromId);
        like.to = user(toId);
        like.gid = gid;
        like.time = System.currentTimeMillis();
        likes.add(like);
        like.to.charm++;
        count(like.from, "like");
    }

    /** 测试准备：手机号 phone 的用户（没有就建一个）此刻在街区发一条弹幕 */
    public synchronized void danmaku(String phone, String nickname, String notice) {
        Danmaku d = new Danmaku();
        d.user = user(readyUser(phone, nickname));
        d.notice = notice;
        d.time = System.currentTimeMillis();
        danmakus.add(d);
    }

    /** 测试准备：用户 fromId 向 toId 申请加好友，待处理（像 /friends/request.json） */
    public synchronized void friendRequest(String fromId, String toId) {
        FriendReq q = new FriendReq();
        q.pid = String.valueOf(requests.size() + 1);
        q.from = fromId;
        q.to = toId;
        q.time = System.currentTimeMillis();
        requests.add(q);
    }

    /** 测试准备：手机号 phone 的用户下次登录时要播欢迎动画（像刚建的账号） */
    public synchronized void welcomeAnim(String phone) {
        for (User each : users.values()) {
            if (phone.equals(each.phone)) each.needWelcomeAnim = 1;
        }
    }

    /** 测试钩子：true 时统计上报一律被拒（503），像上报服务器暂时不可用 */
    public synchronized void refuseReports(boolean refuse) {
        refuseReports = refuse;
    }

    /** 测试准备：服务端登记的最新版本和最低可用版本 */
    public synchronized void serverVersion(int code, int min) {
        versionCode = code;
        versionMin = min;
    }

    /** 测试准备：机器人下一局的得分（不设时由对局号算出） */
    public synchronized void botScore(int score) {
        nextBotScore = score;
    }

    /**
     * 测试准备：手机号 fromPhone 的用户发给 toPhone 的游戏名片已被接受（像 /rooms/sendGameCard.json 和
     * /rooms/updateGameCard.json）；返回推给 toPhone 的 gameCardInfo（gameToken 是对手的）
     */
    public synchronized String acceptedCard(String fromPhone, String toPhone, String gameId) {
        Card card = newCard(gameId, readyUser(fromPhone, fromPhone), readyUser(toPhone, toPhone));
        card.match = newMatch(gameId, user(card.sendUid), user(card.receiveUid));
        return new com.google.gson.Gson().toJson(SocialEndpoints.card(this, card));
    }

    /** 测试准备：用户 fromId 刚发给 toId 的游戏名片，待接受（像 /rooms/sendGameCard.json）；返回它的 gameCardInfo */
    public synchronized String gameCard(String fromId, String toId) {
        Card card = newCard(Catalog.pvpGames().get(0).id, fromId, toId);
        return new com.google.gson.Gson().toJson(SocialEndpoints.card(this, card));
    }

    /** 测试准备：用户 fromId 发给 toId 的游戏名片已被接受并打完，比分 fromScore:toScore；返回它的 gameCardInfo */
    public synchronized String finishedCard(String fromId, String toId, int fromScore, int toScore) {
        Card card = newCard(Catalog.pvpGames().get(0).id, fromId, toId);
        card.match = played(card.gameId, fromId, toId, fromScore, toScore);
        return new com.google.gson.Gson().toJson(SocialEndpoints.card(this, card));
    }

    /** 测试准备：这张名片开的对局打完了，比分 sendScore:receiveScore */
    public synchronized void finishCard(String taskId, int sendScore, int receiveScore) {
        Card card = cards.get(taskId);
        card.match = played(card.gameId, card.sendUid, card.receiveUid, sendScore, receiveScore);
    }

    private Card newCard(String gameId, String fromId, String toId) {
        Card card = new Card();
        card.taskId = "t" + (cards.size() + 1);
        card.gameId = gameId;
        card.sendUid = fromId;
        card.receiveUid = toId;
        card.created = System.currentTimeMillis() / 1000;
        cards.put(card.taskId, card);
        return card;
    }

    /** 测试准备：用户今天签到了（像 /street/checkin.json：连签天数加一，得这一天的金币） */
    public synchronized void checkin(String uid) {
        User u = user(uid);
        u.signDays++;
        u.signDate = today();
        u.cons += Catalog.CHECKIN_COINS[u.signDays - 1];
        count(u, "checkin");
    }

    /** 测试准备：这个接口的下一次请求失败，回 {c: code, msg} */
    public synchronized void failNext(String path, int code, String msg) {
        failures.put(path, new Request.Fail(code, msg));
    }

    /** 测试准备：uid 和 otherId 在游戏 gameId 下打完一局，比分 score:otherScore（像配对后双方交了成绩） */
    public synchronized void match(String uid, String otherId, String gameId, int score, int otherScore) {
        played(gameId, uid, otherId, score, otherScore);
    }

    private Match played(String gameId, String uid, String otherId, int score, int otherScore) {
        Match m = newMatch(gameId, user(uid), user(otherId));
        m.aScore = score;
        m.bScore = otherScore;
        finish(m);
        return m;
    }

    /** 测试准备：两人已是好友（像同意了好友申请） */
    public synchronized void friends(String aId, String bId) {
        makeFriends(user(aId), user(bId));
    }

    Request.Fail takeFailure(String path) {
        return failures.remove(path);
    }

    /** 收下一次上报；拒收时返回 false */
    synchronized boolean addReport(String text) {
        if (refuseReports) return false;
        for (String line : text.split("\n")) {
            if (line.length() > 0) reportLines.add(line);
        }
        return true;
    }

    void putParams(String path, Map<String, String> params) {
        lastParams.put(path, params);
    }

    // ---- 用户 ----

    User newUser() {
        User u = new User(String.valueOf(nextId++));
        users.put(u.id, u);
        return u;
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        count(u, "login");
        return token;
    }

    String img(String name) {
        return baseUrl + "/img/" + name + ".png";
    }

    // ---- 计数：累计和当天 ----

    void count(User u, String name) {
        add(u.id + "|" + name);
        add(u.id + "|" + today() + "|" + name);
    }

    private void add(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    int total(User u, String name) {
        Integer n = counts.get(u.id + "|" + name);
        return n == null ? 0 : n;
    }

    int today(User u, String name) {
        Integer n = counts.get(u.id + "|" + today() + "|" + name);
        return n == null ? 0 : n;
    }

    static String today() {
        return date(System.currentTimeMillis());
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    // ---- IM：服务端经 IM 服务发的消息 ----

    /** 服务端推送用的管理员账号（客户端的 MessageDispatcher 只读它和小助手的消息） */
    static final String ADMIN = "weplay_admin";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** 账号 from 经 IM 服务发给 to 的一条文本消息，正文是 json 的 JSON；双方的单聊会话里都有 */
    void im(String from, String to, Object json) {
        TIMManager.getInstance().restSendMsg(from, to, GSON.toJson(json));
    }

    /** 管理员推送 style 9：用户的金币余额 */
    void pushCoins(User u) {
        im(ADMIN, u.id, Views.obj("style", 9, "data", Views.obj("cons", u.cons)));
    }

    // ---- 好友 ----

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    boolean isFriend(User a, User b) {
        return friends.contains(pair(a.id, b.id));
    }

    void makeFriends(User a, User b) {
        if (friends.add(pair(a.id, b.id))) {
            count(a, "friend");
            count(b, "friend");
        }
    }

    FriendReq pendingRequest(User from, User to) {
        for (FriendReq r : requests) {
            if (r.status == 0 && r.from.equals(from.id) && r.to.equals(to.id)) return r;
        }
        return null;
    }

    /** 1 好友，2 已发出申请，0 无关系 */
    int friendStatus(User viewer, User other) {
        if (viewer == null || other == null || viewer == other) return 0;
        if (isFriend(viewer, other)) return 1;
        return pendingRequest(viewer, other) != null ? 2 : 0;
    }

    List<User> friendsOf(User u) {
        List<User> list = new ArrayList<>();
        for (User other : users.values()) {
            if (other != u && isFriend(u, other)) list.add(other);
        }
        return list;
    }

    // ---- 对局 ----

    Match newMatch(String gameId, User a, User b) {
        Match m = new Match();
        m.pkId = String.valueOf(matches.size() + 1);
        m.gameId = gameId;
        m.a = a;
        m.b = b;
        m.time = System.currentTimeMillis();
        matches.put(m.pkId, m);
        return m;
    }

    // ---- 点赞 ----

    Like like(User from, User to, String gid) {
        for (Like l : likes) {
            if (l.from == from && l.to == to && l.gid.equals(gid)) return l;
        }
        return null;
    }

    int likesOf(User u, String gid) {
        int n = 0;
        for (Like l : likes) {
            if (l.to == u && (gid == null || l.gid.equals(gid))) n++;
        }
        return n;
    }

    // ---- 积分与排名 ----

    int points(User u, String gameId) {
        if (gameId != null) {
            Integer p = u.points.get(gameId);
            return p == null ? 0 : p;
        }
        int sum = 0;
        for (int p : u.points.values()) sum += p;
        return sum;
    }

    /** 按积分排好的榜单（只含有积分的玩家）；gameId 为 null 时是总榜 */
    List<User> ranking(String gameId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (points(u, gameId) > 0) list.add(u);
        }
        Collections.sort(list, (x, y) -> points(y, gameId) - points(x, gameId));
        return list;
    }

    /** 名次，从 1 开始；未上榜为 0 */
    int rank(User u, String gameId) {
        return ranking(gameId).indexOf(u) + 1;
    }

    /** 对局双方都有成绩后结算：胜 +20 分，负 -10 分（不低于 0），平 +5 分；挑战赛赢家拿走双方押的金币 */
    void finish(Match m) {
        if (m.finished || m.aScore == null || m.bScore == null) return;
        m.finished = true;
        int cmp = Integer.compare(m.aScore, m.bScore);
        settle(m, m.a, cmp);
        settle(m, m.b, -cmp);
    }

    private void settle(Match m, User u, int cmp) {
        int oldRank = rank(u, m.gameId);
        int before = points(u, m.gameId);
        int after = Math.max(0, before + (cmp > 0 ? 20 : cmp < 0 ? -10 : 5));
        u.points.put(m.gameId, after);
        int coin = 0;
        if (m.orderId != null) {
            coin = cmp > 0 ? (int) (m.expendCoin * 2) : cmp == 0 ? (int) m.expendCoin : 0;
            u.cons += coin;
            if (coin != 0) pushCoins(u);
        }
        u.exp += cmp > 0 ? 20 : 10;
        count(u, "match");
        count(u, "match:" + m.gameId);
        if (cmp > 0) {
            count(u, "win");
            count(u, "win:" + m.gameId);
        }
        int newRank = rank(u, m.gameId);
        int rise = oldRank == 0 ? 0 : oldRank - newRank;
        m.results.put(u.id, new int[]{after - before, after, coin, rise});
    }
}
