/*
 * Builds, once, the emoji list for the chat emoji panel and helps with deleting from an EditText.
 * The list is made of pages of 27 emoji, each followed by the shared DELETE entry, so every page
 * holds 28 cells. isDeleteEmojicon spots the delete cell by comparing values, and backspace
 * removes the selection or one code point before the cursor.
 */
package com.sydanex.weplay.store.model.chat;

import android.text.Editable;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天表情面板的表情表: 每页 27 个 emoji, 第 28 个是删除键 (EmojiPagerAdapter 每页 28 个)
 */
public class DisplayRules {
    private static final int PAGE_EMOJI = 27;
    /**
     * One shared instance is placed at the end of every page.
     */
    private static final Emojicon DELETE = new Emojicon("\u232B");
    private static List<Emojicon> all;

    public static synchronized List<Emojicon> getAllByType() {
        // Built lazily under the class lock, so concurrent first calls build it once.
        if (all == null) {
            List<Integer> codes = new ArrayList<>();
            // 0x1F600 up to 0x1F64F is 80 code points; adding 0x1F44D makes 81.
            for (int cp = 0x1F600; cp < 0x1F650; cp++) {
                codes.add(cp);
            }
            codes.add(0x1F44D);
            all = new ArrayList<>();
            for (int i = 0; i < codes.size(); i++) {
                all.add(new Emojicon(new String(Character.toChars(codes.get(i)))));
                // A delete key follows indexes 26, 53 and 80. Since 81 = 3 × 27, index 80 meets
                // both conditions but gets only one key, which gives 84 entries in 3 full pages.
                if (i % PAGE_EMOJI == PAGE_EMOJI - 1 || i == codes.size() - 1) {
                    all.add(DELETE);
                }
            }
        }
        return all;
    }

    public static boolean isDeleteEmojicon(Emojicon emojicon) {
        // Compares by value rather than by reference, so an equal Emojicon made elsewhere also
        // counts as delete.
        return emojicon != null && DELETE.getValue().equals(emojicon.getValue());
    }

    /** 删除选中的文字, 没有选中时删除光标前的一个字符 (emoji 算一个字符) */
    public static void backspace(EditText editText) {
        if (editText == null) return;
        Editable text = editText.getText();
        // The selection may run backward, so it is put in order before deleting.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start == end) {
            if (end <= 0) return;
            // Going back one code point instead of one char removes both halves of a
            // surrogate-pair emoji.
            start = Character.offsetByCodePoints(text, end, -1);
        }
        text.delete(start, end);
    }
}
