/*
 * Builds a title bar from an inflated layout, with a left control, a centred title and a right
 * slot that shows either text or an image. Clicks on the left control and on both right views go
 * to the current TitleBarListener. The default listener finishes the hosting Activity on a left
 * click and ignores right clicks. Setters can change the title, the right content and the listener
 * at any time after construction.
 */
package com.gsd.talvetro.weplay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.weplay.store.R;

/**
 * 标题栏: 左侧返回, 居中标题, 右侧文字或图标。
 * 未设置监听时, 返回键关闭所在 Activity。
 */
public class NearTitleBar extends RelativeLayout {

    /** 标题栏点击; 默认左键关闭所在 Activity, 右键无操作 */
    public static class TitleBarListener {
        /**
         * Walks down the ContextWrapper chain because a view's context can be a wrapper, such as a
         * theme wrapper, around the Activity. If no Activity is found, the click does nothing.
         */
        public void onLeftClick(View view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) ((Activity) context).finish();
        }

        public void onRightClick(View view) {
        }
    }

    public static class TitleListenerAdapter extends TitleBarListener {
    }

    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    /**
     * Starts with the default listener so clicks work before setTitleListener is called. The click
     * handlers read this field on every click, so replacing it takes effect at once.
     */
    private TitleBarListener listener = new TitleBarListener();

    public NearTitleBar(Context context) {
        this(context, null);
    }

    public NearTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills in white only when the XML attributes gave no background, so a background set in
        // the layout wins.
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        // Attaching to this view must happen before the findViewById calls below, which look up
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_near_title_bar, this, true);
        titleView = (TextView) findViewById(R.id.widget_title_text);
        rightTextView = (TextView) findViewById(R.id.widget_title_right_text);
        rightImageView = (ImageView) findViewById(R.id.widget_title_right_image);
        findViewById(R.id.widget_title_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(v);
            }
        });
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(v);
            }
        };
        rightTextView.setOnClickListener(right);
        rightImageView.setOnClickListener(right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
        rightImageView.setVisibility(GONE);
    }

    public void setRightImage(@DrawableRes int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
    }

    public void setTitleListener(TitleBarListener listener) {
        // Null puts the default behaviour back instead of leaving a null that the click handlers
        // would dereference.
        this.listener = listener != null ? listener : new TitleBarListener();
    }
}
