/*
 * Collects an avatar image, a trimmed nickname and a gender choice, then saves them as the user's
 * profile through a chain of asynchronous steps. Picking an image returns through onActivityResult
 * and sets avatarPath, and every input change re-runs updateNextState, whose selected flag on the
 * next view also gates submit. Submitting validates the inputs and compresses the image, falling
 * back to the original file. It then uploads the image, reads the returned image URL and sends the
 * update request. Finally it copies the saved fields into the cached user info and routes onward,
 * and each network request shows progress and logs a success or failure event.
 */
package com.sydanex.weplay.store.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ImagePicker;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.edit.SimpleTextWatcher;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.ImageUploader;
import com.sydanex.weplay.store.api.UserUpdateApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.ImageCompressor;
import com.sydanex.weplay.store.helper.NicknameValidator;
import com.sydanex.weplay.store.helper.UserRouter;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

public class EditProfileActivity extends BaseActivity {
    private static final String TAG = EditProfileActivity.class.getSimpleName();

    @BindView(R.id.id_login_back)
    ImageView idLoginBack;
    @BindView(R.id.id_edit_avatar)
    HeadImageView idEditAvatar;
    @BindView(R.id.id_edit_nick)
    EditText idEditNick;
    @BindView(R.id.id_edit_gender)
    RadioGroup idEditGender;
    @BindView(R.id.id_edit_next)
    View idEditNext;

    /**
     * Local path of the picked avatar, taken from the first returned URI; it is null until a pick
     * succeeds, and the next button stays unselected while it is empty.
     */
    private String avatarPath;

    /**
     * Starts this screen for a result with request code 7001, so the caller's onActivityResult
     * receives the outcome.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, EditProfileActivity.class), 7001);
    }

    @Override
    protected boolean enableImmersionBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_profile_new;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        // Shows a placeholder image while avatarPath is still unset, so the first updateNextState
        // leaves the next button unselected.
        idEditAvatar.setImageResource(R.drawable.ic_sign_in_head_portrait);
        updateNextState();

        idEditNick.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                updateNextState();
            }
        });

        idEditGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                updateNextState();
            }
        });
    }

    /**
     * Selects the next view only when all three inputs are present; for example a nickname of "  "
     * trims to empty and keeps it unselected. submit checks this same flag, so it also acts as the
     * enable state.
     */
    private void updateNextState() {
        String nick = idEditNick.getText().toString().trim();
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        boolean isSexSelected = idEditGender.getCheckedRadioButtonId() != -1;
        idEditNext.setSelected(!TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(nick)
                && isSexSelected);
    }

    @OnClick({R.id.id_edit_avatar, R.id.id_login_back, R.id.id_edit_next})
    public void onEvent(View view) {
        switch (view.getId()) {
            case R.id.id_edit_avatar:
                openImagePicker();
                break;
            case R.id.id_login_back:
                onBackPressed();
                break;
            case R.id.id_edit_next:
                submit();
                break;
        }
    }

    private void openImagePicker() {
        ImagePicker.getInstance().pickImage(this);
    }

    private void submit() {
        // Ignores taps until updateNextState has selected the button; the checks below repeat the
        // same conditions and show a message if one of them still fails.
        if (!idEditNext.isSelected()) return;

        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtil.show("请选择头像！");
            return;
        }

