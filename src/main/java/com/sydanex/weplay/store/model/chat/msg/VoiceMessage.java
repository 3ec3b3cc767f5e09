/*
 * Wraps a voice chat message whose first element is a sound element. The message comes either from
 * a received IM message or from recorded bytes or a file path. showMessage sizes a bubble by the
 * clip's duration and lays out an animated speaker icon next to a seconds label. A tap on the
 * bubble toggles playback through playAudio. The public isPlaying flag is shared by the tap
 * handler and the player's stop listener, and showMessage resets it on each bind.
 */
package com.sydanex.weplay.store.model.chat.msg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Dimension;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.AssetFileUtil;
import com.gsd.talvetro.weplay.util.AudioPlayer;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.chat.adapter.MessageAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceMessage extends Message {
    /**
     * Set by playAudio and cleared by its stop listener; true while this message's clip is
     * playing.
     */
    public boolean isPlaying = false;
    private static final String TAG = "VoiceMessage";

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message holding one sound element from in-memory audio data and a
     * duration.
     */
    public VoiceMessage(long duration, byte[] data) {
        this.message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setData(data);
        elem.setDuration(duration);
        this.message.addElement(elem);
    }

    /**
     * Builds an outgoing message like the byte-array constructor, but the sound element points at
     * an audio file path instead of holding bytes.
     */
    public VoiceMessage(long duration, String path) {
        this.message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        this.message.addElement(elem);
    }

    @Override
    public void showMessage(MessageAdapter.ViewHolder holder, Context context) {
        // Always false, so clearView and getBubbleView get the same argument for own and received
        // voice messages; the sender side is handled below through isSelf.
        boolean isRight = false;
        clearView(isRight, holder);
        RelativeLayout parent = getBubbleView(isRight, holder);
        parent.setMinimumHeight(DensityUtil.dp2px(40));
        Logger.d("chat", "执行 VoiceMessage --- > showMessage");
        isPlaying = false;
        RelativeLayout relativeMain = new RelativeLayout(AppContext.getContext());
        relativeMain.setPadding(28,
                18,
                28,
                18);
        relativeMain.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv = new ImageView(AppContext.getContext());
        int resID = message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice;
        iv.setBackgroundResource(resID);

        // The cast requires both voice drawables to be frame animations. This instance is handed
        // to playAudio so that a tap animates the icon on screen.
        final AnimationDrawable frameAnimatio = (AnimationDrawable) iv.getBackground();

        TextView tvTime = new TextView(AppContext.getContext());
        tvTime.setTextSize(Dimension.SP, 17);
        int color = isSelf() ? R.color.c1 : R.color.c3;
        tvTime.setTextColor(AppContext.getContext().getResources().getColor(color));
        // The duration is read from element 0, which must be a sound element, and is shown
        // followed by a double-quote mark as the seconds sign.
        long time = ((TIMSoundElem) message.getElement(0)).getDuration();
        tvTime.setText(time + "\"");

        int ivW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        int ivH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, context.getResources().getDisplayMetrics());
        long len = 0;
        // Bubble width in dp grows with duration. Above 11 it is 40 plus 3 per unit, so 20 gives
        // 100. Otherwise it is 70 plus 0.6 per unit above 10, so 5 gives 67 and 11 gives 70. There
        // is no upper bound, so 60 gives 220.
        if (time > 11) {
            len = (long) (40 + ((time * 0.05) * 60));
        } else {
            len = (long) (40 + (0.5 * 60) + ((time - 10) * 0.01) * 60);
        }

        RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px((int) len), RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeMain.setLayoutParams(bubbleParams);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width and height are passed as ivH then ivW, which gives an icon 11 dp wide and 15 dp
        // tall.
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(ivH, ivW);
        // RelativeLayout converts the LinearLayout params when the view is added, which is why the
        // later casts to RelativeLayout.LayoutParams succeed. Own messages put the label first and
        // pin the icon right; received ones put the icon first and pin the label right.
        if (message.isSelf()) {
            relativeMain.addView(tvTime);
            ivLp.setMargins(10, 0, 0, 0);
            iv.setLayoutParams(ivLp);
            relativeMain.addView(iv);
            RelativeLayout.LayoutParams mRp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            mRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRp.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            iv.setLayoutParams(ivLp);
            relativeMain.addView(iv);
            tvLp.setMargins(10, 0, 0, 0);
            tvTime.setLayoutParams(tvLp);
            relativeMain.addView(tvTime);
            RelativeLayout.LayoutParams mRp = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
            mRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            mRp.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        parent.addView(relativeMain);

        // The listener goes on the whole bubble, so any tap inside it starts or stops playback.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(frameAnimatio);
            }
        });
        showStatus(holder);
    }

    /**
     * Toggles playback. While playing, it stops the shared player and resets the icon to its first
     * frame. Otherwise it fetches the audio bytes asynchronously, writes them to the audio file
     * from AssetFileUtil, plays that file and animates the icon until the player reports a stop.
     * Fetch errors and IOExceptions are ignored and leave isPlaying false.
     */
    private void playAudio(final AnimationDrawable frameAnimatio) {
        TIMSoundElem soundElement = (TIMSoundElem) message.getElement(0);
        if (isPlaying) {
            AudioPlayer.getInstance().stop();
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
            isPlaying = false;
        } else {
            soundElement.getSound(new TIMValueCallBack<byte[]>() {//获取音频数据
                @Override
                public void onError(int code, String desc) {
                    //获取失败
                }

                @Override
                public void onSuccess(byte[] soundData) {
                    //写入文件并播放
                    try {
                        File file = AssetFileUtil.getFile(AssetFileUtil.FileType.AUDIO);
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            out.write(soundData);
                        } finally {
                            out.close();
                        }
                        FileInputStream fileInputStream = new FileInputStream(file);
                        AudioPlayer.getInstance().play(fileInputStream);
                        frameAnimatio.start();
                        isPlaying = true;
                        // The stop listener is set after play starts, and it clears the flag and
                        // resets the animation when playback ends.
                        AudioPlayer.getInstance().setListener(new AudioPlayer.PlayerListener() {
                            @Override
                            public void onStop() {
                                isPlaying = false;
                                frameAnimatio.stop();
                                frameAnimatio.selectDrawable(0);
                            }
                        });
                    } catch (IOException e) {
                    }
                }
            });

        }
    }

    /**
     * The summary is a fixed voice label whatever the duration.
     */
    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void save() {

    }
}
