// Stand-in for the game backend's social endpoints: friends and friend requests, search, recommendations, rooms, game cards and gifts.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Views.obj;

class SocialEndpoints {

    static void register(StandInServer server, final State s) {
        server.route("/friends/lists.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.User f : s.friendsOf(me)) {
                list.add(obj("userInfo", Views.user(s, f, me), "red_count", 0));
            }
            return list;
        });
        server.route("/friends/requestList.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.FriendReq q : s.requests) {
                if (q.to.equals(me.id)) {
                    list.add(0, obj("userInfo", Views.user(s, s.user(q.from), me), "create_time", q.time / 1000,
                            "pid", q.pid, "status", q.status));
                }
            }
            return list;
        });
        server.route("/notice/friend.json", r -> {
            State.User me = r.user();
            int n = 0;
            for (State.FriendReq q : s.requests) {
                if (q.status == 0 && q.to.equals(me.id)) n++;
            }
            return obj("friendRequestCount", n);
        });
        server.route("/friends/request.json", r -> {
            State.User me = r.user();
            State.User to = r.userParam("fuid");
            if (to == me) throw new Request.Fail(1010, "不能加自己为好友");
            if (s.isFriend(me, to)) throw new Request.Fail(1011, "你们已经是好友了");
            State.FriendReq theirs = s.pendingRequest(to, me);
            if (theirs != null) {
                // 对方也申请过，直接成为好友
                theirs.status = 1;
                s.makeFriends(me, to);
            } else if (s.pendingRequest(me, to) == null) {
                State.FriendReq q = new State.FriendReq();
                q.pid = String.valueOf(s.requests.size() + 1);
                q.from = me.id;
                q.to = to.id;
                q.time = System.currentTimeMillis();
                s.requests.add(q);
                // 机器人玩家立刻同意
                if (to.userType == 1) {
                    q.status = 1;
                    s.makeFriends(me, to);
                }
            }
            return obj("userInfo", Views.user(s, to, me), "friendStatus", s.friendStatus(me, to));
        });
        server.route("/friends/agreeRequest.json", r -> {
            State.User me = r.user();
            State.FriendReq q = request(s, me, r.need("pid"));
            q.status = 1;
            s.makeFriends(me, s.user(q.from));
            return obj("userInfo", Views.user(s, s.user(q.from), me), "friendStatus", 1);
        });
        server.route("/friends/delRequest.json", r -> {
            State.User me = r.user();
            s.requests.remove(request(s, me, r.need("pid")));
            return obj("pid", r.get("pid"));
        });
        server.route("/friends/userSearch.json", r -> {
            State.User me = r.user();
            String key = r.need("keywords").trim();
            State.User found = s.user(key);
            for (State.User u : s.users.values()) {
                if (found == null && u != me && u.nickname != null && u.nickname.contains(key)) found = u;
            }
            // 没找到：成功，data 为 null（客户端解析不出用户就显示空页）
            if (found == null) return null;
            int rel = s.friendStatus(me, found);
            // 0 自己，1 好友，2 已申请，3 可以加好友
            return obj("user_info", Views.user(s, found, me), "status", found == me ? 0 : rel == 0 ? 3 : rel);
        });
        server.route("/users/recommend.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.User u : s.users.values()) {
                if (u == me || s.isFriend(me, u) || list.size() == 10) continue;
                String text = u.signature != null ? u.signature : "Lv." + Views.level(u) + " 玩家";
                list.add(obj("friendStatus", s.friendStatus(me, u), "userInfo", Views.user(s, u, me), "text", text));
            }
            return list;
        });
        server.route("/users/mutualInfo.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : r.need("relationUids").split(",")) {
                State.User other = s.user(id.trim());
                if (other == null) continue;
                int win = 0, fail = 0, games = 0;
                for (State.Match m : s.matches.values()) {
                    if (!m.finished || !(m.a == me && m.b == other || m.a == other && m.b == me)) continue;
                    games++;
                    int mine = m.a == me ? m.aScore : m.bScore, theirs = m.a == me ? m.bScore : m.aScore;
                    if (mine > theirs) win++;
                    if (mine < theirs) fail++;
                }
                list.add(obj("uid", me.id, "relationUid", other.id, "win", win, "fail", fail,
                        "intimacy", games * 10 + (s.isFriend(me, other) ? 10 : 0)));
            }
            return list;
        });
        server.route("/game/lists.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            int sort = 0;
            for (Catalog.Game g : Catalog.pvpGames()) {
                Map<String, Object> info = Views.game(s, g, me);
                list.add(obj("gameId", g.id, "name", g.name, "cover", info.get("cover"), "icon", info.get("icon"),
                        "number", String.valueOf(info.get("number")), "type", String.valueOf(g.gameType),
                        "status", "1", "sort", String.valueOf(++sort), "h5Url", info.get("gameUrl")));
            }
            return obj("gameList", list);
        });
        server.route("/rooms/lists.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Room room : s.rooms.values()) {
                if (room.members.contains(me.id)) list.add(obj("roomInfo", roomInfo(room, me)));
            }
            return list;
        });
        server.route("/rooms/memberList.json", r -> {
            State.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : room(s, r).members) {
                State.User u = s.user(id);
                list.add(obj("userInfo", obj("uid", u.id, "gender", String.valueOf(u.gender), "avatar", u.avatar,
                        "nickname", u.nickname), "isFriend", s.isFriend(me, u) ? 1 : 0));
            }
            return list;
        });
        server.route("/rooms/msgNoPush.json", r -> {
            State.User me = r.user();
            State.Room room = room(s, r);
            room.msgPush.put(me.id, "0".equals(r.get("msgPush")) ? "0" : "1");
            return obj("roomInfo", roomInfo(room, me));
        });
        server.route("/rooms/enter.json", r -> {
            State.User me = r.user();
            if (r.get("roomID") != null) {
                State.Room room = room(s, r);
                room.members.add(me.id);
                return obj("roomInfo", roomInfo(room, me));
            }
            State.User other = r.userParam("receiveUid");
            return obj("userInfo", Views.user(s, other, me), "friendStatus", s.friendStatus(me, other));
        });
        server.route("/rooms/leave.json", r -> {
            r.user();
            return obj("roomID", r.get("roomID"), "receiveUid", r.get("receiveUid"));
        });
        server.route("/rooms/sendGameCard.json", r -> {
            State.User me = r.user();
            Catalog.Game g = Catalog.game(r.need("gameId"));
            if (g == null || g.gameType != 2) throw new Request.Fail(1020, "这个游戏不能邀请对战");
            State.Card card = new State.Card();
            if (r.get("roomID") != null) {
                card.roomID = room(s, r).id;
            } else {
                card.receiveUid = r.userParam("receiveUid").id;
            }
            card.taskId = "t" + (s.cards.size() + 1);
            card.gameId = g.id;
            card.sendUid = me.id;
            card.created = System.currentTimeMillis() / 1000;
            s.cards.put(card.taskId, card);
            // 单聊的名片是发送者发给接收者的一条文本消息（MsgSubType 1），双方的会话里都有
            if (card.receiveUid != null) {
                s.im(me.id, card.receiveUid, obj("MsgSubType", 1, "version", 1, "MsgContent", obj("gameCardInfo", card(s, card))));
            }
            return card(s, card);
        });
        server.route("/rooms/getGameCard.json", r -> {
            r.user();
            State.Card card = s.cards.get(r.need("taskId"));
            List<Map<String, Object>> list = new ArrayList<>();
            if (card != null) list.add(card(s, card));
            return list;
        });
        server.route("/rooms/updateGameCard.json", r -> {
            State.User me = r.user();
            State.Card card = s.cards.get(r.need("taskId"));
            if (card == null) throw new Request.Fail(1021, "邀请不存在");
            if (card.sendUid.equals(me.id)) throw new Request.Fail(1022, "不能接受自己的邀请");
            if (card.receiveUid != null && !card.receiveUid.equals(me.id)) throw new Request.Fail(1023, "这不是发给你的邀请");
            if ((Integer) card(s, card).get("gameState") != 0) throw new Request.Fail(5005, "邀请已结束");
            card.receiveUid = me.id;
            card.match = s.newMatch(card.gameId, s.user(card.sendUid), me);
            // 管理员给双方推 style 1 开局，gameToken 是各自对手的
            Map<String, Object> forSender = card(s, card);
            forSender.put("gameToken", me.gameToken);
            s.im(State.ADMIN, card.sendUid, obj("style", 1, "data", obj("gameCardInfo", forSender)));
            s.im(State.ADMIN, me.id, obj("style", 1, "data", obj("gameCardInfo", card(s, card))));
            return card(s, card);
        });
        server.route("/rooms/giftReward.json", r -> {
            State.User me = r.user();
            State.User to = r.userParam("receiveUid");
            int code = r.getInt("giftCode", 0);
            int number = r.getInt("number", 1);
            if (code < 10001 || code > 10000 + Catalog.GIFT_PRICES.length || number < 1) {
                throw new Request.Fail(1030, "礼物不存在");
            }
            int cost = Catalog.GIFT_PRICES[code - 10001] * number;
            if (me.cons < cost) throw new Request.Fail(1031, "金币不足");
            me.cons -= cost;
            to.charm += cost / 10;
            s.pushCoins(me);
            return obj("cons", me.cons, "giftCode", String.valueOf(code), "number", number);
        });
    }

    private static State.FriendReq request(State s, State.User me, String pid) {
        for (State.FriendReq q : s.requests) {
            if (q.pid.equals(pid) && q.to.equals(me.id)) return q;
        }
        throw new Request.Fail(1012, "好友申请不存在");
    }

    private static State.Room room(State s, Request r) {
        State.Room room = s.rooms.get(r.need("roomID"));
        if (room == null) throw new Request.Fail(1013, "房间不存在");
        return room;
    }

    private static Map<String, Object> roomInfo(State.Room room, State.User me) {
        String push = room.msgPush.get(me.id);
        return obj("roomID", room.id, "roomName", room.name, "roomIcon", "", "imGroupID", room.imGroupID,
                "msgPush", push == null ? "1" : push);
    }

    /** ChatGameCardInfo：0 待接受（30 秒内），1 已失效，2 已开始，3 已结束 */
    static Map<String, Object> card(State s, State.Card card) {
        Catalog.Game g = Catalog.game(card.gameId);
        Map<String, Object> game = Views.game(s, g, null);
        int state = card.match == null ? (System.currentTimeMillis() / 1000 - card.created >= 30 ? 1 : 0)
                : card.match.finished ? 3 : 2;
        String winUid = null;
        if (state == 3 && !card.match.aScore.equals(card.match.bScore)) {
            winUid = (card.match.aScore > card.match.bScore ? card.match.a : card.match.b).id;
        }
        return obj("taskId", card.taskId, "gameId", g.id, "gamePkId", card.match == null ? null : card.match.pkId,
                "gameName", g.name, "gameCover", game.get("cover"), "receiveUid", card.receiveUid, "roomID", card.roomID,
                "sendUid", card.sendUid, "gameState", state, "created", card.created, "updated", null,
                "h5Version", game.get("h5Version"), "gameToken", s.user(card.sendUid).gameToken,
                "gameH5Url", game.get("gameUrl"), "h5Md5", game.get("h5Md5"), "h5Down", game.get("h5Down"), "winUid", winUid);
    }
}
