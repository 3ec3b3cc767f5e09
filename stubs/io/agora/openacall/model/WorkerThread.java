// Stand-in for the Agora OpenACall sample's WorkerThread: a looper thread that runs the channel calls on the engine.
package io.agora.openacall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.RtcEngine;

public class WorkerThread extends Thread {

    private static final int VOLUME_INTERVAL_MS = 200;

    private final Context context;
    private final EngineEventHandler engineEventHandler = new EngineEventHandler();
    private final Object readyLock = new Object();
    private Handler handler;
    private RtcEngine rtcEngine;

    public WorkerThread(Context context) {
        super("WorkerThread");
        this.context = context;
        setDaemon(true);
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (readyLock) {
            handler = new Handler(Looper.myLooper());
            readyLock.notifyAll();
        }
        Looper.loop();
    }

    /** Blocks until run() has its Handler. */
    public void waitForReady() {
        synchronized (readyLock) {
            while (handler == null) {
                try {
                    readyLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public EngineEventHandler eventHandler() {
        return engineEventHandler;
    }

    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            // The app id passed here is always an empty string, unlike the OpenACall sample, which
            // reads its app id from a string resource and throws when that id is empty.
            rtcEngine = RtcEngine.create(context, "", engineEventHandler.rtcEventHandler);
            rtcEngine.enableAudioVolumeIndication(VOLUME_INTERVAL_MS, 3);
        }
        return rtcEngine;
    }

    public void joinChannel(final String channel, final int uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRtcEngine().joinChannel(null, channel, "", uid);
            }
        });
    }

    public void leaveChannel(String channel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRtcEngine().leaveChannel();
            }
        });
    }
}
