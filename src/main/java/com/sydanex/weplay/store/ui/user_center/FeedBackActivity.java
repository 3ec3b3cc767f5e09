/*
 * Collects a free-text suggestion and sends it as feedback through Bugtags, tagged with the cached
 * user id. The user is then thanked and taken back.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bugtags.library.Bugtags;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;

/**
 * 用户反馈给产品，使用bugTags
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.edit_suggestion)
    EditText editText;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_feed_back;
    }
    @Override
    protected boolean addTitleBar(){
        return true;
    }
    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {

        NearTitleBar titleBar = getTitleBar();
        if(titleBar!=null){
            titleBar.setTitle(getString(R.string.person_setting_feedback));
            titleBar.setTitleListener(new NearTitleBar.TitleBarListener(){});
        }
        ActivityNavigator.trackPage(this, 4);
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // The text is trimmed, so whitespace-only input counts as empty and only shows the prompt.
        final String info = editText.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            ToastUtil.showToast(getString(R.string.plz_remain_your_advice));
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
        // Feedback is sent only when a user is cached; otherwise it is just logged. Either way,
        // the thank-you toast and back navigation below still run.
        if(null!=userInfo){
            // The id is attached under the key "uid" before the feedback text is sent, so the
            // report carries it.
            Bugtags.setUserData("uid",userInfo.id);
            Bugtags.sendFeedback(info);
        } else{
            Logger.warn(TAG," FeedBack page : get user info failed ! feedback function is now on exception !");
        }
        ToastUtil.showToast(getString(R.string.thx_for_your_support));
        onBackPressed();
    }


}
