package com.sydanex.weplay.store.ui.street.danmu;

import android.widget.RelativeLayout;

public class DanmuItem extends RelativeLayout {
    /**
     * Protected, so only this package and subclasses can construct one.
     */
    protected DanmuItem() {
        super(null);
    }
}
