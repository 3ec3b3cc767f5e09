/*
 * An image view that draws its content clipped to a circle. Its picture can come from a url, a
 * local path, or a drawable id written as digits. Loading is handed to ImageLoader, and the
 * circular clip is rebuilt on every draw.
 */
package com.gsd.talvetro.weplay.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;

/**
 * 圆形头像
 */
public class HeadImageView extends ImageView {

    private final Path clip = new Path();

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 头像地址 (网络或本地路径); 也可以是字符串形式的 drawable id。空地址显示默认头像。
     */
    public void setHeadImageUrl(String url) {
        // The default is set first, so an empty url leaves it showing and any other source
        // replaces it.
        setImageResource(R.drawable.widget_head_default);
        if (TextUtils.isEmpty(url)) return;
        if (TextUtils.isDigitsOnly(url)) {
            // A digit string beyond int range makes parseInt throw NumberFormatException.
            setImageResource(Integer.parseInt(url));
        } else {
            ImageLoader.getInstance().load(url, this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, so a 100×80 view gets a circle of radius 40 centred
        // at (50, 40).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn on this canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
