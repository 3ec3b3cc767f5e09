/*
 * Adapts the Agora worker thread to the VoiceEngine interface. Room joins and leaves and mic and
 * speaker control go straight to the worker thread's RTC engine, while engine callbacks are
 * translated into VoiceEventListener calls. initialize must run before any other method, since it
 * fills workerThread, audioManager and handler and registers this object for callbacks; release
 * unregisters it. User-offline events are delayed one second through a Handler before they reach
 * the listener and the EventBus.
 */
package com.sydanex.weplay.store.voice.agora;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.manager.UserManager;

import io.agora.openacall.model.AGEventHandler;
import io.agora.openacall.model.WorkerThread;
import io.agora.rtc.IRtcEngineEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class AgoraVoiceEngine implements VoiceEngine, AGEventHandler {
    private static final String TAG = "a";

    WorkerThread workerThread;
    AudioManager audioManager;
    String roomName;
    long joinTimeMillis;

    VoiceEventListener eventListener;

    @Override
    public int initialize() {
        Logger.d(TAG, "init");
        WePlayGameApplication app = WePlayGameApplication.instance;
        workerThread = app.getWorkerThread();
        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        workerThread.eventHandler().addEventHandler(this);

        // Handler() binds to the looper of the thread calling initialize, so delayed offline
        // messages are delivered on that thread.
        handler = new UserOfflineHandler(this);
        return 0;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.d(TAG, "onJoinChannelSuccess:" + uid);
        // Only joins by other users are forwarded here, with fromMine false; the local user's own
        // join is ignored.
        if (UserManager.getUserIdAsInt() != uid) {
            if (eventListener != null) {
                eventListener.onJoinedChannel(uid, false);
            }
        }
    }

    UserOfflineHandler handler;

    @Override
    public void onUserOffline(int uid, int reason) {
        Message msg = new Message();
        msg.arg1 = 0;
        msg.arg2 = uid;
        // arg2 carries the uid; the reason is not passed on, and the listener later receives type
        // 0.
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onExtraCallback(final int type, final Object... data) {
        // data must have at least one element; types 20 and 21 also read a boolean from data[1],
        // and each element is cast to the type shown.
        if (eventListener == null || data == null || data.length <= 0) {
            return;
        }
        if (type == 19) {
            int uid = (int) data[0];
            eventListener.onSpeakingUser(uid);
        } else if (type == 20) {
            eventListener.onRemoteMuteChanged((int) data[0], (boolean) data[1]);
        } else if (type == 8) {
            eventListener.onAudioVolume((IRtcEngineEventHandler.AudioVolumeInfo[]) data[0]);
        } else if (type == 21) {
            eventListener.onJoinedChannel((int) data[0], (boolean) data[1]);
        }
    }

    @Override
    public void clearListener() {
        eventListener = null;
    }

    @Override
    public void release() {
        Logger.d(TAG, "release");
        eventListener = null;
        workerThread.eventHandler().removeEventHandler(this);
        // Leaves speakerphone on unless a wired headset is plugged in and unmutes all remote
        // streams, so the audio ends in the state enableSpeaker sets.
        enableSpeaker();
    }

    @Override
    public int joinRoom(String roomName) {
        Logger.d(TAG, "joinRoom:" + roomName);
        // roomName is stored before the empty check, so an empty name replaces the previous one
        // and quitRoom then skips leaving any channel.
        this.roomName = roomName;
        if (TextUtils.isEmpty(roomName)) {
            Logger.e("AgoraEngine", "roomName can not be null");
            return -1;
        }
        // elapsedRealtime counts from boot and keeps running in deep sleep, so this value can only
        // be compared with other elapsedRealtime readings.
        joinTimeMillis = SystemClock.elapsedRealtime();
        workerThread.getRtcEngine().setClientRole(1, "");
        workerThread.joinChannel(roomName, UserManager.getUserIdAsInt());
        return 0;
    }

    @Override
    public int quitRoom() {
        Logger.d(TAG, "quitRoom");
        if (!TextUtils.isEmpty(roomName)) {
            workerThread.leaveChannel(roomName);
        }
        return 0;
    }

    @Override
    public int openMic() {
        // The client role is set again before unmuting; only the result of the mute call is
        // returned.
        int role = workerThread.getRtcEngine().setClientRole(1, "");
        Logger.d(TAG, "setClientRole:" + role);
        int code = workerThread.getRtcEngine().muteLocalAudioStream(false);
        Logger.d(TAG, "openMic:" + code);
        return code;
    }

    @Override
    public int closeMic() {
        return workerThread.getRtcEngine().muteLocalAudioStream(true);
    }

    @Override
    public int enableSpeaker() {
        workerThread.getRtcEngine().setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());
        return workerThread.getRtcEngine().muteAllRemoteAudioStreams(false);
    }

    @Override
    public int muteRemoteAudio() {
        return workerThread.getRtcEngine().muteAllRemoteAudioStreams(true);
    }

    @Override
    public void setEventListener(VoiceEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public long getJoinTimeMillis() {
        return joinTimeMillis;
    }

    static class UserOfflineHandler extends Handler {
        /**
         * A weak reference lets the engine be garbage-collected while a delayed message is still
         * queued.
         */
        WeakReference<AgoraVoiceEngine> engineRef;

        public UserOfflineHandler(AgoraVoiceEngine engine) {
            engineRef = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AgoraVoiceEngine engine = engineRef.get();
            if (engine != null && engine.eventListener != null) {
                //回调用户离开房间
                engine.eventListener.onUserOffline(msg.arg2, 0);
                Logger.d(TAG, "onUserOffline:" + msg.arg2);
            }
            Logger.d(TAG, "EventBus onUserOffline");
            // Posted on every offline message, even when the engine is gone or has no listener.
            EventBus.getDefault().post(new BusEvent(6, 0));
        }
    }
}
