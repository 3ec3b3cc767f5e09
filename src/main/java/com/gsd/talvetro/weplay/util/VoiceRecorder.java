/*
 * Records microphone audio as AMR-NB into a new file from AssetFileUtil. start stops any earlier
 * recording first, and stop computes the whole-second duration and releases the MediaRecorder.
 * path and duration keep the last recording's values until the next start.
 */
package com.gsd.talvetro.weplay.util;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 录音到缓存文件 (AMR); getDuration 为秒
 */
public class VoiceRecorder {

    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private long duration;

    public void start() {
        // Finalises any running recording before path changes, so only one MediaRecorder is ever
        // active.
        stop();
        File file = AssetFileUtil.getFile(AssetFileUtil.FileType.AUDIO);
        path = file.getAbsolutePath();
        duration = 0;
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e("VoiceRecorder", "start failed", e);
            // After a failure the recorder is released, so a later stop does nothing; path still
            // names the attempted file and duration stays 0.
            release();
        }
    }

    public void stop() {
        if (recorder == null) return;
        try {
            recorder.stop();
            // Integer division truncates, so 2999 ms gives 2.
            duration = (System.currentTimeMillis() - startTime) / 1000;
        } catch (RuntimeException e) {
            // stop throws when too little was recorded, and such a take is reported as 0 seconds.
            duration = 0;
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
