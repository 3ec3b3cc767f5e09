// Stand-in for FlycoTabLayout (com.flyco.tablayout): UnreadMsgUtils, sizes a MsgView badge.
package com.flyco.tablayout.utils;

import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    /** 把 MsgView 设成 size 像素的圆点 */
    public static void setSize(MsgView msgView, int size) {
        if (msgView == null) {
            return;
        }
        msgView.setText("");
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }
}
