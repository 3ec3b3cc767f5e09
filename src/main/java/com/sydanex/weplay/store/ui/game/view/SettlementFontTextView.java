/*
 * Text view that applies a font from assets and counts its displayed number toward a target in
 * timed steps. The font path comes from the first FontTextView styleable attribute, or from the
 * built-in default when that is empty. Counting runs on a Handler tied to the constructing
 * thread's looper. Each message moves currentValue by one step, shows it, and posts the next
 * message 20 ms later until the target is reached or passed. Detaching from the window drops any
 * pending step.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.widget.Font.FontManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettlementFontTextView extends AppCompatTextView {
    /**
     * Default asset path, replaced only when the layout supplies a non-empty value.
     */
    private String fontPath = "font/BebasNeue-Regular.otf";
    private Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<>();
    private ExecutorService executor;


    /**
     * currentValue is the number on screen, step is the amount applied per tick, and increasing
     * chooses whether the handler adds or subtracts it.
     */
    private int currentValue = 0;
    private int targetValue;
    private int step = 0;
    private boolean increasing = true;

    private Handler handler;

    public SettlementFontTextView(Context context) {
        this(context, null);
    }

    public SettlementFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @SuppressLint("HandlerLeak")
    public SettlementFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyleAttr, 0);

        // Index 0 is the first attribute in the FontTextView styleable. The string is copied out
        // before the array is recycled.
        String pathValue = array.getString(0);
        array.recycle();
        if (!TextUtils.isEmpty(pathValue)) {
            fontPath = pathValue;
        }

        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().setTypeface(this, fontPath);
        }

        executor = Executors.newFixedThreadPool(1);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Counting down from 100 to 30 with step 25 shows 75, then 50, then 25. Because 25
                // is not above 30, the text is snapped to 30 and no further message is posted.
                if (!increasing) {
                    currentValue = currentValue - step;
                    setText(String.valueOf(currentValue));
                    if (currentValue > targetValue) {
                        handler.sendEmptyMessageDelayed(1, 20);
                    } else {
                        setText(String.valueOf(targetValue));
                    }
                } else {
                    // Counting up from 0 to 100 with step 30 shows 30, 60 and 90. The next value,
                    // 120, is not below 100, so the text is overwritten with 100 and the loop
                    // ends.
                    currentValue = currentValue + step;
                    setText(String.valueOf(currentValue));
                    if (currentValue < targetValue) {
                        handler.sendEmptyMessageDelayed(1, 20);
                    } else {
                        setText(String.valueOf(targetValue));
                    }
                }
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message with what = 1 stops the loop from posting further steps
        // after the view leaves the window.
        handler.removeMessages(1);
    }

}
