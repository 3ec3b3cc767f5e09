/*
 * Shows a promotional cover image over a blurred copy of it, sized from the caller's dimensions
 * and opened with a short scale pulse. The static start method puts the cover path, size and an
 * optional schema link into the intent, and handleChildLogic reads them back and caps the size. It
 * loads both images from asset paths and posts the cover sizing to the view's queue. Tapping the
 * cover opens the schema link if there is one, then finishes the screen, and the close view
 * finishes it directly.
 */
package com.sydanex.weplay.store.ui.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.gsd.talvetro.weplay.util.AssetFileUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.helper.PathUtils;

public class StartShowAdActivity extends BaseActivity {


    @BindView(R.id.id_activity_cover)
    ImageView mCover;
    @BindView(R.id.id_activity_bg)
    ImageView mBg;

    /**
     * Size limits in units of a 750-wide design. They also serve as the defaults when the intent
     * carries no size.
     */
    public int maxWidth = 610;
    public int maxHeight = 580;

    private int coverWidth=0;
    private int coverHeight=0;


    /**
     * The extra keys must match those read in handleChildLogic, and the width goes under the key
     * spelled icon_wight.
     */
    public static void start(Context context, String coverUrl, int iconWight, int iconHeigth, String schemanUrl) {
        Intent n = new Intent(context, StartShowAdActivity.class);
        n.putExtra("cover_url", coverUrl);
        n.putExtra("icon_wight", iconWight);
        n.putExtra("icon_height", iconHeigth);
        n.putExtra("schema_url", schemanUrl);
        context.startActivity(n);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        final String schemaUrl = getIntent().getStringExtra("schema_url");
        final String coverUrl = intent.getStringExtra("cover_url");

        coverWidth = intent.getIntExtra("icon_wight", maxWidth);
        coverHeight = intent.getIntExtra("icon_height", maxHeight);
        // If either side is over its limit, both sides are replaced, so the ratio is not kept:
        // 700x300 becomes 610x580, while 600x300 stays as it is.
        if (coverWidth > maxWidth||coverHeight>maxHeight) {
            coverWidth = maxWidth;
            coverHeight = maxHeight;
        }
        //背景
        ImageLoader.getInstance().loadToView(AssetFileUtil.getFilePath("fastblur_" + PathUtils.getFileName(coverUrl)), mBg);
        //封面
        mCover.post(new Runnable(){
            @Override
            public void run() {
                // Converts design units to pixels for the screen width: on a 1080-pixel-wide
                // screen the scale is 1.44, so a 610x580 cover becomes 878x835 pixels after the
                // int casts.
                float scale = (float) getResources().getDisplayMetrics().widthPixels / 750f;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCover.getLayoutParams();
                lp.width = (int) (coverWidth*scale);
                lp.height = (int) (coverHeight*scale);
                mCover.setLayoutParams(lp);
                // The image load and the animation start only after the new layout params are
                // applied inside this posted runnable.
                ImageLoader.getInstance().loadToView(AssetFileUtil.getFilePath(PathUtils.getFileName(coverUrl)),mCover);
                playCoverAnimation();
            }
        });
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a schema link, the tap only closes the screen. With one, the link is
                // started from the top activity in ActivityStack, and a missing handler is printed
                // while the screen still finishes.
                if (schemaUrl != null) {
                    Uri uri = Uri.parse(schemaUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        ActivityStack.getInstance().getCurrentActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_start_show_ad;
    }

    private void playCoverAnimation(){
        // The cover is made visible right before the pulse, which scales both axes from 0.9 up to
        // 1.1 and settles at 1.0 over 1500 ms.
        mCover.setVisibility(View.VISIBLE);

        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(mCover, "scaleX", new float[] {0.9f,1.1f,1.0f});
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(mCover, "scaleY", new float[] {0.9f,1.1f,1.0f});
        animator.playTogether(scaleX, scaleY);
        animator.setDuration(1500);
        animator.start();
    }

    /**
     * The binding class calls this from the close view's debouncing listener.
     */
    @OnClick
    public void close() {
        finish();
    }
}
