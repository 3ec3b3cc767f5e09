/*
 * Infers soft keyboard visibility from changes in the height of the window's visible frame and
 * reports them through a listener. A global layout listener on the decor view compares each new
 * visible height with the last recorded one. A shrink or growth of more than 200 pixels counts as
 * the keyboard appearing or disappearing.
 */
package com.sydanex.weplay.store.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * @desc :键盘弹出观察者
 */
public class SoftKeyboardWatcher {

    private View decorView;
    private OnKeyboardChangeListener listener;
    /**
     * Zero means no height has been recorded yet, so the first layout pass only stores a baseline
     * and reports nothing.
     */
    int lastHeight;

    /**
     * The layout listener registered on the view tree holds the watcher, so the caller does not
     * need to keep a reference to it.
     */
    public static void watch(Activity activity, OnKeyboardChangeListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int nowHeight = rect.height();
                if (lastHeight == 0) {
                    lastHeight = nowHeight;
                    return;
                }
                if (lastHeight == nowHeight) {
                    return;
                }

                // For example, going from 1920 to 1100 is a drop of 820 and is reported as shown
                // with 820. Changes of 200 or less do not update lastHeight, so small shifts keep
                // being measured against the old baseline.
                if (lastHeight - nowHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastHeight - nowHeight);
                    }
                    lastHeight = nowHeight;
                    return;
                }

                if (nowHeight - lastHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(nowHeight - lastHeight);
                    }
                    lastHeight = nowHeight;
                    return;
                }
            }
        });
    }

    private void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int deltaHeight);

        void onKeyboardHidden(int deltaHeight);
    }

}
