/*
 * EditText used as read-only, selectable text: returning false from getDefaultEditable makes it
 * non-editable, and the same call removes the background and turns on text selection, so it reads
 * as plain text that can still be copied.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatTextView extends EditText {

    public ChatTextView(Context context) {
        this(context, null);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean getDefaultEditable() {
        setBackground(null);
        setTextIsSelectable(true);
        return false;
    }
}
