/*
 * Plays one asset file at a time through a single MediaPlayer on the music stream. Each play stops
 * and releases the previous player, then prepares a new one synchronously; pause and resume act on
 * that player, and stop or release frees it. The paused flag lets resume restart only playback
 * that pause halted, never playback that ended or failed to start.
 */
package com.sydanex.weplay.store.ui.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.gsd.talvetro.weplay.util.Logger;

/**
 * 背景音乐：播放 assets 中的音频文件
 */
public class BgmPlayer {
    private static final String TAG = "BgmPlayer";

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean paused;

    public BgmPlayer(Context context) {
        // Keeping the application context rather than the caller's avoids holding an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 播放 assets 下的音频，先停掉正在播放的
     *
     * @param assetName assets 中的文件名，如 match_search.mp3
     * @param loop      是否循环
     */
    public void play(String assetName, boolean loop) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(assetName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(loop);
            // prepare blocks the calling thread until the file is ready to play.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.error(TAG, "play " + assetName, e);
            player.release();
            return;
        }
        mediaPlayer = player;
        paused = false;
    }

    public void pause() {
        // Only a playing player is paused, so paused never becomes true for a stopped or finished
        // one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    /**
     * 只恢复被 pause 暂停的播放
     */
    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
