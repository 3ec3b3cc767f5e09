/*
 * Runs a singleton local server on port 5050 that is given a game directory path and reports its
 * address through a ServerListener. startGameService stores the path and listener, then
 * startServer builds the server if none is running. The address is reported either directly after
 * building or from the start callback in serverListener. An error callback triggers one further
 * startServer call, guarded by the stopped flag, which nothing shown resets.
 */
package com.sydanex.weplay.store.server;

import com.gsd.talvetro.weplay.util.Logger;
import com.yanzhenjie.andserver.c.b_2;
import com.yanzhenjie.andserver.f_2;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class LocalGameServer {
    public static final String TAG = "com.sydanex.weplay.store.e.a";
    private static final Pattern IP_PATTERN = Pattern.compile("^(([0-9]|[1-9][0-9]|1[0-9]{2}"
            + "|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]"
            + "{2}|2[0-4][0-9]|25[0-5])$");
    private static LocalGameServer instance = new LocalGameServer();
    private f_2 server;
    private String gamePath;
    private ServerListener listener;
    private boolean stopped = false;

    public static LocalGameServer getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return server != null && server.b();
    }

    public void startGameService(String path, ServerListener listener) {
        gamePath = path;
        this.listener = listener;
        Logger.d(TAG, "startGameService:" + gamePath);
        startServer();
    }

    public void startServer() {

        // Returns silently when the game path does not exist, so the listener is never called in
        // that case.
        if (!new File(gamePath).exists()) {
            return;
        }

        int serverPort = 5050;
        if (!isRunning()) {
            // The builder receives the address from getLocalAddress (possibly null), port 5050, a
            // ten-second duration, an object built from gamePath, another object, and
            // serverListener.
            server = com.yanzhenjie.andserver.a_2.a()
                    .a(getLocalAddress())
                    .a(serverPort)
                    .a(10, TimeUnit.SECONDS)
                    .a(new com.yanzhenjie.andserver.i.b_2(gamePath))
                    .a(new b_2())
                    .a(serverListener)
                    .a();
        }

        // This branch reports the bare host address with no port, while the start callback appends
        // ":5050".
        if (server.b()) {
            String hostAddress = server.d().getHostAddress();
            listener.onAddress(hostAddress);
        } else {
            server.c();
        }
    }

    /**
     * Walks every network interface and returns the first address that is both a loopback address
     * and a dotted IPv4 string, such as 127.0.0.1. Returns null when none matches or when the
     * interfaces cannot be listed.
     */
    public static InetAddress getLocalAddress() {
        Enumeration<NetworkInterface> nifs = null;
        try {
            nifs = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (nifs != null) {
            while (nifs.hasMoreElements()) {
                NetworkInterface nif = nifs.nextElement();
                // 获得与该网络接口绑定的 IP 地址
                Enumeration<InetAddress> addresses = nif.getInetAddresses();
                if (addresses != null) {
                    while (addresses.hasMoreElements()) {
                        InetAddress addr = addresses.nextElement();
                        if (addr.isLoopbackAddress()
                                && isIpv4Address(addr.getHostAddress())) {
                            return addr;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static boolean isIpv4Address(String address) {
        return IP_PATTERN.matcher(address).matches();
    }

    private f_2.b_2 serverListener = new f_2.b_2() {
        /**
         * Start.
         */
        @Override
        public void a() {
            Logger.d(TAG, "andservice onStarted");
            String hostAddress = server.d().getHostAddress();
            if (listener != null) {
                listener.onAddress(hostAddress + ":" + 5050);
            }
        }

        @Override
        public void a(Exception e) {
            Logger.e(TAG, "andservice onError", e);
            // Only the first error restarts the server; a later start comes from startGameService.
            if (!stopped) {
                stopped = true;
                startServer();
            }
        }
    };

    public void clearListener() {
        this.listener = null;
    }

    public interface ServerListener {
        void onAddress(String address);
    }

}
