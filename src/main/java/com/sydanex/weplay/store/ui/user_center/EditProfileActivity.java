/*
 * Shows the signed-in user's cached profile and lets them change avatar, nickname, signature,
 * gender, location and birthday. Nickname and signature are edited in child activities started for
 * a result. When they return, onActivityResult re-reads that one field from the UserManager cache.
 * Avatar, gender, location and birthday are sent from here through saveUserInfo, which wraps
 * UserUpdateApi.updateUser with a progress dialog and toasts. Only on success does each caller
 * update its label, patch the cached UserInfo and post BusEvent(2) with subType 4. The avatar path
 * runs pick, then compress, then upload, then saveUserInfo with the returned image URL.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.ImagePicker;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.ImageUploader;
import com.sydanex.weplay.store.api.UserUpdateApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.ImageCompressor;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.user_center.WpkBirthday;
import com.sydanex.weplay.store.ui.user_center.decoration.BirthdayUtils;
import com.sydanex.weplay.store.ui.user_center.listener.StateChangeCallback;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

public class EditProfileActivity extends BaseActivity implements StateChangeCallback {


    /**
     * Used as the tag for Logger calls and also passed to ImageUploader.uploadImage as its first
     * argument.
     */
    private static final String logTag = "EditProfileActivity";

    @BindView(R.id.img_avatar)
    HeadImageView imgAvatar;
    @BindView(R.id.btn_avatar)
    LinearLayout btnAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.btn_nick_name)
    LinearLayout btnNickName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.btn_gender)
    LinearLayout btnGender;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.btn_location)
    LinearLayout btnLocation;
    @BindView(R.id.edit_signature)
    EditText editSignature;
    @BindView(R.id.tv_remain_num)
    TextView tvRemainNum;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_age)
    TextView tvAge;

    /**
     * Holds the URL parsed from the last upload response so the saveUserInfo success callback can
     * apply it. It is reset to null when the response is not valid JSON.
     */
    private String avatarUrl;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected boolean addTitleBar(){
        return true;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {

        // The title bar is configured only when present; the listener overrides nothing, so it
        // keeps the default TitleBarListener behaviour.
        final NearTitleBar titleBar = getTitleBar();
        if(titleBar!=null){
            titleBar.setTitle(getString(R.string.edit_personal_frofile));
            titleBar.setTitleListener(new NearTitleBar.TitleBarListener(){

            });
        }
        ActivityNavigator.trackPage(this, 3);
        loadUserInfo();
    }


    /**
     * //加载用户信息到相应的控件等待编辑
     */
    private void loadUserInfo() {

        // Reads only the in-memory user held by UserManager. If none is cached, every label keeps
        // its layout default.
        UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
        if (userInfo != null) {
            imgAvatar.setHeadImageUrl(StringUtils.nullToEmpty(userInfo.avatar));
            tvNickName.setText(StringUtils.nullToEmpty(userInfo.nickname));
            // Any gender value other than 1, including -1 or 0, is shown as 男.
            tvGender.setText(userInfo.gender == 1 ? "女" : "男");//0 代表男  1代表女
            // Location needs both parts: province "A" with an empty city falls through to the
            // unknown text rather than showing "A-".
            if (!TextUtils.isEmpty(userInfo.province) && !TextUtils.isEmpty(userInfo.city))
                tvLocation.setText(userInfo.province + "-" + userInfo.city);
            else
                tvLocation.setText(R.string.unknown);
            // Age is shown only together with a non-empty constellation; age 25 with constellation
            // X reads "25岁/X".
            if (TextUtils.isEmpty(userInfo.constellatory)) {
                tvAge.setText(R.string.unknown);
            } else {
                String ageString = userInfo.age + "岁/" + userInfo.constellatory;
                tvAge.setText(ageString);
            }
            tvSign.setText(StringUtils.nullToEmpty(userInfo.signature));
        }
    }

    /**
     * 单独加载用户信息中的一项信息
     *
     * @param isNickNameChanged 昵称字段是否被改变，否则刷新签名
     */
    private void refreshProfileField(boolean isNickNameChanged) {
        // Re-reads a single label from the cache after a child activity returns. EditSignActivity
        // writes the new signature into that same cached UserInfo before finishing.
        UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
        if (userInfo == null)
            return;
        if (isNickNameChanged)
            tvNickName.setText(StringUtils.nullToEmpty(userInfo.nickname));
        else
            tvSign.setText(StringUtils.nullToEmpty(userInfo.signature));
    }

    /**
     * Used for upload failures: the progress dialog is hidden before the message appears.
     */
    protected void showError(String msg) {
        dismissProcess();
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(logTag, "req code : " + requestCode + " result code : " + resultCode);
        // 1001 and 1002 match the request codes used in clickNickName and clickSign, and 1024 is
        // handled as the image pick result. resultCode is not checked, so a cancelled child still
        // triggers a re-read that redisplays the cached value.
        if (requestCode == 1001) {
            refreshProfileField(true);
        } else if (requestCode == 1002) {
            refreshProfileField(false);
        } else if (requestCode == 1024) {
            List<BaseMedia> medias = com.bilibili.boxing.b_2.a(data);
            // Only the first entry is used; a null or empty list leaves the avatar untouched.
            if (medias != null && medias.size() > 0) {
                BaseMedia media = medias.get(0);
                String path = media.c();
                //压缩图片
                compressAvatar(path);
            }

        }
    }

    private void compressAvatar(final String imagePath) {
        // Compression is asynchronous and both callbacks end in uploadAvatar. A compression error
        // or a missing output file falls back to uploading the original image instead of stopping.
        ImageCompressor.compress(this, imagePath, new OnCompressListener() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                //压缩过后的图片
                if (file == null || !file.exists())
                    uploadOriginal(imagePath);
                else
                    uploadAvatar(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                //出现异常，重新上传原图
                uploadOriginal(imagePath);
            }
        });
    }

    //使用原图上传图片
    private void uploadOriginal(String originalPath) {
        uploadAvatar(originalPath);
    }

    private void uploadAvatar(String imagePath) {
        // The dialog shown here is dismissed in both callbacks. On success, handleUploadResponse
        // shows it again through saveUserInfo.
        showProcee();
        ImageUploader.uploadImage(logTag, imagePath, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                dismissProcess();
                handleUploadResponse(data);
            }

            @Override
            public void onFailure(int code, String errorDesc) {
                showError(errorDesc);
            }
        });
    }


    // 解析上传结果中的 imgurl 并提交为新头像
    private void handleUploadResponse(String data) {
        try {
            // optString returns an empty string when imgurl is absent, so such a response takes
            // the warning branch rather than throwing.
            JSONObject jsonObject = new JSONObject(data);
            avatarUrl = jsonObject.optString("imgurl");

            if (!TextUtils.isEmpty(avatarUrl)) {
                UserInfo userInfo = new UserInfo();
                userInfo.avatar = avatarUrl;
                // Only the avatar is filled. Gender is set to -1, as in each partial update in
                // these files except updateGender.
                userInfo.gender = -1;
                saveUserInfo(userInfo, new UpdateCallback() {
                    @Override
                    public void onSuccess2() {
                        // The image view and the cache change only after the server accepts the
                        // new avatar, not right after the upload.
                        imgAvatar.setHeadImageUrl(avatarUrl);
                        UserInfo info = UserManager.getInstance().getUserInfoWrapper().userInfo;
                        if (info != null) {
                            info.avatar = avatarUrl;
                            // The same event is posted after each successful update on this
                            // screen, so listeners see the patched cache.
                            BusEvent busEvent = new BusEvent(2);
                            busEvent.subType = 4;
                            EventBus.getDefault().post(busEvent);
                        } else {
                            Logger.warn(logTag, " onResolveBackData : get User info failed !");
                        }

                    }

                    @Override
                    public void onFailure2() {
                    }
                });

            } else {
                Logger.warn(logTag, "the back image data is null !");
            }
        } catch (JSONException e) {
            // Reset so the field does not keep a URL from a response that failed to parse.
            avatarUrl = null;
            Logger.warn(logTag, "resolve json error in upload image interface !");
            e.printStackTrace();
        }
    }


    @OnClick(R.id.btn_avatar)
    public void clickAvatar() {
        DlogManager.logEvent("profile", "my_profile_setting_photo");
        // Hands picking to ImagePicker with this activity as host; onActivityResult handles
        // request code 1024 with the chosen media.
        ImagePicker.pickAvatar(this, 1.0F, 1.0F);
    }

    @OnClick(R.id.btn_nick_name)
    public void clickNickName() {
        DlogManager.logEvent("profile", "my_profile_setting_name");

        Intent intent = new Intent(this, EditNickNameActivity.class);
        // Request code 1001 makes onActivityResult refresh the nickname label from the cache.
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.btn_sign)
    public void clickSign() {
        DlogManager.logEvent("profile", "my_profile_setting_signature");

        Intent intent = new Intent(this, EditSignActivity.class);
        // Request code 1002 makes onActivityResult refresh the signature label from the cache.
        startActivityForResult(intent, 1002);
    }


    @OnClick({R.id.btn_age})
    public void clickAge() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a dialog already attached under this tag. The listener is set only on a newly
        // created instance, so a found fragment keeps whatever listener it already has.
        SetBirthdayDialogFragment dialog =
                (SetBirthdayDialogFragment) fm.findFragmentByTag("SetBirthdayDialogFragment");
        if (dialog == null) {
            dialog = new SetBirthdayDialogFragment();
            dialog.setOnBirthdaySelectedListener(new SetBirthdayDialogFragment.OnBirthdaySelectedListener() {
                @Override
                public void onBirthdaySelected(WpkBirthday birthday) {
                    updateBirthday(birthday);
                }
            });
        }
        dialog.show(fm, "SetBirthdayDialogFragment");
    }

    @OnClick({R.id.btn_location})
    public void clickLocation() {

        DlogManager.logEvent("profile", "my_profile_setting_region");

        FragmentManager fm = getSupportFragmentManager();
        SetArearDialogFragment dialog =
                (SetArearDialogFragment) fm.findFragmentByTag("SetArearDialogFragment");
        if (dialog == null) {
            dialog = new SetArearDialogFragment();
            dialog.setOnAreaSelectedListener(new SetArearDialogFragment.OnAreaSelectedListener() {

                @Override
                public void onAreaSelected(String firstStage, String secondStage, String thirdStage, String areaCode) {

                    /*
                     *  only the province and city are valid parameters
                     */
                    updateLocation(firstStage, secondStage);
                }

            });
        }
        dialog.show(fm, "SetArearDialogFragment");
    }


    @OnClick({R.id.btn_gender})
    public void clickGender() {

    }

    @Override
    public void onResult(String content) {
        // The gender choice arrives through StateChangeCallback as display text, not as a numeric
        // code.
        updateGender(content);
    }


    /**
     * 更新性别
     */
    private void updateGender(final String contentTobeSet) {
        // Maps display text to the code sent to the server: "女" gives 1 and any other text gives
        // 0.
        int gender = contentTobeSet.equals("女") ? 1 : 0;
        showProcee();
        UserInfo userInfo = new UserInfo();
        userInfo.gender = gender;
        saveUserInfo(userInfo, new UpdateCallback() {
            @Override
            public void onSuccess2() {
                tvGender.setText(contentTobeSet);
                UserInfo info = UserManager.getInstance().getUserInfoWrapper().userInfo;
                if (info != null) {
                    // The cache uses the opposite test, so "男" gives 0 and any other text gives 1.
                    info.gender = contentTobeSet.equals("男") ? 0 : 1;
                    BusEvent busEvent = new BusEvent(2);
                    busEvent.subType = 4;
                    EventBus.getDefault().post(busEvent);
                }
            }

            @Override
            public void onFailure2() {

            }
        });
    }


    // 更新用户位置
    private void updateLocation(final String province, final String city) {
        showProcee();
        UserInfo userInfo = new UserInfo();
        // Province and city are saved as a pair. On success the label joins them, so A and B show
        // "A-B".
        userInfo.gender = -1;
        userInfo.province = province;
        userInfo.city = city;

        saveUserInfo(userInfo, new UpdateCallback() {
            @Override
            public void onSuccess2() {
                tvLocation.setText(province + "-" + city);
                UserInfo info = UserManager.getInstance().getUserInfoWrapper().userInfo;
                if (info != null) {
                    info.province = province;
                    info.city = city;
                    BusEvent busEvent = new BusEvent(2);
                    busEvent.subType = 4;
                    EventBus.getDefault().post(busEvent);
                }
            }

            @Override
            public void onFailure2() {

            }
        });
    }


    //更新生日
    private void updateBirthday(final WpkBirthday birthday) {
        DlogManager.logEvent("profile", "my_profile_setting_constellation");

        showProcee();
        // Age and constellation are computed locally before the request, but they are shown and
        // cached only on success. The server receives just the birthday string from
        // WpkBirthday.toString().
        final int age = BirthdayUtils.calculateAge(birthday.toDate());
        final String constellatory = BirthdayUtils.getConstellation(birthday.getMonth(), birthday.getDay());

        final String ageString = age + "岁/" + constellatory;

        final UserInfo info = new UserInfo();
        info.gender = -1;
        info.birthday = birthday.toString();
        saveUserInfo(info, new UpdateCallback() {
            @Override
            public void onSuccess2() {
                tvAge.setText(ageString);
                UserInfo userInfo = UserManager.getInstance().getUserInfoWrapper().userInfo;
                if (userInfo != null) {
                    userInfo.birthday = info.birthday;
                    userInfo.age = age;
                    userInfo.constellatory = constellatory;

                    BusEvent busEvent = new BusEvent(2);
                    busEvent.subType = 4;
                    EventBus.getDefault().post(busEvent);
                }

            }

            @Override
            public void onFailure2() {

            }
        });
    }


    //提交用户信息的修改
    private void saveUserInfo(UserInfo userInfo, final UpdateCallback callback) {
        showProcee();
        // Every edit made on this screen ends here. It shows progress, toasts either a success
        // text or the server's error description, then calls the matching UpdateCallback method;
        // callback may be null.
        UserUpdateApi.updateUser(userInfo, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                dismissProcess();
                ToastUtil.showToast("修改成功！");
                if (callback != null)
                    callback.onSuccess2();
            }


            @Override
            public void onFailure(int code, String errorDesc) {
                dismissProcess();
                ToastUtil.showToast(errorDesc);
                if (callback != null)
                    callback.onFailure2();
            }
        });
    }


    /**
     * Lets each caller run its own label and cache update once saveUserInfo finishes.
     */
    private interface UpdateCallback {

        void onSuccess2();

        void onFailure2();
    }

}
