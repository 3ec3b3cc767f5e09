/*
 * Hosts an activity web page and exposes an app bridge to its JavaScript. Callers use
 * startFromBean or startWithUrl, which pass the page URL and the activity id as intent extras, and
 * handleChildLogic reads the id back after the base setup. The page runs with JavaScript, DOM
 * storage, a database and an app cache kept in one directory under internal storage. Through a
 * bridge object named "H5ToApp" the page can close the screen, launch a game for the current
 * activity, or ask for the authorization header, which is sent back by calling the page's
 * reqOAuthHeader function. Whenever a started activity returns, the page is asked to refresh.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.model.ActivityGame;
import com.sydanex.weplay.store.model.activity.TimeLimitBean;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.game.WebViewActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class GameActivityDetail extends WebViewActivity {


    /**
     * Filled from the intent in handleChildLogic and copied onto every game started from the page,
     * so the game data carries this activity's id.
     */
    private String activityId = "";

    public static void startFromBean(Activity activity, TimeLimitBean data) {
        // A bean without the new H5 URL is logged and ignored, so tapping it opens nothing.
        if (TextUtils.isEmpty(data.h5UrlNew)) {

            Logger.log("webview", "活动页面baseurl为null");

            return;
        }
        startWithUrl(activity, data.h5UrlNew, data.activityId);
        Log.d("webview", "data.h5Url");
    }

    public static void startWithUrl(Activity activity, String url, String activityId) {
        // Also guards direct callers, so an empty URL starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, GameActivityDetail.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, whatever the request code or result code.
        super.onActivityResult(requestCode, resultCode, data);
        // 通知H5页面刷新
        evaluateScript("refreshH5Page('1')");

    }

    @Override
    protected void handleChildLogic(@Nullable Bundle bundle) {
        super.handleChildLogic(bundle);
        // Null if the activity was started without this extra.
        activityId = getIntent().getStringExtra("activityId");
    }

    @Override
    protected boolean addTitleBar() {
        return false;
    }

    @Override
    protected void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The database and the app cache share this one directory under the app's files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webCache";
        Log.i("webview", "cacheDirPath=" + cacheDirPath);
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
    }

    @Override
    protected void configureWebView(WebView webView) {
        // "H5ToApp" is the global name the page's script calls, so renaming it breaks every call
        // from the page.
        webView.addJavascriptInterface(new GameActivityJs(this),"H5ToApp");
    }

    public class GameActivityJs extends JsBridge{

        public GameActivityJs(Activity activity) {
            super(activity);
        }

        @Override
        @JavascriptInterface
        public void goBackFromH5() {
            GameActivityDetail.this.finish();
        }

        @JavascriptInterface
        public void startActivityGame(final String arg) {
            try {
                Gson gson = new Gson();
                // The argument must be JSON that matches ActivityGame. gameType 2 launches the
                // game, 1 only shows a toast, and other values do nothing. A parse error or a null
                // result shows the same error toast.
                ActivityGame data = gson.fromJson(arg, ActivityGame.class);
                if (data != null){
                    data.activityId = activityId;
                    if (data.gameType == 2){
                        GameActivity.startActivityGame(GameActivityDetail.this,data);
                    }else if (data.gameType == 1){
                        ToastUtil.show("单机游戏");
                    }
                }else{
                    ToastUtil.show("网页出现错误");
                }
            }catch (Exception e){
                ToastUtil.show("网页出现错误");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getReqOAuth() {
            JSONObject object = new JSONObject();
            try {
                object.put("Authorization", RequestHeaders.getAuthorization());
                // The header is returned asynchronously by calling the page's reqOAuthHeader
                // function, with the JSON text passed as a quoted string argument.
                GameActivityDetail.this.evaluateScript("reqOAuthHeader('" + object.toString() + "')");
            }catch (Exception e){
                e.printStackTrace();
                Logger.log("webview","调用H5-reqOAuthHeader过程中出现错误");
            }
        }
    }
}
