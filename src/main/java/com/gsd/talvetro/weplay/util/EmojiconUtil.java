package com.gsd.talvetro.weplay.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

/**
 * 表情: 文本中的 emoji 字符按 emojiconSize 显示 (系统 emoji 字体)
 */
public class EmojiconUtil {

    /**
     * @param emojiconSize emoji 大小 (px)
     * @param emojiconMode 对齐方式, 系统字体绘制时不使用
     * @param textSize     正文字号 (px), 与 emojiconSize 相同时不处理
     * @param padding      emoji 两侧间距, 系统字体绘制时不使用
     * @param limit        最多处理的 emoji 个数, 负数为不限
     * @param useSystemDefault true 时保持原样
     */
    public static void apply(Context context, Spannable text, int emojiconSize, int emojiconMode, int textSize,
                             int padding, int limit, boolean useSystemDefault) {
        if (text == null) return;
        for (EmojiSizeSpan span : text.getSpans(0, text.length(), EmojiSizeSpan.class)) {
            text.removeSpan(span);
        }
        if (useSystemDefault || emojiconSize <= 0 || emojiconSize == textSize) return;
        int count = 0;
        for (int i = 0; i < text.length() && (limit < 0 || count < limit); ) {
            int cp = Character.codePointAt(text, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                text.setSpan(new EmojiSizeSpan(emojiconSize), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
            i += len;
        }
    }

    /** 本类设置的 span, 再次 apply 时先移除 */
    private static class EmojiSizeSpan extends AbsoluteSizeSpan {
        EmojiSizeSpan(int size) {
            super(size);
        }
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF);
    }
}
