/*
 * Generated ButterKnife binding that looks up the three child views of ReceiveAwardAnimView by id
 * under the given root and stores them in its fields, then clears them again on unbind.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ReceiveAwardAnimView_ViewBinding implements Unbinder {

    private ReceiveAwardAnimView target;

    @UiThread
    public ReceiveAwardAnimView_ViewBinding(ReceiveAwardAnimView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent or the view has another class, and the
        // quoted field name appears in that error.
        target.animBg = Utils.findRequiredViewAsType(source, R.id.anim_bg, "field 'animBg'", com.airbnb.lottie.LottieAnimationView.class);
        target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", android.widget.ImageView.class);
        target.starAnim = Utils.findRequiredViewAsType(source, R.id.star_anim, "field 'starAnim'", com.airbnb.lottie.LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveAwardAnimView target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animBg = null;
        target.centerImg = null;
        target.starAnim = null;
    }
}
