/*
 * An entry that renders nothing, has a null summary and saves nothing; every override is empty.
 */
package com.sydanex.weplay.store.model.chat.msg;

import android.content.Context;

import com.sydanex.weplay.store.ui.chat.adapter.MessageAdapter;

public class LoadMoreMessage extends Message {


    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void showMessage(MessageAdapter.ViewHolder viewHolder, Context context) {

    }

    @Override
    public void save() {

    }
}
