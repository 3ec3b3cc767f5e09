// Stand-in for CountDownTextView (com.magicalxu.library): a "send code" text that counts down 60 seconds after sending.
package com.magicalxu.library;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountDownTextView extends TextView {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private CountDownTimer timer;
    private CharSequence normalText;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSendListener(final OnSendListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSend(v);
            }
        });
    }

    public boolean isCountingDown() {
        return timer != null;
    }

    public void startCountDown() {
        if (timer == null) {
            normalText = getText();
        } else {
            timer.cancel();
        }
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    /** 停止计时并恢复原来的文字 */
    public void reset() {
        cancel();
        if (normalText != null) {
            setText(normalText);
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnSendListener {
        void onSend(View v);
    }
}
