/*
 * Static entry points for ShareSDK sharing. Each call wraps the content in a new ShareManager
 * carrying the given listener. The direct methods share straight to WeChat Moments, WeChat friends
 * or QQ. The dialog methods hand the manager to a ShareDialog and differ only in whether SSO is
 * enabled. debugEnabled is read by ShareManager to decide whether content is logged.
 */
package com.talvetro.sharesdk;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareHelper {

    /**
     * Defaults to true; while set, ShareManager logs each content's toString before sharing.
     */
    public static boolean debugEnabled = true;

    /**
     * 分享至微信朋友圈
     *
     * @param context       context
     * @param shareContent  shareContent
     * @param shareListener 分享监听
     */
    public static void shareToWechatMoments(Context context, ShareContent shareContent, ShareManager.ShareListener shareListener) {
        ShareManager shareManager = new ShareManager(shareContent);
        shareManager.setListener(shareListener);
        // Passing isSilent false ends up as setSilent(true), because ShareManager.share negates
        // the flag.
        shareManager.share(context, WechatMoments.NAME, false);
    }

    /**
     * 分享至微信好友
     *
     * @param context       context
     * @param shareContent  shareContent
     * @param shareListener 分享监听
     */
    public static void shareToWechat(Context context, ShareContent shareContent, ShareManager.ShareListener shareListener) {
        ShareManager shareManager = new ShareManager(shareContent);
        shareManager.setListener(shareListener);
        shareManager.share(context, Wechat.NAME, false);
    }

    /**
     * 分享至QQ
     *
     * @param context       context
     * @param shareContent  shareContent
     * @param shareListener 分享监听
     */
    public static void shareToQq(Context context, ShareContent shareContent, ShareManager.ShareListener shareListener) {
        ShareManager shareManager = new ShareManager(shareContent);
        shareManager.setListener(shareListener);
        // QQ is named by a string literal here, while the WeChat methods use the platform NAME
        // constants.
        shareManager.share(context, "QQ", false);
    }

    /**
     * 创建分享Dialog
     */
    public static ShareDialog showShareDialog(Context context, ShareContent shareContent, ShareDialog.OnShareClickListener clickListener, ShareManager.ShareListener shareListener) {
        // Null content returns null without building a dialog, so callers must check the result.
        if (shareContent == null) {
            return null;
        }
        ShareDialog dialog;
        ShareManager shareManager = new ShareManager(shareContent);
        // A null share listener leaves the manager without one, and its share results are then
        // dropped.
        if (shareListener != null) {
            shareManager.setListener(shareListener);
        }
        dialog = new ShareDialog(context);
        dialog.setSsoEnabled(true);
        dialog.setShareManager(shareManager);
        dialog.show();
        dialog.setOnShareClickListener(clickListener);
        return dialog;
    }

    /**
     * Same as showShareDialog except that SSO is disabled on the dialog.
     */
    public static ShareDialog showShareDialogNoSso(Context context, ShareContent shareContent, ShareDialog.OnShareClickListener clickListener, ShareManager.ShareListener shareListener) {
        if (shareContent == null) {
            return null;
        }
        ShareDialog dialog;
        ShareManager shareManager = new ShareManager(shareContent);
        if (shareListener != null) {
            shareManager.setListener(shareListener);
        }
        dialog = new ShareDialog(context);
        dialog.setSsoEnabled(false);
        dialog.setShareManager(shareManager);
        dialog.show();
        dialog.setOnShareClickListener(clickListener);
        return dialog;
    }


}
