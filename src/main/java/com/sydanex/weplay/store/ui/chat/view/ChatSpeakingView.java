/*
 * Press-and-hold voice recording widget that turns touches on a mic image into recording start and
 * stop. A press starts VoiceRecorder and the WaveView animation, but only when RECORD_AUDIO is
 * already granted; otherwise it just asks for the permission through the current activity. A
 * release stops both and, if a recording had actually begun, passes its duration and path to the
 * registered VoiceListener. A cancel stops both and drops the recording without a callback. The
 * recording flag links start to finish, so a release that had no started recording reports
 * nothing.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.util.ActivityStack;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.VoiceRecorder;
import com.gsd.talvetro.weplay.util.permission.PermissionCallback;
import com.gsd.talvetro.weplay.util.permission.PermissionChecker;
import com.gsd.talvetro.weplay.util.permission.PermissionManager;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.msg.VoiceMessage;

public class ChatSpeakingView extends FrameLayout {

    @BindView(R.id.chat_iv_speaking)
    ImageView mIvSpeaking;

    @BindView(R.id.chat_wave_speaking)
    WaveView mWaveView;

    /**
     * True only between a permission-granted ACTION_DOWN and the next UP or CANCEL;
     * finishRecording reads it to decide whether there is anything to report.
     */
    private boolean recording = false;
    private VoiceRecorder recorder = new VoiceRecorder();
    private PermissionChecker permissionChecker;

    public ChatSpeakingView(@NonNull Context context) {
        this(context, null);
    }

    public ChatSpeakingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatSpeakingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view is what puts the two @BindView children in the tree; the bind
        // call that follows needs them, because the required-view lookup fails when an id is
        // absent.
        LayoutInflater.from(context).inflate(R.layout.chat_speaking_view, this);
        ButterKnife.bind(this);
        permissionChecker = new PermissionChecker(context);

        // The wave rings start at 51dp and grow to 102dp; dp2px turns these into pixels so the
        // size follows screen density.
        mWaveView.setColor(ContextCompat.getColor(getContext(), R.color.c5));
        mWaveView.setInitialRadius(DensityUtil.dp2px(51f));
        mWaveView.setMaxRadius(DensityUtil.dp2px(102f));
        mWaveView.setDuration(2000);
        mWaveView.setSpeed(800);

        // Returning true for every event consumes ACTION_DOWN, so the later UP or CANCEL of the
        // same gesture is delivered to this listener.
        mIvSpeaking.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecording();
                        break;
                    // A cancelled gesture, for example when a parent takes over the touch, stops
                    // the recorder and the animation. It clears the flag directly instead of going
                    // through finishRecording, so nothing is sent to the listener.
                    case MotionEvent.ACTION_CANCEL:
                        recorder.stop();
                        mWaveView.stop();
                        recording = false;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The recorder is stopped before finishRecording, so duration and path are read only after
     * recording has stopped.
     */
    private void stopRecording() {
        recorder.stop();
        mWaveView.stop();
        finishRecording();
    }

    private void startRecording() {
        // Without RECORD_AUDIO the flag stays false, so the matching release reports nothing; the
        // user has to press again after granting.
        final String[] requestPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (permissionChecker.checkPermission(requestPermissions[0])) {
            recording = true;
            recorder.start();
            mWaveView.start();
        } else {
            // The request goes through whichever activity the ActivityStack reports as current.
            // The result callback does nothing, so a grant does not start recording by itself.
            PermissionManager.getInstance().requestPermissions(ActivityStack.getInstance().getCurrentActivity(), requestPermissions,
                    new PermissionCallback() {
                        @Override
                        public void onPermissionResult(Bundle result) {

                        }
                    });
        }
    }

    /**
     * Reports only when a recording was started, and clears the flag first so a repeated call does
     * nothing. A duration below 1 in the recorder's units, such as 0, shows a toast instead of
     * calling the listener.
     */
    private void finishRecording() {
        if (!recording) return;
        recording = false;
        if (recorder.getDuration() < 1) {
            Toast.makeText(getContext(), "太短", Toast.LENGTH_SHORT).show();
        } else {
            VoiceMessage voiceMessage = new VoiceMessage(recorder.getDuration(), recorder.getPath());
            if (voiceListener != null) {
                voiceListener.onVoiceRecorded(recorder.getDuration(), recorder.getPath());
            }
        }
    }

    /**
     * Optional receiver of finished recordings; when it is null, recordings that pass the length
     * check go nowhere.
     */
    VoiceListener voiceListener;

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * Receives the recorder's duration and the file path of a recording that passed the length
     * check.
     */
    public interface VoiceListener {
        void onVoiceRecorded(long duration, String path);
    }
}
