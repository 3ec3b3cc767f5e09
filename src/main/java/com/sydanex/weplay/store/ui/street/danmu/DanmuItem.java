/*
 * Empty RelativeLayout subclass; its protected constructor limits creation to this package and
 * subclasses.
 */
package com.sydanex.weplay.store.ui.street.danmu;

import android.content.Context;
import android.widget.RelativeLayout;

public class DanmuItem extends RelativeLayout {
    protected DanmuItem(Context context) {
        super(context);
    }
}
