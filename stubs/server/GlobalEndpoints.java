// Stand-in for the game backend's global endpoints: version check, global config, server time, launch ad, tags, user protocol, image upload.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.Views.obj;

class GlobalEndpoints {

    static final String VERSION_NAME = "1.0.0";

    static void register(StandInServer server, final State s) {
        server.route("/versions/info.json", r -> {
            // 客户端的 versionCode 在 User-Agent 的 buildVersion= 里
            String ua = String.valueOf(r.exchange.getRequestHeaders().getFirst("User-Agent"));
            int i = ua.indexOf("buildVersion=");
            int build = s.versionCode;
            if (i >= 0) {
                try {
                    build = Integer.parseInt(ua.substring(i + 13).split("&")[0].trim());
                } catch (NumberFormatException ignored) {
                }
            }
            return obj("version_min", String.valueOf(s.versionMin), "version_code", String.valueOf(s.versionCode),
                    "version_name", VERSION_NAME, "descript", "修复了一些问题", "is_enforce", build < s.versionMin ? 1 : 0,
                    "state", build < s.versionCode, "redirect_url", s.baseUrl + "/page/protocol.html");
        });
        server.route("/global/config.json", r -> obj(
                "report", obj("url", s.baseUrl + "/"),
                "h5Game", obj("matchUrl", s.baseUrl + "/match/search.json"),
                "bChatRoom", obj("danmaku", s.baseUrl + "/street/danmakuList.json"),
                "assistantInfo", obj("nickname", "小助手", "avatar", s.img("assistant")),
                "invite", obj("friend_url", s.baseUrl + "/page/invite.html?from=app"),
                "userProtocol", s.baseUrl + "/page/protocol.html",
                "copyright", obj("company", "替身服务器", "reserved", "All Rights Reserved"),
                "h5Activity", obj("infoUrl", s.baseUrl + "/page/activity.html")));
        server.route("/global/getServerTime.json", r -> obj("time", System.currentTimeMillis() / 1000));
        server.route("/global/userProtocol.json", r -> s.baseUrl + "/page/protocol.html");
        server.route("/global/startShowAd.json", r -> {
            // 开屏广告每个用户每天只下发一次
            State.User u = r.optUser();
            if (u == null || State.today().equals(u.adDate)) return new ArrayList<>();
            u.adDate = State.today();
            return Collections.singletonList(obj("icon", s.img("ad/11_icon"), "cover", s.img("ad/11"),
                    "width", 600, "height", 800, "schema", s.baseUrl + "/page/activity.html?id=11"));
        });
        server.route("/tags/lists.json", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            if (r.getInt("type", 1) == 1) {
                for (int i = 0; i < Catalog.TAGS.length; i++) {
                    list.add(obj("tagId", String.valueOf(i + 1), "name", Catalog.TAGS[i],
                            "title", "喜欢" + Catalog.TAGS[i], "icon", s.img("tag/" + (i + 1))));
                }
            }
            return list;
        });
        server.route("/global/uploadImg.json", r -> {
            r.user();
            byte[] bytes = r.files.get("fileData");
            if (bytes == null || bytes.length == 0) throw new Request.Fail(1002, "没有收到图片");
            String type = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? "image/png"
                    : bytes.length > 2 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xd8 ? "image/jpeg"
                    : bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' ? "image/gif" : "application/octet-stream";
            State.Upload up = new State.Upload();
            up.bytes = bytes;
            up.type = type;
            String name = (s.uploads.size() + 1) + (type.startsWith("image/") ? "." + type.substring(6) : "");
            s.uploads.put(name, up);
            return obj("imgurl", s.baseUrl + "/upload/" + name);
        });
    }
}
