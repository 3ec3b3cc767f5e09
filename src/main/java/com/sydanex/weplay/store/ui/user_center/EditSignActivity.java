/*
 * Edits the user's signature with a 30-character counter and saves it through
 * UserUpdateApi.updateUser. Saving can start from the title bar's right text or from the
 * keyboard's send action; both trim the text and refuse an empty result. On success, the cached
 * UserInfo takes the new signature and BusEvent(2) with subType 4 is posted. After 800 ms the
 * activity finishes with RESULT_OK, and EditProfileActivity then re-reads its signature label.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.gsd.talvetro.weplay.widget.edit.SimpleTextWatcher;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserUpdateApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class EditSignActivity extends BaseActivity  {

    @BindView(R.id.edit_signature)
    EditText editSign;
    @BindView(R.id.tv_remain_num)
    TextView mCountTv;

    NearTitleBar titleBar;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_sign;
    }

    @Override
    protected boolean addTitleBar(){
        return true;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        // The title bar's right text acts as the save button; its click submits the trimmed field
        // text.
        titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.edit_sign));
        titleBar.setRightText(getString(R.string.save));
        titleBar.setTitleListener(new NearTitleBar.TitleBarListener(){
            @Override
            public void onRightClick(View view) {
                submitSignature(editSign.getText().toString().trim());
            }
        });
        // The field is filled before bindListeners attaches the watcher, so loading the stored
        // text never triggers the limit toast.
        loadSignature();
        bindListeners();
    }

    /**
     * 加载签名信息
     */
    private void loadSignature(){
        UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
        if(userInfo!=null){
            String sign = StringUtils.nullToEmpty(userInfo.signature);
            editSign.setText(sign);
            editSign.requestFocus();
            // Puts the cursor at the end so typing continues after the existing text.
            editSign.setSelection(sign.length());
            // The remaining count is 30 minus the length, clamped at 0: 12 characters show 18, and
            // 35 characters show 0.
            int remainNum = 30 - sign.length();
            remainNum = remainNum < 0 ? 0 : remainNum;
            mCountTv.setText(String.valueOf(remainNum));
        }
    }

    /**
     * 修改签名
     */
    private void submitSignature(String contentTobeSet){
        // The caller has already trimmed the text, so a field holding only spaces is rejected
        // here.
        if (TextUtils.isEmpty(contentTobeSet)) {
            ToastUtil.showToast(getString(R.string.intpu_can_not_null));
            return;
        }
        showProcee();

        UserInfo userInfo = new UserInfo();
        // Gender is -1 as in the other partial updates; only the signature is filled.
        userInfo.gender = -1;
        userInfo.signature = contentTobeSet;
        saveSignature(userInfo);
    }

    //更新用户签名信息
    private void saveSignature(final UserInfo userInfo) {
        showProcee();
        // Both save paths meet here, and each callback dismisses the progress dialog.
        UserUpdateApi.updateUser(userInfo, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                dismissProcess();
                ToastUtil.showToast(getString(R.string.updata_sign_success));
                UserInfo info = UserManager.getInstance().getUserInfoWrapper().userInfo;
                if(info!=null){
                    // The cache takes the signature value that was submitted and saved.
                    info.signature = userInfo.signature;
                    BusEvent busEvent = new BusEvent(2);
                    busEvent.subType = 4;
                    EventBus.getDefault().post(busEvent);
                } else{
                    Logger.warn(TAG," EditSign page : get user info failed !");
                }
                //稍后关闭页面
                editSign.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);//通知上层Activity进行刷新
                        finish();
                    }
                },800);
            }
            @Override
            public void onFailure(int code, String errorDesc) {
                dismissProcess();
                // An empty error description is shown as the no-network message.
                if (TextUtils.isEmpty(errorDesc)) {
                    ToastUtil.showToast(getString(R.string.wpk_no_network));
                } else {
                    ToastUtil.showToast(errorDesc);
                }
            }
        });
    }

    private void bindListeners(){
        editSign.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same clamp as loadSignature. The toast fires on every change that leaves the
                // count at 0, for example each edit while 30 or more characters are present.
                int remainNum = 30 - s.length();
                remainNum = remainNum < 0 ? 0 : remainNum;
                if (remainNum == 0) {
                    ToastUtil.showToast(getString(R.string.reach_to_max_input_num));
                }
                mCountTv.setText(String.valueOf(remainNum));
            }
        });

        editSign.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String contentTobeSet;
                // Only the send action is handled. Returning false, on empty input or for other
                // actions, lets the default editor handling run; returning true marks the send as
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    contentTobeSet = editSign.getText().toString().trim();
                    if (TextUtils.isEmpty(contentTobeSet)) {
                        ToastUtil.showToast(getString(R.string.intpu_can_not_null));
                        return false;
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.gender = -1;
                    userInfo.signature = contentTobeSet;
                    // This path calls saveSignature directly, which shows the progress dialog
                    // itself.
                    saveSignature(userInfo);
                    return true;
                }
                return false;
            }
        });
        ActivityNavigator.trackPage(this, 4);
    }


}
