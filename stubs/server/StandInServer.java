// Stand-in for the game's backend server: an in-memory HTTP server on loopback answering the app's endpoints with {c, msg, data}.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 用法：StandInServer.start() 在回环地址的空闲端口启动；把 System 属性 weplay.baseUrl 设为 baseUrl()，
 * calbedex.baseUrl 设为 baseUrl()（统计上报 POST 到根地址）。接口的回复都由请求和内存状态算出。
 */
public class StandInServer {

    interface Endpoint {
        Object call(Request r) throws Exception;
    }

    private final HttpServer http;
    private final String baseUrl;
    private final State state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    private StandInServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        String host = loopback instanceof Inet6Address ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        baseUrl = "http://" + host + ":" + http.getAddress().getPort();
        state = new State(baseUrl);
        GlobalEndpoints.register(this, state);
        AccountEndpoints.register(this, state);
        SocialEndpoints.register(this, state);
        GameEndpoints.register(this, state);
        StreetEndpoints.register(this, state);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request r = new Request(exchange, state);
            Endpoint endpoint = routes.get(r.path);
            if (endpoint != null) {
                Map<String, Object> reply;
                synchronized (state) {
                    state.putParams(r.path, r.params);
                    try {
                        Request.Fail failure = state.takeFailure(r.path);
                        if (failure != null) throw failure;
                        reply = Views.obj("c", 0, "msg", "", "data", endpoint.call(r));
                    } catch (Request.Fail f) {
                        reply = Views.obj("c", f.code, "msg", f.getMessage());
                    }
                }
                send(exchange, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (r.path.equals("/") && r.method.equals("POST")) {
                // 统计 SDK 的上报：每行一条记录，字段用 | 分隔
                if (state.addReport(new String(r.body, StandardCharsets.UTF_8))) {
                    send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 503, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                StaticFiles.File file;
                synchronized (state) {
                    file = StaticFiles.get(state, r.path, r.params);
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.type, file.bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
