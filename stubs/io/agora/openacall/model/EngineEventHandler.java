// Stand-in for the Agora OpenACall sample's engine event holder: passes the engine's callbacks to each AGEventHandler.
package io.agora.openacall.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public class EngineEventHandler {

    private final CopyOnWriteArrayList<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(AGEventHandler handler) {
        handlers.addIfAbsent(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        handlers.remove(handler);
    }

    /** Given to the RtcEngine; a remote user's events can be fed in here too. */
    public final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_USER_JOINED, uid, false);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            for (AGEventHandler handler : handlers) {
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_USER_AUDIO_MUTED, uid, muted);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            for (AGEventHandler handler : handlers) {
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AUDIO_VOLUME, (Object) speakers);
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            for (AGEventHandler handler : handlers) {
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_ACTIVE_SPEAKER, uid);
            }
        }
    };
}
