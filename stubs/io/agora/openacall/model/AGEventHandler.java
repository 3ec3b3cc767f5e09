// Stand-in for the Agora OpenACall sample's AGEventHandler: the events the app's voice engine receives.
package io.agora.openacall.model;

public interface AGEventHandler {

    /** data: AudioVolumeInfo[] */
    int EVENT_TYPE_ON_AUDIO_VOLUME = 8;
    /** data: uid */
    int EVENT_TYPE_ON_ACTIVE_SPEAKER = 19;
    /** data: uid, muted */
    int EVENT_TYPE_ON_USER_AUDIO_MUTED = 20;
    /** data: uid, fromMine */
    int EVENT_TYPE_ON_USER_JOINED = 21;

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);
}
