/*
 * A text button showing a friend relation in three lists. Each setter maps its list's status code
 * to setActive, which enables the view with colour c1 on a drawable background, or setDone, which
 * disables it with colour c4 and no background. The constructor centres the text and pads twice as
 * much left and right as top and bottom.
 */
package com.sydanex.weplay.store.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.sydanex.weplay.store.R;

/**
 * @desc : 好友关系按钮：可操作时（添加 / 同意）为主题色按钮，其他状态灰字、不可点
 */
public class CommonButton extends AppCompatTextView {

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_button_padding);
        // Example: a padding of 8 px gives 16 px left and right and 8 px top and bottom.
        setPadding(padding * 2, padding, padding * 2, padding);
    }

    /** 好友请求列表：0 未处理（同意），其他 已添加 */
    public void setIsNeedAddButtonForReq(int status) {
        if (status == 0) {
            setActive(R.string.common_button_agree);
        } else {
            setDone(R.string.common_button_added);
        }
    }

    /** 搜索结果：3 可添加，2 已发送请求，其他 已是好友 */
    public void setIsNeedAddButton(int status) {
        // The codes differ per list: 3 means addable here, while setRecommendUserState uses 0, so
        // each caller must use the setter for its own list.
        if (status == 3) {
            setActive(R.string.common_button_add);
        } else if (status == 2) {
            setDone(R.string.common_button_requested);
        } else {
            setDone(R.string.common_button_added);
        }
    }

    /** 推荐用户：0 可添加，2 已发送请求，其他 已是好友 */
    public void setRecommendUserState(int friendStatus) {
        if (friendStatus == 0) {
            setActive(R.string.common_button_add);
        } else if (friendStatus == 2) {
            setDone(R.string.common_button_requested);
        } else {
            setDone(R.string.common_button_added);
        }
    }

    private void setActive(int textId) {
        setText(textId);
        setEnabled(true);
        setTextColor(ContextCompat.getColor(getContext(), R.color.c1));
        setBackgroundResource(R.drawable.shape_chat_send_bg_enble);
    }

    private void setDone(int textId) {
        setText(textId);
        // A disabled view takes taps without calling its click listener.
        setEnabled(false);
        setTextColor(ContextCompat.getColor(getContext(), R.color.c4));
        // Resource 0 removes the background left by setActive when a recycled view changes state.
        setBackgroundResource(0);
    }
}