        String nick = idEditNick.getText().toString().trim();
        // Stops here whenever the validator returns true; any message for that case is left to the
        // validator.
        if (NicknameValidator.validateNickname(this, nick)) return;
        if (idEditGender.getCheckedRadioButtonId() == -1) {
            ToastUtil.show("请选择性别！");
            return;
        }
        // The gender flag is true only when the male radio button is the checked one; any other
        // checked button counts as not male.
        compressAndUpload(nick, idEditGender.getCheckedRadioButtonId() == R.id.id_edit_male);
    }

    /**
     * Both an error and a missing or nonexistent output file fall back to uploading the
     * uncompressed picked file, so an upload follows either way.
     */
    private void compressAndUpload(final String nickname, final boolean male) {
        ImageCompressor.compress(this, avatarPath, new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    uploadOriginalAvatar(nickname, male);
                } else {
                    String cpPath = file.getAbsolutePath();
                    uploadPortrait(cpPath, nickname, male);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                uploadOriginalAvatar(nickname, male);
            }
        });
    }

    private void uploadOriginalAvatar(String nickname, boolean male) {
        uploadPortrait(avatarPath, nickname, male);
    }

    /**
     * Shows progress and uploads the file at path. On success it hides progress and parses the
     * reply, on failure it hands the error to onReqError, and it logs the event with "1" or "0"
     * for each outcome.
     */
    private void uploadPortrait(String path, final String nickname, final boolean male) {
        showProcee();
        ImageUploader.uploadImage(TAG, path, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                DlogManager.logEvent("login", "portrait_login", "1");
                dismissProcess();
                onPortraitUploaded(data, nickname, male);
            }

            @Override
            public void onFailure(int code, String error) {
                DlogManager.logEvent("login", "portrait_login", "0");
                onReqError(error);
            }
        });
    }

    /**
     * Expects the upload reply to be a JSON object with an "imgurl" field. A malformed reply shows
     * a retry message and ends the flow, while a missing field yields an empty string that
     * saveProfile then rejects.
     */
    private void onPortraitUploaded(String data, String nickname, boolean male) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imgUrl = jsonObject.optString("imgurl");
            saveProfile(imgUrl, nickname, male);
        } catch (JSONException e) {
            ToastUtil.show("上传头像失败！请重试");
            Logger.e(TAG, "resolve json error in upload image interface !");
            e.printStackTrace();
        }
    }

    /**
     * Builds a new UserInfo carrying only the avatar URL, nickname and gender code and sends it as
     * the update; the nickname and gender events are logged together for each outcome.
     */
    private void saveProfile(String portrait, final String nickname, final boolean male) {
        if (TextUtils.isEmpty(portrait)) {
            ToastUtil.show("上传头像失败！请重试");
            return;
        }

        final UserInfo userInfo = new UserInfo();
        userInfo.avatar = portrait;
        userInfo.nickname = nickname;
        userInfo.gender = userInfo.toGenderCode(male);

        showProcee();

        UserUpdateApi.updateUser(userInfo, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                DlogManager.logEvent("login", "nickname_login", "1");
                DlogManager.logEvent("login", "sex_login", "1");
                onProfileSaved(userInfo);
            }

            @Override
            public void onFailure(int code, String error) {
                DlogManager.logEvent("login", "nickname_login", "0");
                DlogManager.logEvent("login", "sex_login", "0");
                onReqError(error);
            }
        });
    }

    /**
     * Writes the three saved fields onto the user info held by UserManager, so later reads of it
     * see them, then lets UserRouter choose the next screen from that updated object.
     */
    private void onProfileSaved(UserInfo userInfo) {
        // 更新下本地用户信息
        UserInfoWrapper userInfoWrapper = UserManager.getInstance().getUserInfoWrapper();
        userInfoWrapper.userInfo.nickname = userInfo.nickname;
        userInfoWrapper.userInfo.gender = userInfo.gender;
        userInfoWrapper.userInfo.avatar = userInfo.avatar;

        // 更新用户信息成功后，根据用户信息跳转到相应页面
        UserRouter.routeByUserInfo(this, UserManager.getInstance().getUserInfoWrapper().userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null or empty list leaves the current avatar untouched; otherwise only the first URI
        // is used, and its path becomes both avatarPath and the preview image.
        List<Uri> pics = ImagePicker.obtainResult(requestCode, resultCode, data);
        if (pics != null && pics.size() > 0) {
            avatarPath = pics.get(0).getPath();
            idEditAvatar.setHeadImageUrl(avatarPath);
            updateNextState();
        }
    }
}
