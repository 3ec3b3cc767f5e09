/*
 * Tencent smtt WebView subclass set up for in-game pages. The one- and two-argument constructors
 * chain into the three-argument one, which enables JavaScript and DOM storage, turns off zoom and
 * scrollbars, and defaults text to UTF-8.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class GameWebView extends WebView {

    public GameWebView(Context context) {
        this(context, null);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings webSettings = getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // 设置不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setSupportZoom(false);
        // 启用webview对JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置不支持缩放
        webSettings.setBuiltInZoomControls(false);
        // A wide viewport makes the page follow the width in its viewport meta tag rather than the
        // view's own width.
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Only the scrollbars are hidden; scrolling itself still works in both directions.
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // 消费长按事件，屏蔽长按菜单
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
