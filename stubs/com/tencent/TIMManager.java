// Stand-in for the Tencent IM SDK 3.x TIMManager: login, conversations and listeners in the process, no network.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private TIMOfflinePushListener pushListener;
    private TIMUserConfig userConfig;
    private volatile String loginUser = "";
    /** The IM service's push: one daemon thread, so messages keep their order. */
    private final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-service");
        t.setDaemon(true);
        return t;
    });

    public static TIMManager getInstance() {
        return instance;
    }

    /** Nothing to set up: everything stays in the process. */
    public void init(android.content.Context context) {
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        pushListener = listener;
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (identifier != null && !identifier.isEmpty()) loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) return;
                if (identifier == null || identifier.isEmpty()) cb.onError(6017, "invalid identifier");
                else cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = "";
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    /** "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    private synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        String key = owner + "/" + type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer, owner);
            conversations.put(key, c);
        }
        return c;
    }

    /** The logged-in user's conversations. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations.values()) {
            if (c.owner.equals(loginUser)) list.add(c);
        }
        return list;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(loginUser + "/" + type + "/" + peer) != null;
    }

    /**
     * Test hook (no such call in the SDK): an incoming message from sender arrives in the
     * conversation (type, peer) of the logged-in user, unread, and goes to the listeners.
     */
    public void injectIncoming(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        arrive(loginUser, type, peer, sender, msg);
    }

    /**
     * The IM service's side, which a backend reaches through its REST API (openim/sendmsg, synced to
     * the sender's devices; the client SDK has no such call): fromAccount sends a text message to
     * toAccount. It lands in the C2C conversations of both accounts, the sender's copy as its own, and
     * reaches the listeners of the one logged in here 100 ms later, as a push over the network would.
     */
    public void restSendMsg(final String fromAccount, final String toAccount, final String text) {
        network.schedule(() -> post(() -> {
            arrive(fromAccount, TIMConversationType.C2C, toAccount, fromAccount, textMessage(text));
            arrive(toAccount, TIMConversationType.C2C, fromAccount, fromAccount, textMessage(text));
        }), 100, TimeUnit.MILLISECONDS);
    }

    private static TIMMessage textMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    /** A message from sender in owner's conversation (type, peer); the listeners hear it if owner is logged in. */
    private void arrive(String owner, TIMConversationType type, String peer, String sender, final TIMMessage msg) {
        msg.self = sender.equals(owner);
        msg.read = msg.self;
        msg.sender = sender;
        msg.time = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        for (int i = 0; i < msg.getElementCount(); i++) {
            // a received image comes with its sizes, as a sent one does
            if (msg.getElement(i) instanceof TIMImageElem) ((TIMImageElem) msg.getElement(i)).fill(msg.getMsgId());
        }
        msg.conversation = conversation(owner, type, peer);
        msg.conversation.add(msg);
        if (!owner.equals(loginUser)) return;
        post(new Runnable() {
            @Override
            public void run() {
                deliver(msg);
            }
        });
    }

    /** On the main thread: listeners in order, then the offline push of an incoming message. */
    void deliver(TIMMessage msg) {
        List<TIMMessage> list = Collections.singletonList(msg);
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(new ArrayList<>(list))) break;
        }
        TIMConversation c = msg.conversation;
        if (pushListener == null || msg.self || (c.getType() == TIMConversationType.Group
                && TIMGroupManager.getInstance().getReceiveMessageOpt(c.getPeer()) == TIMGroupReceiveMessageOpt.ReceiveNotNotify)) {
            return;
        }
        StringBuilder content = new StringBuilder();
        byte[] ext = null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem e = msg.getElement(i);
            if (e instanceof TIMTextElem) content.append(((TIMTextElem) e).getText());
            if (e instanceof TIMCustomElem) {
                TIMCustomElem ce = (TIMCustomElem) e;
                if (ce.getDesc() != null) content.append(ce.getDesc());
                ext = ce.getExt();
            }
        }
        pushListener.handleNotification(new TIMOfflinePushNotification(msg.getSender(), content.toString(), ext));
    }

    synchronized void post(Runnable r) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    static void readFile(final String path, final TIMValueCallBack<byte[]> cb) {
        byte[] data = null;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                data = out.toByteArray();
            } catch (Exception ignored) {
            }
        }
        final byte[] result = data;
        getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (result == null) cb.onError(6004, "file not found: " + path);
                else cb.onSuccess(result);
            }
        });
    }
}
