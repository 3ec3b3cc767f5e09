/*
 * Copies view references from an inflated layout into a StreetFragment's fields and attaches two
 * debounced click handlers, then reverses both in unbind. The constructor resolves each id as a
 * required view and fails if one is missing or of the wrong type. It keeps the two clickable views
 * in its own fields, since the fragment has no field for the send button. unbind can run once: it
 * clears the target first, so a second call throws.
 */
package com.sydanex.weplay.store.ui.street;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.UserInfoHeadView;
import com.sydanex.weplay.store.ui.street.view.WaterRippleView;
import com.sydanex.weplay.store.widget.OnlineNumberTextView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class StreetFragment_ViewBinding implements Unbinder {
    private StreetFragment target;

    private View viewLayoutMatch;
    private View viewSendDanmu;

    @UiThread
    public StreetFragment_ViewBinding(final StreetFragment target, View source) {
        this.target = target;

        target.userInfoHeadView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'userInfoHeadView'", UserInfoHeadView.class);
        target.streetRootView = Utils.findRequiredView(source, R.id.layout_root, "field 'streetRootView'");
        target.mBigDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_big, "field 'mBigDanmakuView'", DanmakuView.class);
        target.mSmallDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_small, "field 'mSmallDanmakuView'", DanmakuView.class);
        target.mWaterRippleView = Utils.findRequiredViewAsType(source, 2131297286, "field 'mWaterRippleView'", WaterRippleView.class);
        // One lookup serves both the field and the onMatch handler, which is why the error
        // description names both; castView then checks that the same view is a
        // LottieAnimationView.
        View view = Utils.findRequiredView(source, R.id.layout_match, "field 'matchLottieView' and method 'onMatch'");
        target.matchLottieView = Utils.castView(view, R.id.layout_match, "field 'matchLottieView'", LottieAnimationView.class);
        // Kept so unbind can detach the listener, which captures target.
        this.viewLayoutMatch = view;
        // ButterKnife's debouncing listener ignores a click that follows another before it
        // re-enables, so a fast double tap calls onMatch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMatch();
            }
        });
        target.mOnlineUserNumber = Utils.findRequiredViewAsType(source, R.id.online_users, "field 'mOnlineUserNumber'", OnlineNumberTextView.class);
        target.mLayoutOnline = Utils.findRequiredView(source, R.id.layout_online, "field 'mLayoutOnline'");
        // Only a handler is bound here; the view is stored solely so unbind can reach it.
        view = Utils.findRequiredView(source, R.id.iv_send_danmu, "method 'onShowSendDanmu'");
        this.viewSendDanmu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowSendDanmu(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StreetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userInfoHeadView = null;
        target.streetRootView = null;
        target.mBigDanmakuView = null;
        target.mSmallDanmakuView = null;
        target.mWaterRippleView = null;
        target.matchLottieView = null;
        target.mOnlineUserNumber = null;
        target.mLayoutOnline = null;

        // Clearing the listeners drops the anonymous classes' references to the fragment.
        viewLayoutMatch.setOnClickListener(null);
        viewLayoutMatch = null;
        viewSendDanmu.setOnClickListener(null);
        viewSendDanmu = null;
    }
}
