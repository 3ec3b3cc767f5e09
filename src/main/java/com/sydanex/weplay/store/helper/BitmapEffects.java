/*
 * Produces processed copies of a bitmap, one with rounded corners and one blurred. The blur
 * shrinks the image by BLUR_SCALE and runs a box blur over the small pixel array with blurRows. It
 * then scales the result back up to the source size.
 */
package com.sydanex.weplay.store.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * @desc : 图片效果：圆角、毛玻璃（均返回新的 Bitmap，原图不变）
 */
public class BitmapEffects {

    /** 模糊前先缩小的倍数，模糊半径同比缩小 */
    private static final int BLUR_SCALE = 4;

    public static Bitmap toRoundedCorners(Bitmap source, float radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded rectangle stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }

    /**
     * 缩小后做两遍横竖方向的均值模糊（近似高斯），再放大回原尺寸
     */
    public static Bitmap fastBlur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A 400×300 source with radius 20 gives w = 100, h = 75 and r = 5. Math.max keeps tiny
        // images or radii from reaching zero.
        int w = Math.max(1, width / BLUR_SCALE);
        int h = Math.max(1, height / BLUR_SCALE);
        int r = Math.max(1, radius / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // blurRows writes its output transposed. The first call blurs rows into buffer, and the
        // second, with w and h swapped, blurs the original columns and writes back into pixels in
        // the original layout. Two such passes of a box blur approximate a Gaussian.
        for (int pass = 0; pass < 2; pass++) {
            blurRows(pixels, buffer, w, h, r);
            blurRows(buffer, pixels, h, w, r);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, width, height, true);
    }

    /**
     * 对 w×h 的每一行做滑动窗口均值，结果转置写入 out（h×w），两次调用即完成横竖两个方向
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // The window holds 2r+1 pixels, so r = 5 averages 11 values per channel.
        int div = r * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            // Seeds the window sums around x = 0. clamp repeats the edge pixel for out-of-range
            // indices, so with r = 2 the first pixel is counted three times.
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                // The unsigned shift reads alpha as 0..255 without sign extension.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                // Slides the window one step by adding the pixel entering at x + r + 1 and
                // dropping the one leaving at x − r.
                int pIn = in[row + clamp(x + r + 1, w)];
                int pOut = in[row + clamp(x - r, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                green += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                blue += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
