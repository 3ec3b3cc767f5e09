/*
 * Lets the user edit their nickname. The field is prefilled from UserManager's cached user info,
 * and the title bar's right button saves the trimmed text. Saving rejects empty names and names
 * over 24 UTF-8 bytes, then sends a UserInfo carrying only the nickname and a gender of -1 through
 * UserUpdateApi. On success it updates the cached nickname, posts a BusEvent on the default
 * EventBus and finishes with RESULT_OK 800 ms later. On failure it shows the error message, or a
 * no-network message when the error is empty, and stays open.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.UserUpdateApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;

public class EditNickNameActivity extends BaseActivity {
    @BindView(R.id.edit_nickname)
    EditText editNickName;

    NearTitleBar titleBar;

    /**
     * The limit is in UTF-8 bytes, not characters: 24 ASCII letters fit, and common Chinese
     * characters take 3 bytes each, so 8 fit and 9 (27 bytes) are rejected.
     */
    private int maxNicknameBytes = 24;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_nick_name;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.edit_nick_name));
        titleBar.setRightText(getString(R.string.save));
        titleBar.setTitleListener(new NearTitleBar.TitleBarListener() {
            @Override
            public void onRightClick(View view) {
                saveNickName(editNickName.getText().toString().trim());
            }
        });

        showCurrentNickname();

        editNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only warns on each edit while the text is too long and never
                // truncates it; saveNickName is what enforces the limit.
                String input = s.toString();
                if (TextUtils.isEmpty(input)) return;
                if (isTooLong(input)) {
                    ToastUtil.show(getString(R.string.nickname_too_long));
                    return;
                }
            }
        });

        ActivityNavigator.setMode(this, 4);
    }

    /**
     * Validates before any network work: an empty name or one over the byte limit shows a toast
     * and returns without showing the progress dialog.
     */
    private void saveNickName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.intpu_can_not_null));
            return;
        }

        if (isTooLong(name)) {
            ToastUtil.show(getString(R.string.nickname_too_long));
            return;
        }

        showProcee();

        UserInfo userInfo = new UserInfo();
        userInfo.gender = -1;
        userInfo.nickname = name;
        updateUserInfo(userInfo);
    }

    /**
     * Puts the cursor at the end of the current name; when no cached user info exists, the field
     * stays empty.
     */
    private void showCurrentNickname() {
        //get current info and show it

        UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;

        if (userInfo != null) {
            String defaultNickName = StringUtils.toDisplayString(userInfo.nickname);
            editNickName.setText(defaultNickName);
            editNickName.requestFocus();
            editNickName.setSelection(defaultNickName.length());
        }
    }

    private boolean isTooLong(String input) {
        return input.getBytes(Charset.forName("utf-8")).length > maxNicknameBytes;
    }


    private void updateUserInfo(UserInfo userInfo) {
        showProcee();
        // Captured before the request so the success callback stores exactly the submitted name.
        final String submittedName = userInfo.nickname;
        UserUpdateApi.updateUser(userInfo, new SimpleJsonListener() {
            @Override
            public void onSuccess(String responseString) {
                dismissProcess();
                ToastUtil.show(getString(R.string.updata_nickname_success));
                UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
                // The cached nickname changes only after the server accepts the update; the event
                // is posted only when cached info exists to update.
                if (userInfo != null) {
                    // Uses the name that was submitted, not the field's text at response time.
                    userInfo.nickname = submittedName;
                    BusEvent cvrBE = new BusEvent(2);
                    cvrBE.subType = 4;
                    EventBus.getDefault().post(cvrBE);
                } else {
                    Logger.warn(TAG, " EditNickName page : get user info failed !");
                }
                // The result and finish are delayed 800 ms after the success toast and run from
                // the edit field's message queue.
                editNickName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 800);
            }

            @Override
            public void onFailure(int statusCode, String errmsg) {
                dismissProcess();
                // An empty error message is treated as a network failure. In both cases the screen
                // stays open for another attempt.
                if (TextUtils.isEmpty(errmsg)) {
                    ToastUtil.show(getString(R.string.wpk_no_network));
                } else {
                    ToastUtil.show(errmsg);
                }
            }
        });
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }
}
