/*
 * Binds five views of a UserInfoHeadView by id into its fields and clears them again on unbind.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class UserInfoHeadView_ViewBinding implements Unbinder {
    private UserInfoHeadView target;

    /**
     * Each lookup is required and type-checked. A missing id or a view of the wrong class fails
     * here, with the field name in the message, instead of leaving a null field.
     */
    @UiThread
    public UserInfoHeadView_ViewBinding(UserInfoHeadView target, View source) {
        this.target = target;

        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", HeadImageView.class);
        target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.coinNums = Utils.findRequiredViewAsType(source, R.id.coin_nums, "field 'coinNums'", TextView.class);
        target.layoutMineInfo = Utils.findRequiredViewAsType(source, R.id.layout_mine_info, "field 'layoutMineInfo'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserInfoHeadView target = this.target;
        // Clears target before the fields, so a second unbind throws instead of running twice;
        // afterwards every bound field of the head view is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.imgSex = null;
        target.name = null;
        target.coinNums = null;
        target.layoutMineInfo = null;
    }
}
