/*
 * A bottom-aligned, full-width dialog with four equal-width text options in one row. Each tap
 * dismisses the dialog, calls the matching OnShareClickListener method if a listener is set, then
 * asks a set ShareManager to share to that option's platform name with false as the last argument.
 * Listener and manager are optional and independent, and either may be set any time before the
 * tap.
 */
package com.talvetro.sharesdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 底部分享面板：微信、朋友圈、QQ、QQ空间。点选后关闭面板，回调 OnShareClickListener，再用 ShareManager 分享。
 * 每个选项的 tag 是它的平台名。
 */
public class ShareDialog extends Dialog {

    /**
     * One method per option, called before the share starts.
     */
    public interface OnShareClickListener {
        void onWechat();

        void onWechatMoments();

        void onQq();

        void onQzone();
    }

    private ShareManager shareManager;
    private OnShareClickListener clickListener;

    public ShareDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        addTarget(layout, "微信", Wechat.NAME, 0);
        addTarget(layout, "朋友圈", WechatMoments.NAME, 1);
        addTarget(layout, "QQ", QQ.NAME, 2);
        // QZone is passed as a literal name, while the other three use their platform classes'
        // NAME constants.
        addTarget(layout, "QQ空间", "QZone", 3);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView so the window spans the screen width instead of the
            // dialog's default size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addTarget(LinearLayout layout, String label, final String platform, final int which) {
        TextView view = new TextView(getContext());
        // 20 dp in pixels: at density 3.0 this is 60 px, with any fraction cut off by the cast.
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(label);
        view.setTag(platform);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    // which is the option's position; any value other than 0-2 goes to onQzone.
                    switch (which) {
                        case 0: clickListener.onWechat(); break;
                        case 1: clickListener.onWechatMoments(); break;
                        case 2: clickListener.onQq(); break;
                        default: clickListener.onQzone(); break;
                    }
                }
                if (shareManager != null) {
                    shareManager.share(getContext(), platform, false);
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly among the options.
        layout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * ShareManager.share always turns SSO authorisation off (disableSSOWhenAuthorize), so this
     * choice changes nothing here.
     */
    public void setSsoEnabled(boolean ssoEnabled) {
    }

    public void setShareManager(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    public void setOnShareClickListener(OnShareClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
