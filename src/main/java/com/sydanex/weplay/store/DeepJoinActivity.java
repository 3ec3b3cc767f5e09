/*
 * Entry activity for deep links and notification taps. It passes an intent with the app's scheme
 * to DeepLinkRouter. A logged-in user is then navigated by the router; anyone else gets a normal
 * app launch. The activity finishes itself within the same onCreate.
 */
package com.sydanex.weplay.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.util.AppUtils;
import com.sydanex.weplay.store.helper.DeepLinkRouter;
import com.sydanex.weplay.store.manager.UserManager;

public class DeepJoinActivity extends AppCompatActivity {
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the login check, so the router already holds the intent when navigate is
        // called.
        handleIntent();
        if(UserManager.getInstance().isLoggedIn()){
            DeepLinkRouter.getInstance().navigate(this);
        }else {
            //启动程序
            AppUtils.launchApp(this,getPackageName());
        }
        finish();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            String scheme = intent.getScheme();
            // isEmpty guards against a null scheme before equals; an intent with any other scheme
            // is not passed to the router.
            if(!TextUtils.isEmpty(scheme) && scheme.equals(getString(R.string.deep_link_scheme))){
                DeepLinkRouter.getInstance().handleIntent(intent);
            }
        }
    }
}
