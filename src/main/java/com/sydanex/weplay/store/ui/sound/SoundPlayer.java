/*
 * Loads a set of sound resources into one SoundPool and plays them by their position in the loaded
 * array. loadSounds must run first, because it creates the pool and the index-to-sound map that
 * playSound reads. release frees the pool, after which playSound does nothing until loadSounds
 * runs again.
 */
package com.sydanex.weplay.store.ui.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.util.Log;
import android.util.SparseIntArray;

/**
 * 音效.
 *
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
    private static final String LOG_TAG = "c";

    // for new feature in LOLLIPOP.
    private SoundPool.Builder builder;
    private SoundPool soundPool;

    private float volume;

    public void loadSounds(Context context,  int[] ids) {
        // Every load resets volume to full, overriding an earlier setVolume call.
        volume = 1.0f;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the builder and pool are made once and then reused; the pool
            // allows 10 streams with music-stream attributes.
            if (builder == null) {
                builder = new SoundPool.Builder();
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                builder.setMaxStreams(10);
            }

            if (soundPool == null) {
                soundPool = builder.build();
            }

        } else {
            if (soundPool == null) {
                // Constructor for older versions: 10 streams on the music stream, and the last
                // argument is the source quality.
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);
            }
        }

        soundPool.setOnLoadCompleteListener(this);

        if (soundPool != null) {
            if (soundIds == null) {
                soundIds = new SparseIntArray();
            }

            for (int i = 0; i < ids.length; i++) {
                // The key is the array position and the value is the id that load returns; a
                // later, shorter array overwrites only the first keys and leaves the rest from the
                // earlier call.
                soundIds.put(i, soundPool.load(context, ids[i], 1));
            }
        }
    }

    private SparseIntArray soundIds;

    public void playSound(int index) {
        // The index must lie in 0..size-1 of the loaded map; keys run from 0 without gaps, so the
        // size check bounds them.
        if (soundPool == null || index < 0 || soundIds == null
                || soundIds.size() <= 0 || index >= soundIds.size()) {
            return;
        }

        // left and right.
        float leftVolume = volume;
        float rightVolume = volume;

        // priority.
        int priority = 0;

        // 0 never loop.
        int loop = 0;

        // rate.
        float rate = 1.0f;

        soundPool.play(soundIds.get(index), leftVolume, rightVolume, priority, loop, rate);
    }

    public void setVolume(@FloatRange(from = 0f, to = 1.0f) float volume) {
        this.volume = volume;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Log.d(LOG_TAG, " onLoadComplete");
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
