/*
 * Shows one image, fetched by URL with Glide's memory and disk caching turned off, inside a frame
 * that starts hidden above its parent and slides into view, and offers a share sheet for that URL.
 * newInstance puts the URL in the arguments. initView reads it back, installs the
 * tap-outside-to-close listener, loads the image and calls initPicLayout to size the frame and
 * read the two drop views' heights after layout. Each onResume calls startWhenReady, which
 * re-posts itself until both heights are non-zero and then runs startAnimation. That sequence
 * plays at most once per instance: the two drop views overshoot into place together, then the
 * frame slides down.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gsd.talvetro.weplay.base.BaseImmersionDialogFragment;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.talvetro.sharesdk.ShareDialog;
import com.talvetro.sharesdk.ShareContent;
import com.talvetro.sharesdk.ShareHelper;
import com.talvetro.sharesdk.ShareManager;
import com.sydanex.weplay.store.GlideUtils;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;

public class PolaroidDialog extends BaseImmersionDialogFragment {

    private static final String TAG = "PolaroidDialog";
    @BindView(R.id.id_top_drop_down)
    ImageView mLayerTopDropDownView;
    @BindView(R.id.id_top_drop_up)
    ImageView mLayerTopDropUpView;
    @BindView(R.id.id_top_picture)
    ImageView mLayerTopPictureView;
    @BindView(R.id.id_top_anim_image)
    ViewGroup mLayerTopPicAnimView;
    @BindView(R.id.id_dialog_root)
    View mDialogRootView;
    /**
     * Frame size in pixels, set by initPicLayout and read by startAnimation for the slide
     * distance.
     */
    private float picWidth;
    private float picHeight;

    /**
     * Set at the end of startAnimation so later onResume calls do not replay the sequence, for
     * example when the user comes back from the share sheet.
     */
    private boolean animStarted;
    /**
     * Measured heights of the two drop views. They stay 0 until the posted runnables in
     * initPicLayout run after layout, and startWhenReady waits for both.
     */
    private int dropDownHeight;
    private int dropUpHeight;

    /**
     * Null when the arguments lack the key, in which case onShare does nothing.
     */
    private String imageUrl;

    public PolaroidDialog() {
    }

    /**
     * The URL travels in the arguments bundle under "image" so it is kept when the fragment is
     * re-created, and initView reads it back under the same key.
     */
    public static PolaroidDialog newInstance(String image) {
        PolaroidDialog fragment = new PolaroidDialog();
        Bundle args = new Bundle();
        args.putString("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    private void initPicLayout() {
        // getHeight returns 0 before the view is laid out, so both reads are posted to run after
        // the pending layout pass.
        mLayerTopDropDownView.post(new Runnable() {
            @Override
            public void run() {
                dropDownHeight = mLayerTopDropDownView.getHeight();
            }
        });
        mLayerTopDropUpView.post(new Runnable() {
            @Override
            public void run() {
                dropUpHeight = mLayerTopDropUpView.getHeight();
            }
        });

        //获取屏幕宽度
        int deviceWidth = DensityUtil.getScreenWidth();

        //根据模板比例重新设置照片尺寸
        float imageRatio = DensityUtil.getScreenHeight() / (deviceWidth * 1.0f);
        // Width is the screen width less 96dp, and height keeps the screen's aspect ratio: on a
        // 1080x1920 screen where dp2px(96) is 288, picWidth is 792 and picHeight is 792 x 1.778,
        // about 1408.
        picWidth = deviceWidth - DensityUtil.dp2px(96.0F);
        picHeight = picWidth * imageRatio;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayerTopPicAnimView.getLayoutParams();
        layoutParams.width = (int) picWidth;
        layoutParams.height = (int) picHeight;
        // A negative top margin equal to the frame height places it wholly above the parent's top
        // edge, so the later translationY slide brings it into view.
        layoutParams.topMargin = (int) -picHeight;

        mLayerTopPicAnimView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView() {
        super.initView();

        getDialog().setCanceledOnTouchOutside(true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            imageUrl = arguments.getString("image");

        }

        //点击阴影部分隐藏
        mDialogRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!isTouchInside(mLayerTopPicAnimView, event.getX(), event.getY())
                        && !isTouchInside(mLayerTopDropDownView, event.getX(), event.getY())) {
                    dismiss();
                }

                return false;
            }
        });

        // skipMemoryCache together with DiskCacheStrategy.NONE makes Glide fetch the URL afresh
        // each time the dialog opens.
        GlideUtils.withActivity(mActivity)
                .applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(imageUrl).into(mLayerTopPictureView);

        initPicLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        startWhenReady();
    }

    /**
     * Each run checks both heights and, while either is still 0, posts itself again to the view's
     * queue. Once both are set it hands off to startAnimation.
     */
    private void startWhenReady() {
        mLayerTopPicAnimView.post(new Runnable() {
            @Override
            public void run() {
                if (dropDownHeight == 0 || dropUpHeight == 0) {
                    startWhenReady();
                } else {
                    startAnimation();
                }

            }
        });
    }

    /**
     * 开始动画
     */
    private void startAnimation() {

        if (animStarted) {
            return;
        }

        // 拍照完成后发生的位移大小
        float translationItem = picHeight + DensityUtil.dp2px(119.0F) - DensityUtil.dp2px(80.0F);

        //位移照片
        mLayerTopPicAnimView.setVisibility(View.VISIBLE);
        // Declared final because the listener below starts it. It stays unstarted until the first
        // pair finishes.
        final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mLayerTopPicAnimView, "translationY", 0, translationItem);
        objectAnimator3.setDuration(1000)
                .setInterpolator(new LinearInterpolator());

        // Each drop view moves down by its measured height less a fixed dp amount: a 600px view
        // with dp2px(91) = 273 travels 327px. This is why both heights must be known before the
        // animation starts.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mLayerTopDropDownView, "translationY", 0, dropDownHeight - DensityUtil.dp2px(91.0F));
        objectAnimator1.setDuration(300).setInterpolator(new OvershootInterpolator());

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mLayerTopDropUpView, "translationY", 0, dropUpHeight - DensityUtil.dp2px(89.0F));
        objectAnimator5.setDuration(300).setInterpolator(new OvershootInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator5);
        // Starting the photo slide in onAnimationEnd runs it after the 300ms pair, for about 1.3s
        // in total.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                objectAnimator3.start();
            }
        });
        animatorSet.start();

        animStarted = true;
    }

    /**
     * 判断触摸的点是否是View上
     *
     * @param view 控件View
     * @param x    x坐标
     * @param y    y坐标
     * @return true 在view上触摸，false没有在view上触摸
     */
    private boolean isTouchInside(View view, float x, float y) {
        // The rect is in the parent's (the root's) coordinates, as the touch is. Strict comparisons
        // mean points exactly on an edge count as outside.
        Rect rect = new Rect();

        // getHitRect reports bounds that include the view's current translation, so each view is
        // tested where it appears now.
        view.getHitRect(rect);

        if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_polaroid;
    }

    @OnClick
    public void onShare() {
        // The analytics event and the share sheet are both skipped when no URL was passed.
        if (TextUtils.isEmpty(imageUrl)) return;
        DlogManager.logEvent("activtiy", "activity_share_photo_btn", null);

        ShareContent shareContent = new ShareContent();
        shareContent.imageUrl = imageUrl;

        // The first listener only records which platform was picked. The second receives the share
        // result.
        ShareHelper.showShareDialog(getActivity(), shareContent, new ShareDialog.OnShareClickListener() {

            @Override
            public void onWechat() {
                DlogManager.logEvent("activtiy", "activity_share_wechat", null);
            }

            @Override
            public void onWechatMoments() {
                DlogManager.logEvent("activtiy", "activity_share_wechatmoment", null);
            }

            @Override
            public void onQq() {
                DlogManager.logEvent("activtiy", "activity_share_qq", null);
            }

            @Override
            public void onQzone() {
                DlogManager.logEvent("activtiy", "activity_share_qzone", null);
            }

        }, new ShareManager.ShareListener() {

            // Share errors are only logged and a cancel does nothing. Success shows a toast, also
            // when the dialog is already closed.
            @Override
            public void onError2(Platform platform, String s) {
                Logger.error(TAG, s);
            }

            @Override
            public void onComplete2(Platform platform) {
                ToastUtil.show(mActivity.getString(R.string.share_success));
            }

            @Override
            public void onCancel2(Platform platform) {

            }

        });
    }

}
