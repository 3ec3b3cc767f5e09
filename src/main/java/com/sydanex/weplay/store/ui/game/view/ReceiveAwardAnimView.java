/*
 * Shows an award image in a frame with two Lottie animation layers, all inflated from a layout.
 * The constructor chain inflates and binds that layout. After that, the two setters replace the
 * centre picture, either from a drawable resource or from a URL through the shared image loader.
 * The frame measures itself as a square whose side is the width it is given.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;

public class ReceiveAwardAnimView extends FrameLayout {


    private Context context;

    @BindView(R.id.anim_bg)
    LottieAnimationView animBg;
    @BindView(R.id.center_img)
    ImageView centerImg;
    @BindView(R.id.star_anim)
    LottieAnimationView starAnim;

    public ReceiveAwardAnimView(@NonNull Context context) {
        this(context, null);
    }

    public ReceiveAwardAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiveAwardAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflation must finish before binding, because ButterKnife.bind(this, this) uses the view as
     * both the target and the root searched for the three ids. The bound fields stay null until
     * this runs.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_receive_award, this, true);
        ButterKnife.bind(this, this);
    }


    public void setImageResource(int redId){

        centerImg.setImageResource(redId);
    }

    public void setImageurl(String url){

        ImageLoader.getInstance().loadImage(url,centerImg);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize takes the spec's size under AT_MOST and EXACTLY and
        // gives 0 under UNSPECIFIED. For example, a width spec of AT_MOST 300 px yields 300, the
        // incoming height spec is replaced by the same EXACTLY 300 spec, and super.onMeasure then
        // lays the children out in a 300×300 box.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
