/*
 * Shows a web page in a WebView from the com.tencent.smtt SDK under a title bar. JavaScript is on,
 * zoom and scroll bars are off, and long presses are consumed. start refuses an empty URL with a
 * toast and otherwise passes it as an extra. handleChildLogic applies the settings, runs the
 * configureSettings and configureWebView hooks for subclasses, installs WebClient, and loads the
 * page. The back key walks page history before leaving, and finished pages set the title.
 * onDestroy blanks, detaches and destroys the view. evaluateScript runs JavaScript on the UI
 * thread, and the abstract JsBridge holds methods that pages can call.
 */
package com.sydanex.weplay.store.ui.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.DeepLinkRouter;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.root_webview)
    WebView rootWebview;

    private String url;

    public static void start(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("地址为null");
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        WebSettings settings = rootWebview.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        rootWebview.setHorizontalScrollBarEnabled(false);
        rootWebview.setVerticalScrollBarEnabled(false);
        rootWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks every long press on the web view as handled.
                return true;
            }
        });
        // The hooks run after the default settings and before the client and URL are set, so a
        // subclass can override any of them in time for the first load.
        configureSettings(settings);
        configureWebView(rootWebview);

        rootWebview.setWebViewClient(new WebClient());
        rootWebview.loadUrl(url);
        // 焦点在内核的 View 上，返回键先到它
        rootWebview.getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back steps to the previous page while there is one. Otherwise false lets the
                    // activity handle back as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
                        if (rootWebview.canGoBack()) {
                            rootWebview.goBack();
                            return true;
                        }

                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rootWebview != null) {
            // Empty content is loaded first, then the view is removed from its parent and
            // destroyed. Nulling the field makes later evaluateScript calls return early.
            rootWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) rootWebview.getParent()).removeView(rootWebview);
            rootWebview.destroy();
            rootWebview = null;
        }
    }

    /**
     * Empty hook for subclasses. It receives the settings after the defaults above are applied.
     */
    protected void configureSettings(WebSettings settings) {

    }

    protected void configureWebView(WebView webView) {

    }

    private class WebClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Null, http and https URLs load inside the WebView. Any other scheme goes to the
            // system as an ACTION_VIEW intent, and if no app takes it, the miss is logged and the
            // load is still cancelled.
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Logger.debug("webview", "no handler for:" + url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Logger.debug("webview", "title:" + rootWebview.getTitle());
            // dismissProcess runs on every finished page. The title bar shows the page title only
            // when the bar exists.
            dismissProcess();
            if (mTitleBar == null) return;
            mTitleBar.setTitle(rootWebview.getTitle());
        }
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Callable from any thread: the field is checked before posting and again on the UI thread,
     * because onDestroy may clear it in between. The result reaches onScriptResult, which has an
     * empty body.
     */
    public void evaluateScript(final String script) {
        Logger.debug("webview", "evaluateJavascript:" + script);
        if (rootWebview == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootWebview == null) {
                    return;
                }
                rootWebview.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onScriptResult(value);
                    }

                    public void onScriptResult(String result) {

                    }
                });
            }
        });

    }

    /**
     * Base for objects exposed to page JavaScript. Only methods marked JavascriptInterface are
     * reachable from the page, and subclasses must supply goBackFromH5.
     */
    public static abstract class JsBridge {

        private Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        /**
         * With this constructor activity stays null, so wpgH5Action passes the URI to the router
         * and then throws NullPointerException instead of navigating.
         */
        public JsBridge() {
        }

        @JavascriptInterface
        public void wpgLog(String log) {
            Log.d("webview", log);
        }

        @JavascriptInterface
        public void trackData(String key, String label, String value) {
            DlogManager.logEvent(key, label, value);
            Logger.info("webview", "trackData:" + key + "-" + label + "-" + value);
        }

        @JavascriptInterface
        public void showAlert(String alert) {
            ToastUtil.show(alert);
        }

        @JavascriptInterface
        public void pasteToPasteboard(String text) {
            // Gets the clipboard through the application context rather than the bridge's
            // activity, so it works with either constructor.
            ClipboardManager clipboardManager = (ClipboardManager) WePlayGameApplication.appContext.getSystemService("clipboard");
            clipboardManager.setText(text);
        }

        @JavascriptInterface
        public void wpgH5Action(String uri) {
            // handleUri runs before the activity check, so the router has already received the URI
            // even when the null check then throws.
            DeepLinkRouter instance = DeepLinkRouter.getInstance();
            instance.handleUri(uri);
            if (activity == null) {
                throw new NullPointerException("H5 交互的协议接口需要传递activity");
            }
            instance.navigate(activity);
        }

        @JavascriptInterface
        public abstract void goBackFromH5();
    }
}
