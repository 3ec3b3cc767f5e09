/*
 * TextView that passes every non-empty text, as a SpannableStringBuilder copy, to
 * EmojiconUtil.apply along with its size, mode, padding, limit and system-default settings before
 * display. init records the current text size and chooses the emoji size: the plain text size when
 * built in code, and 30dp with mode 1 when built from XML attributes. It then re-sets the existing
 * text so that text is processed with these values.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.EmojiconUtil;

/**
 * 表情view
 */
public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private int emojiconMode;
    private int defaultTextSize;
    private int emojiconPadding = 0;
    private int emojiconLimit = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        defaultTextSize = (int) getTextSize();
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            emojiconSize = DensityUtil.dp2px(30f);
            emojiconMode = 1;
            emojiconPadding = 0;
            emojiconLimit = -1;
            useSystemDefault = false;
        }
        setText(getText());
    }

    /**
     * Null or empty text skips the builder and goes straight to TextView. Anything else is wrapped
     * in a mutable builder so EmojiconUtil.apply can change it in place before display.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconUtil.apply(getContext(), builder, emojiconSize, emojiconMode, defaultTextSize, emojiconPadding, emojiconLimit, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * super.setText(CharSequence) still dispatches to the overridden two-argument setText, so the
     * current text is run through EmojiconUtil.apply again with the new size.
     */
    public void setEmojiconSize(int emojiconSize) {
        this.emojiconSize = emojiconSize;
        super.setText(getText());
    }

    /**
     * Only stored here; it takes effect on the next setText, not on the text already shown.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
