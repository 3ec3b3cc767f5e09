/*
 * Serializable profile of a user; it holds the server fields plus a few helpers. The helpers map
 * gender to an icon or code, check that the profile is complete, and read the server's onboarding
 * flags. The field defaults matter: gender starts at -1, so a profile is incomplete until a gender
 * is set.
 */
package com.sydanex.weplay.store.model.account;

import android.text.TextUtils;

import com.sydanex.weplay.store.R;

import java.io.Serializable;

/**
 * @desc : 用户信息（当前登录用户或其他用户），随 UserInfoWrapper 一起序列化保存
 */
public class UserInfo implements Serializable {
    // 本地文件 "user" 里存的是序列化对象，类改动后仍要能读出
    private static final long serialVersionUID = 1L;

    public String id;
    public String nickname;
    public String avatar;
    // 性别 0 男，1 女，-1 未设置（更新接口不发送）
    public int gender = -1;
    public String signature;
    public String province;
    public String city;
    public String birthday;
    public int age;
    // 星座
    public String constellatory;
    public int level;
    public String levelName;
    public int nowLevelExp;
    public int nextLevelExp;
    public int nextLevelRate;
    // 金币
    public int cons;
    // 魅力值
    public int charm;
    /**
     * Number of achievements, as sent by the server.
     */
    public int achvCount;
    // 0 陌生人，1 好友，2 已发送好友请求
    public int friendStatus;
    // 登录平台 1 手机，2 微信，3 QQ
    public int platform;
    public String phone;
    public String sign;
    public String winsLevelIcon;
    public String winsLevelName;
    // 1 机器人
    public int userType;
    /**
     * Token passed to game pages; it is not used here.
     */
    public String gameToken;
    // 服务端下发的新手引导标记，1 表示需要
    public int needPlayGame;
    public int needSelectTag;
    public int needWelcomeAnim;

    public int getGenderIcon() {
        // Only gender 0 maps to the boy icon; every other value gives the female icon.
        return gender == 0 ? R.drawable.chat_recommen_boy : R.drawable.chat_recommen_female;
    }

    public int toGenderCode(boolean male) {
        // Produces only 0 or 1, never the -1 "unset" value.
        return male ? 0 : 1;
    }

    /**
     * 头像、昵称、性别都已设置才算资料完整
     */
    public boolean isComplete() {
        // gender must not be -1, so a user with an avatar and nickname but no gender is still
        // incomplete.
        return !TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nickname) && gender != -1;
    }

    public boolean isNeedPlayGame() {
        // Anything other than exactly 1, including the default 0, means the step is not needed;
        // the two methods below work the same way.
        return needPlayGame == 1;
    }

    public boolean isNeedSelectTag() {
        return needSelectTag == 1;
    }

    public boolean isNeedWelcomeAnim() {
        return needWelcomeAnim == 1;
    }
}
