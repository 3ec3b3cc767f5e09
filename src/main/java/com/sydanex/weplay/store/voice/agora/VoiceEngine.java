/*
 * Contract for a voice-chat engine that initializes, joins and quits rooms, toggles mic and remote
 * audio, and relays events to one listener.
 */
package com.sydanex.weplay.store.voice.agora;

public interface VoiceEngine {

    int initialize();

    int joinRoom(String roomName);

    void setEventListener(VoiceEventListener eventListener);

    void clearListener();

    void release();

    int quitRoom();

    int openMic();

    int closeMic();

    int enableSpeaker();

    int muteRemoteAudio();

    long getJoinTimeMillis();
}
