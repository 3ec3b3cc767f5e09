package com.sydanex.weplay.store.voice.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Callbacks from AgoraVoiceEngine. onUserOffline arrives one second after the engine event, always
 * with type 0.
 */
public interface VoiceEventListener {

    void onSpeakingUser(int uid);

    /**
     * 用户离开房间回调
     *
     * @param uid
     * @param type
     */
    void onUserOffline(int uid, int type);

    /**
     * 远端静音状态改变
     *
     * @param uid
     * @param state
     */
    void onRemoteMuteChanged(int uid, boolean state);

    void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);

    /**
     * 用户进入房间回调
     *
     * @param uid
     * @param fromMine 从用户自身回调
     */
    void onJoinedChannel(int uid, boolean fromMine);

}
