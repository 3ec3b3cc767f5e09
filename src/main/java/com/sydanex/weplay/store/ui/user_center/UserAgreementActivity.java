/*
 * Shows the user agreement in a WebView under a titled bar. A non-empty ServerConfig.userProtocol
 * is shown at once; otherwise showProcee is called and GameApi.getUserProtocol fetches the text,
 * with success calling dismissProcess and showing it and failure going to onReqError. showProtocol
 * loads text starting with http as an address and anything else as inline HTML.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.net.http.api.GameApi;

/**
 * 用户协议：显示全局配置里的 userProtocol，配置里没有时向服务器要 /global/userProtocol.json。
 * 以 http 开头的是页面地址，其他内容当作 HTML 显示。
 */
public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.user_agreement_webView)
    WebView webView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        NearTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle("用户协议");
        }
        // 协议里的链接在本页打开
        webView.setWebViewClient(new WebViewClient());

        // TextUtils.isEmpty treats null and empty alike, so either one leads to the server
        // request.
        if (!TextUtils.isEmpty(ServerConfig.userProtocol)) {
            showProtocol(ServerConfig.userProtocol);
            return;
        }
        showProcee();
        GameApi.getUserProtocol(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                dismissProcess();
                showProtocol(data);
            }

            @Override
            public void onFailure(int code, String reason) {
                onReqError(reason);
            }
        });
    }

    private void showProtocol(String protocol) {
        // Both http and https addresses match; the test is case-sensitive, and a null protocol
        // throws NullPointerException.
        if (protocol.startsWith("http")) {
            webView.loadUrl(protocol);
        } else {
            // With a null base URL, relative links in the HTML resolve against about:blank.
            webView.loadDataWithBaseURL(null, protocol, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the base activity's own teardown; it must not be used after
        // this.
        webView.destroy();
        super.onDestroy();
    }
}
