/*
 * Checks a nickname before it is used, showing a toast and returning true when it is rejected and
 * false when it passes. Emptiness is tested first, then length measured in UTF-8 bytes.
 */
package com.sydanex.weplay.store.helper;

import android.content.Context;
import android.text.TextUtils;

import com.gsd.talvetro.weplay.util.ToastUtil;

import java.nio.charset.Charset;

public class NicknameValidator {

    public static boolean validateNickname(Context c, String nickname) {
        // 1. 非空检查
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("昵称不能为空！");
            return true;
        }

        // 2. 长度检查
        if (!isNicknameWithinLimit(nickname)) {
            ToastUtil.show("昵称过长!汉字最多8个,英文最多24个");
            return true;
        }
        return false;
    }

    public static boolean isNicknameWithinLimit(String nickname) {
        boolean contained = false;
        try {
            // Chinese characters take 3 bytes in UTF-8 and ASCII letters 1, so 24 bytes allows 8
            // Chinese or 24 English characters; "你好abc" is 3+3+1+1+1 = 9 bytes and passes.
            int len = nickname.getBytes(Charset.forName("utf-8")).length;
            if (len <= 24) {
                contained = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contained;
    }
}
