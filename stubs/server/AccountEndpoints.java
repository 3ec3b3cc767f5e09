// Stand-in for the game backend's account endpoints: SMS and platform login, session check, profiles, profile update, achievements, likes, standings and match history.
package server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import static server.Views.obj;

class AccountEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey loginKey;

    static void register(StandInServer server, final State s) {
        server.route("/global/sendLoginSms.json", r -> {
            String phone = r.need("phoneNumber");
            if (!phone.matches("1\\d{10}")) throw new Request.Fail(1004, "手机号格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
            return obj("phone", phone);
        });
        server.route("/users/loginMobile.json", r -> {
            String phone = r.need("phone");
            String[] sent = s.smsCodes.get(phone);
            if (sent == null || !sent[0].equals(r.get("code"))
                    || System.currentTimeMillis() - Long.parseLong(sent[1]) > 10 * 60000L) {
                throw new Request.Fail(1005, "验证码错误或已过期");
            }
            s.smsCodes.remove(phone);
            State.User u = null;
            for (State.User each : s.users.values()) {
                if (phone.equals(each.phone)) u = each;
            }
            if (u == null) {
                u = newAccount(s, 1);
                u.phone = phone;
            }
            return loginReply(s, u, s.login(u));
        });
        server.route("/users/loginPlatform.json", r -> {
            int type = r.getInt("type", 0);
            if (type != 2 && type != 3) throw new Request.Fail(1004, "不支持的登录方式");
            String key = type + ":" + decrypt(r.need("openid"));
            State.User u = null;
            for (State.User each : s.users.values()) {
                if (key.equals(each.platformKey)) u = each;
            }
            if (u == null) {
                u = newAccount(s, type);
                u.platformKey = key;
                u.nickname = r.get("nickname");
                u.avatar = r.get("avatar");
                u.gender = "1".equals(r.get("gender")) ? 0 : "2".equals(r.get("gender")) ? 1 : -1;
            }
            return loginReply(s, u, s.login(u));
        });
        server.route("/users/checkLogin.json", r -> loginReply(s, r.user(), null));
        server.route("/users/profile.json", r -> {
            State.User me = r.user();
            State.User u = r.get("uid") == null ? me : r.userParam("uid");
            Map<String, Object> info = Views.user(s, u, me);
            return obj("userInfo", info, "friendStatus", info.get("friendStatus"), "achvCount", info.get("achvCount"));
        });
        server.route("/users/multProfile.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : r.need("uids").split(",")) {
                State.User u = s.user(id.trim());
                if (u != null) list.add(Views.user(s, u, me));
            }
            return list;
        });
        server.route("/users/update.json", r -> {
            State.User u = r.user();
            String nickname = r.get("nickname");
            if (nickname != null) {
                if (nickname.trim().isEmpty() || nickname.getBytes(StandardCharsets.UTF_8).length > 24) {
                    throw new Request.Fail(1006, "昵称不能为空，且不超过 24 个字节");
                }
                u.nickname = nickname;
            }
            if (r.get("gender") != null) {
                int gender = r.getInt("gender", -1);
                if (gender != 0 && gender != 1) throw new Request.Fail(1006, "性别不正确");
                u.gender = gender;
            }
            if (r.get("signature") != null) {
                if (r.get("signature").length() > 30) throw new Request.Fail(1006, "签名不超过 30 个字");
                u.signature = r.get("signature");
            }
            if (r.get("birthday") != null) {
                if (!r.get("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new Request.Fail(1006, "生日格式不正确");
                u.birthday = r.get("birthday");
            }
            if (r.get("avatar") != null) u.avatar = r.get("avatar");
            if (r.get("province") != null) u.province = r.get("province");
            if (r.get("city") != null) u.city = r.get("city");
            return Views.user(s, u, u);
        });
        server.route("/users/choiceInterest.json", r -> {
            State.User u = r.user();
            for (String id : r.need("tagIds").split(",")) {
                if (!id.trim().matches("[1-9]") || Integer.parseInt(id.trim()) > Catalog.TAGS.length) {
                    throw new Request.Fail(1008, "兴趣标签不存在");
                }
            }
            // 选完兴趣标签，新手引导结束
            u.needSelectTag = 0;
            u.needPlayGame = 0;
            return Views.user(s, u, u);
        });
        server.route("/users/achvList.json", r -> {
            State.User me = r.user();
            State.User u = r.get("uid") == null ? me : r.userParam("uid");
            List<Map<String, Object>> games = new ArrayList<>();
            for (Catalog.Game g : Catalog.GAMES) {
                if (s.total(u, "match:" + g.id) > 0 || u.last.containsKey(g.id)) games.add(Views.game(s, g, u));
            }
            return obj("achv", Views.achievements(s, u), "game", games, "friendStatus", s.friendStatus(me, u));
        });
        server.route("/users/achv.json", r -> {
            State.User u = r.user();
            String id = r.need("achvId");
            for (Map<String, Object> a : Views.achievements(s, u)) {
                if (id.equals(a.get("achvId"))) {
                    if ((Integer) a.get("status") == 0) throw new Request.Fail(1007, "还没有获得这个成就");
                    u.achvSeen.add(id);
                    a.put("status", 2);
                    return a;
                }
            }
            throw new Request.Fail(1007, "成就不存在");
        });
        server.route("/users/like.json", r -> {
            State.User me = r.user();
            State.User to = r.userParam("uid");
            String gid = r.get("gid") == null ? "0" : r.get("gid");
            State.Like like = s.like(me, to, gid);
            if ("2".equals(r.get("type"))) {
                if (like != null) {
                    s.likes.remove(like);
                    to.charm = Math.max(0, to.charm - 1);
                }
            } else if (like == null) {
                like = new State.Like();
                like.from = me;
                like.to = to;
                like.gid = gid;
                like.time = System.currentTimeMillis();
                s.likes.add(like);
                to.charm++;
                s.count(me, "like");
            }
            return obj("likes", s.likesOf(to, gid), "is_like", s.like(me, to, gid) != null ? "1" : "0");
        });
        server.route("/users/likeList.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Like l : s.likes) {
                if (l.to != me) continue;
                Map<String, Object> item = Views.user(s, l.from, me);
                item.put("time", State.date(l.time));
                list.add(0, item);
            }
            return page(list, r.getInt("page", 1));
        });
        server.route("/game/gameStandings.json", r -> {
            State.User me = r.user();
            State.User u = r.get("uid") == null ? me : r.userParam("uid");
            List<Map<String, Object>> games = new ArrayList<>();
            for (Catalog.Game g : Catalog.GAMES) {
                int times = s.total(u, "match:" + g.id);
                if (times == 0) continue;
                games.add(obj("game_id", g.id, "name", g.name, "icon", s.img("game/" + g.id + "_icon"),
                        "total_times", String.valueOf(times), "win_rate", rate(s.total(u, "win:" + g.id), times),
                        "rank", s.rank(u, g.id)));
            }
            Collections.sort(games, (a, b) -> Integer.parseInt((String) b.get("total_times")) - Integer.parseInt((String) a.get("total_times")));
            int count = r.getInt("count", 0);
            if (count > 0 && games.size() > count) games = games.subList(0, count);
            int total = s.total(u, "match");
            return obj("win_rate", rate(s.total(u, "win"), total), "total_times", total, "gameData", games);
        });
        server.route("/game/gameHistory.json", r -> {
            State.User me = r.user();
            State.User u = r.get("uid") == null ? me : r.userParam("uid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Match m : s.matches.values()) {
                if (!m.finished || (m.a != u && m.b != u)) continue;
                int mine = m.a == u ? m.aScore : m.bScore, theirs = m.a == u ? m.bScore : m.aScore;
                list.add(0, obj("id", m.pkId, "fightGame", Catalog.game(m.gameId).name,
                        "result", mine > theirs ? 1 : mine < theirs ? 0 : 2, "fightTime", m.time,
                        "myUserInfo", Views.user(s, u, me), "fightUserInfo", Views.user(s, m.other(u), me)));
            }
            return page(list, r.getInt("page", 1));
        });
    }

    private static State.User newAccount(State s, int platform) {
        State.User u = s.newUser();
        u.platform = platform;
        u.needSelectTag = 1;
        u.needPlayGame = 1;
        u.needWelcomeAnim = 1;
        return u;
    }

    /** 登录类接口的 data：{token, userInfo, imSdk}；checkLogin 不换 token。欢迎动画只在建号时下发一次 */
    private static Map<String, Object> loginReply(State s, State.User u, String token) {
        Map<String, Object> reply = obj("userInfo", Views.user(s, u, u), "imSdk", obj("accountType", "0",
                "appidAt3rd", "0", "identifier", u.id, "sdkAppId", "0", "userSig", Request.md5("im|" + u.id + "|" + u.gameToken)));
        if (token != null) reply.put("token", token);
        u.needWelcomeAnim = 0;
        return reply;
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * 10);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    private static String rate(int wins, int total) {
        return (total == 0 ? 0 : wins * 100 / total) + "%";
    }

    /** 客户端用 assets/login_public_key.txt 的公钥 RSA 加密再 Base64 的 id，服务端用私钥解开 */
    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, loginKey());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Request.Fail(1004, "登录信息无效");
        }
    }

    private static synchronized PrivateKey loginKey() throws Exception {
        if (loginKey == null) {
            // 私钥文件在类路径上（server/login_private_key.pem）或工程目录的 stubs/server 下
            byte[] pem;
            try (InputStream in = AccountEndpoints.class.getResourceAsStream("login_private_key.pem")) {
                pem = in != null ? Request.readAll(in) : Files.readAllBytes(Paths.get("stubs/server/login_private_key.pem"));
            }
            String text = new String(pem, StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            loginKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
        }
        return loginKey;
    }
}
