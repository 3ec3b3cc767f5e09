/*
 * One shared MediaPlayer for short clips. play releases whatever was playing, then prepares and
 * starts the new stream synchronously. stop runs on completion, on failure or when called, and
 * fires the listener once before clearing it.
 */
package com.gsd.talvetro.weplay.util;

import android.media.MediaPlayer;

import java.io.FileInputStream;

/**
 * 语音播放, 同时只播一段; 播完或 stop 时回调 PlayerListener.onStop
 */
public class AudioPlayer {

    public interface PlayerListener {
        void onStop();
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private PlayerListener listener;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(FileInputStream in) {
        // This stop fires and clears any listener already set, so a listener for the new clip has
        // to be set after play returns.
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(in.getFD());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.e("AudioPlayer", "play failed", e);
            stop();
        } finally {
            // Closes the stream once the player has started or failed.
            IoUtils.closeQuietly(in);
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (listener != null) {
            PlayerListener l = listener;
            listener = null;
            l.onStop();
        }
    }
}
