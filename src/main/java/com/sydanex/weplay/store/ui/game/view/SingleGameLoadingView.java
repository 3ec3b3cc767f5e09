/*
 * Overlay that inflates a layout with a frame-by-frame animation and a cancel button. It ties the
 * animation to its own visibility: the animation starts when the view is set VISIBLE and stops for
 * any other visibility value.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydanex.weplay.store.R;

/**
 * description:单机游戏加载界面的遮罩层
 */

public class SingleGameLoadingView extends FrameLayout {

    private AnimationDrawable frameAnimation;
    private Button cancelButton;

    public SingleGameLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.single_game_loading_view, this, true);
        ImageView imageView = view.findViewById(R.id.id_single_game_loading);
        cancelButton = view.findViewById(R.id.id_cancel);

        // The background resource must be an animation-list, because getBackground is cast to
        // AnimationDrawable. setOneShot(false) makes the frames loop until stopped.
        imageView.setBackgroundResource(R.drawable.single_game_loading_anim);
        frameAnimation = (AnimationDrawable) imageView.getBackground();
        frameAnimation.setOneShot(false);
    }

    /**
     * The listener goes on the button found in initView. The null check only matters if that id is
     * missing from the layout.
     */
    public void setCancelCallback(OnClickListener clickListener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the frames, so a hidden overlay does not keep animating.
        // This runs only when setVisibility is called on this view itself, not when a parent's
        // visibility changes.
        if (visibility == VISIBLE) {
            frameAnimation.start();
        } else {
            frameAnimation.stop();
        }
    }
}
