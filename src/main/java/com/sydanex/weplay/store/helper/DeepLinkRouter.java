/*
 * Holds one pending link and opens the page it names once the user is logged in. handleIntent and
 * handleUri only store or clear the link. navigate, called from an Activity, checks login, clears
 * the link and starts the target page, so each stored link is opened at most once.
 */
package com.sydanex.weplay.store.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.game.WebViewActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

/**
 * 协议跳转（推送、H5、启动广告）：先记下链接，登录后在 navigate 时打开目标页，打开后清掉。
 * 链接 &lt;scheme&gt;://&lt;host&gt;?参数，host：main(tab) 主页某个 tab，user(uid) 个人主页，chat(uid) 单聊，web(url) 网页；
 * http/https 链接直接用网页打开
 */
public class DeepLinkRouter {

    private static final DeepLinkRouter INSTANCE = new DeepLinkRouter();

    private Uri pending;

    public static DeepLinkRouter getInstance() {
        return INSTANCE;
    }

    public void handleIntent(Intent intent) {
        handleUri(intent.getDataString());
    }

    public void handleUri(String uri) {
        // A new link replaces any earlier one that has not been opened yet.
        pending = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public void navigate(Activity activity) {
        Uri uri = pending;
        // The link stays pending while the user is logged out, so a later navigate after login
        // still opens it.
        if (uri == null || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // The link is cleared before dispatch, so links with an unknown host are dropped as well.
        pending = null;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            WebViewActivity.start(activity, uri.toString());
            return;
        }
        String host = uri.getHost();
        if ("main".equals(host)) {
            Intent intent = new Intent(activity, MainActivity.class);
            // 已在栈里的主页会被重建，重新读取 tab
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A link with main?tab=2 opens tab 2. A missing or non-numeric tab gives 0.
            intent.putExtra("intent_flag_jump_index", parseInt(uri.getQueryParameter("tab")));
            activity.startActivity(intent);
        } else if ("user".equals(host)) {
            UserMainActivity.openForUser(activity, uri.getQueryParameter("uid"));
        } else if ("chat".equals(host)) {
            ChatActivity.start(activity, uri.getQueryParameter("uid"));
        } else if ("web".equals(host)) {
            WebViewActivity.start(activity, uri.getQueryParameter("url"));
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
