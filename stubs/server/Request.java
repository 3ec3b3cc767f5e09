// Stand-in for the game backend's request layer: query, form and multipart parameters, and the OAuth token header.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class Request {

    /** 业务失败：回复 {c: code, msg} */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int NOT_LOGGED_IN = 1001;

    final String method, path;
    final HttpExchange exchange;
    final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private final State state;

    Request(HttpExchange exchange, State state) throws IOException {
        this.exchange = exchange;
        this.state = state;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        body = readAll(in);
        parseQuery(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    String get(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    String need(String key) {
        String v = get(key);
        if (v == null) throw new Fail(1002, "缺少参数 " + key);
        return v;
    }

    int getInt(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** 请求头 Authorization: OAuth token=T&timestamp=MS&sign=md5(MS&weplay&T) 对应的用户；没有时为 null */
    State.User optUser() {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OAuth ")) return null;
        Map<String, String> fields = new HashMap<>();
        for (String part : auth.substring(6).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) fields.put(part.substring(0, eq), part.substring(eq + 1));
        }
        String token = fields.get("token");
        if (token == null || !md5(fields.get("timestamp") + "&weplay&" + token).equals(fields.get("sign"))) {
            return null;
        }
        State.User u = state.tokens.get(token);
        if (u != null) u.lastSeen = System.currentTimeMillis();
        return u;
    }

    State.User user() {
        State.User u = optUser();
        if (u == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
        return u;
    }

    /** 参数里的用户 id 对应的用户，不存在时失败 */
    State.User userParam(String key) {
        State.User u = state.user(need(key));
        if (u == null) throw new Fail(1003, "用户不存在");
        return u;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseQuery(String query) throws UnsupportedEncodingException {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data：带 filename 的段放进 files，其余放进 params */
    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, content);
                    int ct = headers.toLowerCase().indexOf("content-type:");
                    if (ct >= 0) fileTypes.put(name, headers.substring(ct + 13).split("\r\n")[0].trim());
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String mark = " " + key + "=\"";
        int i = headers.indexOf(mark);
        if (i < 0) mark = ";" + key + "=\"";
        i = headers.indexOf(mark);
        if (i < 0) return null;
        int end = headers.indexOf('"', i + mark.length());
        return end < 0 ? null : headers.substring(i + mark.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
