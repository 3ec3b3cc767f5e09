// Stand-in for the game backend's file hosting: image URLs (a tiny PNG), uploaded images, the H5 game page and zip, and the web pages the config names.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class StaticFiles {

    /** 1x1 PNG，/img/ 下的图片（游戏图除外）都返回它 */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static final Map<String, byte[]> ZIPS = new HashMap<>();

    /** 一份文件：类型和内容 */
    static class File {
        final String type;
        final byte[] bytes;

        File(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** path 对应的文件；没有时为 null */
    static File get(State s, String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/img/game/")) return new File("image/png", cover());
        if (path.startsWith("/img/")) return new File("image/png", PNG);
        if (path.startsWith("/upload/")) {
            State.Upload up = s.uploads.get(path.substring(8));
            return up == null ? null : new File(up.type, up.bytes);
        }
        if (path.startsWith("/h5/")) {
            String rest = path.substring(4);
            if (rest.endsWith(".zip") && Catalog.game(rest.substring(0, rest.length() - 4)) != null) {
                return new File("application/zip", zip(s, rest.substring(0, rest.length() - 4)));
            }
            String[] parts = rest.split("/");
            if (parts.length == 2 && parts[1].equals("index.html") && Catalog.game(parts[0]) != null) {
                return html(h5Page(s, Catalog.game(parts[0])));
            }
            return null;
        }
        if (path.equals("/page/protocol.html")) {
            return html(page("用户协议", "<p>欢迎使用本服务。注册即表示你同意文明游戏、不发布违法信息，并允许我们保存你的昵称、头像和对局记录。</p>"));
        }
        if (path.equals("/page/invite.html")) {
            String name = query.get("name");
            return html(page("好友邀请", "<p>" + escape(name == null ? "你的好友" : name) + " 邀请你一起来玩。</p>"));
        }
        if (path.equals("/page/activity.html")) {
            Catalog.Activity a = Catalog.activity(String.valueOf(query.get("id")));
            if (a == null) return null;
            // 免费活动的页面脚本开一局对战（H5ToApp.startActivityGame）
            String start = a.mode == 2 ? "" : "<button onclick='H5ToApp.startActivityGame(JSON.stringify({gameType:2,gamebleId:\""
                    + Catalog.pvpGames().get(0).id + "\"}))'>开始对战</button>";
            return html(page(a.title, "<p>" + escape(a.subhead) + "</p>" + start));
        }
        return null;
    }

    private static byte[] cover;

    /** 游戏图（封面等）：90x160 的渐变 PNG；app 存成文件的封面要大于 100 字节才算有效 */
    private static synchronized byte[] cover() throws IOException {
        if (cover == null) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(90, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 160; y++) {
                for (int x = 0; x < 90; x++) img.setRGB(x, y, (x * 2 << 16) | (y << 8) | 0x80);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            cover = out.toByteArray();
        }
        return cover;
    }

    static String h5Md5(State s, String gameId) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(zip(s, gameId))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 游戏包：根目录一个 index.html（页面里写着本服务的地址，所以按地址缓存） */
    private static synchronized byte[] zip(State s, String gameId) throws IOException {
        byte[] zip = ZIPS.get(s.baseUrl + gameId);
        if (zip == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zos = new ZipOutputStream(out);
            ZipEntry entry = new ZipEntry("index.html");
            entry.setTime(0);
            zos.putNextEntry(entry);
            zos.write(h5Page(s, Catalog.game(gameId)).getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
            zos.close();
            zip = out.toByteArray();
            ZIPS.put(s.baseUrl + gameId, zip);
        }
        return zip;
    }

    /**
     * 一个很小的 H5 游戏：点按钮得分，点“结束”把得分（带 app 注入的 myToken）POST 到 /h5/score.json。
     * 实现客户端会调用的 gameInfo / userInfo / otherGameToken 等函数，并回调 H5ToApp。
     */
    private static String h5Page(State s, Catalog.Game g) {
        return page(g.name, "<p id='who'></p><p>得分 <b id='score'>0</b> " + g.scoreUnit + "</p>"
                + "<button onclick='score++;show()'>得分</button> <button onclick='finish()'>结束</button>"
                + "<script>var score=0,info={};"
                + "function app(){return window.H5ToApp||{};}"
                + "function show(){document.getElementById('score').innerHTML=score;}"
                + "function gameInfo(s){info=JSON.parse(s);if(app().h5GameDidEnterScene)app().h5GameDidEnterScene();"
                + "if(info.showsettle&&app().h5GameMyselfPos)app().h5GameMyselfPos(1);}"
                + "function userInfo(s){document.getElementById('who').innerHTML=JSON.parse(s).name||'';}"
                + "function otherGameToken(s){info.other=JSON.parse(s);}"
                + "function reqOAuthHeader(s){} function notifyH5Game(s){} function enableCPGameAudioEffect(s){}"
                + "function playGameAgain(){score=0;show();} function exitCPGame(){if(app().exitH5Game)app().exitH5Game();}"
                + "function finish(){var x=new XMLHttpRequest();x.open('POST','" + s.baseUrl + "/h5/score.json');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.send('gameToken='+encodeURIComponent(info.myToken||'')+'&gameId=" + g.id + "&score='+score);}"
                + "if(app().h5GameLoadCompleted)app().h5GameLoadCompleted();</script>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
    }

    private static File html(String text) {
        return new File("text/html;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
