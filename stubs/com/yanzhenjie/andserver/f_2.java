// Stand-in for AndServer 1.x (com.yanzhenjie.andserver): obfuscated Server, a small HTTP/1.1 file server on a ServerSocket.
package com.yanzhenjie.andserver;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class f_2 {

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] pairs = {"html", "text/html; charset=utf-8", "htm", "text/html; charset=utf-8",
                "js", "application/javascript", "css", "text/css", "json", "application/json",
                "txt", "text/plain; charset=utf-8", "xml", "text/xml", "png", "image/png", "jpg", "image/jpeg",
                "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp", "svg", "image/svg+xml",
                "mp3", "audio/mpeg", "wav", "audio/wav", "ogg", "audio/ogg", "mp4", "video/mp4",
                "wasm", "application/wasm", "ttf", "font/ttf", "woff", "font/woff"};
        for (int i = 0; i < pairs.length; i += 2) {
            TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final InetAddress address;
    private final int port;
    private final int timeoutMillis;
    private final com.yanzhenjie.andserver.i.b_2 website;
    private final com.yanzhenjie.andserver.c.b_2 filter;
    private final b_2 listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ServerSocket serverSocket;
    private ExecutorService workers;

    private f_2(Builder builder) {
        address = builder.address != null ? builder.address : InetAddress.getLoopbackAddress();
        port = builder.port;
        timeoutMillis = builder.timeoutMillis;
        website = builder.website;
        filter = builder.filter;
        listener = builder.listener;
    }

    /** 混淆名：isRunning */
    public boolean b() {
        ServerSocket socket = serverSocket;
        return socket != null && !socket.isClosed();
    }

    /** 混淆名：startup，在后台线程监听，结果回调到主线程 */
    public void c() {
        if (b()) {
            return;
        }
        workers = Executors.newCachedThreadPool();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerSocket socket = null;
                boolean bound = false;
                try {
                    socket = new ServerSocket();
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(address, port));
                    serverSocket = socket;
                    bound = true;
                    post(null);
                    while (true) {
                        final Socket client = socket.accept();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    }
                } catch (IOException e) {
                    // e() 关闭时 accept 抛出的异常不算错误
                    if (!bound || serverSocket == socket) {
                        serverSocket = null;
                        closeQuietly(socket);
                        post(e);
                    }
                }
            }
        }, "AndServer").start();
    }

    /** 混淆名：getInetAddress */
    public InetAddress d() {
        return address;
    }

    /** 混淆名：shutdown */
    public void e() {
        ServerSocket socket = serverSocket;
        serverSocket = null;
        closeQuietly(socket);
        if (workers != null) {
            workers.shutdown();
        }
    }

    private void post(final Exception error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.a();
                } else {
                    listener.a(error);
                }
            }
        });
    }

    private void serve(Socket client) {
        try {
            client.setSoTimeout(timeoutMillis);
            InputStream in = new BufferedInputStream(client.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            OutputStream out = client.getOutputStream();
            String method = requestLine[0];
            // Only GET and HEAD for files are served, and any other method gets 405, while
            // AndServer also passes other methods such as POST to its registered request handlers.
            if (requestLine.length < 2 || !("GET".equals(method) || "HEAD".equals(method))) {
                respond(out, 405, "Method Not Allowed", null, null, false);
                return;
            }
            String path = requestLine[1];
            int query = path.indexOf('?');
            path = URLDecoder.decode((query >= 0 ? path.substring(0, query) : path).replace("+", "%2B"), "UTF-8");
            File file = website == null ? null : website.find(path);
            if (file == null) {
                respond(out, 404, "Not Found", null, null, false);
                return;
            }
            Map<String, String> responseHeaders = new LinkedHashMap<>();
            if (filter != null && filter.notModified(file, headers, responseHeaders)) {
                respond(out, 304, "Not Modified", responseHeaders, null, false);
                return;
            }
            String name = file.getName();
            String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
            responseHeaders.put("Content-Type", type != null ? type : "application/octet-stream");
            respond(out, 200, "OK", responseHeaders, file, "GET".equals(method));
        } catch (IOException ignored) {
            // 客户端断开或超时
        } finally {
            closeQuietly(client);
        }
    }

    private static void respond(OutputStream out, int code, String reason, Map<String, String> headers,
                                File body, boolean sendBody) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        head.append("Content-Length: ").append(body == null ? 0 : body.length()).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (body != null && sendBody) {
            InputStream in = new FileInputStream(body);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** 混淆名：ServerListener */
    public interface b_2 {
        /** onStarted */
        void a();

        /** onError */
        void a(Exception e);
    }

    public static class Builder {
        private InetAddress address;
        private int port = 8080;
        private int timeoutMillis = 10 * 1000;
        private com.yanzhenjie.andserver.i.b_2 website;
        private com.yanzhenjie.andserver.c.b_2 filter;
        private b_2 listener;

        /** inetAddress；null 时用回环地址 */
        public Builder a(InetAddress address) {
            this.address = address;
            return this;
        }

        /** port */
        public Builder a(int port) {
            this.port = port;
            return this;
        }

        /** timeout */
        public Builder a(int timeout, TimeUnit unit) {
            timeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        /** website */
        public Builder a(com.yanzhenjie.andserver.i.b_2 website) {
            this.website = website;
            return this;
        }

        /** filter */
        public Builder a(com.yanzhenjie.andserver.c.b_2 filter) {
            this.filter = filter;
            return this;
        }

        /** listener */
        public Builder a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public f_2 a() {
            return new f_2(this);
        }
    }
}
