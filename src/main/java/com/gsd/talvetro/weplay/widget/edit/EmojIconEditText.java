/*
 * An input field that re-runs emoji styling through EmojiconUtil on every text change, so typed or
 * pasted emoji are drawn larger than the surrounding text.
 */
package com.gsd.talvetro.weplay.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gsd.talvetro.weplay.util.EmojiconUtil;

/**
 * 输入框, 其中的 emoji 略大于文字显示
 */
public class EmojIconEditText extends EditText {

    public EmojIconEditText(Context context) {
        super(context);
    }

    public EmojIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        if (editable != null) {
            int textSize = (int) getTextSize();
            // Emoji size is five quarters of the text size in integer math: a 40px text size gives
            // 50px and a 30px one gives 37px.
            EmojiconUtil.apply(getContext(), editable, textSize * 5 / 4, 1, textSize, 0, -1, false);
        }
    }
}
