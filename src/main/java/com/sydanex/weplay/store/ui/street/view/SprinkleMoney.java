/*
 * Custom view that rains banknote bitmaps at fixed random angles. A Choreographer frame callback
 * adds batches of banknotes and invalidates each frame, and onDraw moves each banknote according
 * to the time since it started. A banknote that passes the bottom is flagged as removed and
 * skipped from then on, but it stays in the list. onDetachedFromWindow() and stop() both remove
 * the frame callback.
 */
package com.sydanex.weplay.store.ui.street.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 金钱飘飘
 */

public class SprinkleMoney extends View {
    private static final int[] moneyIds = new int[]{
            R.drawable.img_money, R.drawable.img_money_1, R.drawable.img_money_2, R.drawable.img_money_3, R.drawable.img_money_4
            , R.drawable.img_money_5, R.drawable.img_money_6, R.drawable.img_money_7, R.drawable.img_money_8, R.drawable.img_money_9
            , R.drawable.img_money_10
    };
    /**
     * Pixels fallen per 16 ms step; 8 dp becomes 24 px on a 3x density screen.
     */
    private static final int fallSpeed = DensityUtil.dp2px(8.0f);//下落速度dp
    LinkedList<Banknote> banknotes;
    Random random;
    long lastSpawnTime;
    List<Bitmap> bitmaps;
    Paint paint;
    boolean finished = false;

    public SprinkleMoney(Context context) {
        this(context, null);
    }

    public SprinkleMoney(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SprinkleMoney(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lastSpawnTime = System.currentTimeMillis();
        banknotes = new LinkedList<>();
        // Seeded with the creation time, so two views created in the same millisecond scatter
        // notes the same way.
        random = new Random(lastSpawnTime);
        bitmaps = new ArrayList<>();
        for (int id : moneyIds) {
            bitmaps.add(BitmapFactory.decodeResource(getResources(), id));
        }
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBanknotes(canvas);
    }

    private void drawBanknotes(Canvas canvas) {
        for (Banknote bn : banknotes) {
            bn.draw(canvas, paint);
        }
    }

    private void spawn() {
        if (finished) return;
        // Flagged banknotes still count here, so once more than 50 have been created no further
        // batches are added. A batch starting from 50 can bring the list to 64.
        if (banknotes.size() > 50) return;
        long timeSpawn = 300;
        // At most one batch every 300 ms. Each batch adds between 0 and 14 banknotes.
        if (System.currentTimeMillis() - lastSpawnTime < timeSpawn) return;
        lastSpawnTime = System.currentTimeMillis();
        int numSpawn = random.nextInt(15);
        for (int i = 0; i < numSpawn; i++) {
            banknotes.add(new Banknote());
        }
    }

    class Banknote {
        Bitmap bitmap;
        float rotation = 0;
        int posX;
        int posY;
        long startTime;
        Matrix matrix;
        boolean removed = false;

        public Banknote() {
            // The bitmap is chosen before randomize() because the x range depends on its width.
            bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
            randomize();
            matrix = new Matrix();
        }

        public void draw(Canvas canvas, Paint paint) {
            // A note that has fallen past the bottom is skipped for good. This flag is the only
            // thing that hides it.
            if (removed) return;
            updatePosition();
            drawRotated(canvas, paint, bitmap, rotation, posX, posY);
        }

        /**
         * 以左上角坐标为参考画旋转的Bitmap
         */
        private void drawRotated(Canvas canvas, Paint paint, Bitmap bitmap, float degrees, float left, float top) {
            Matrix m = new Matrix();
            int halfWidth = bitmap.getWidth()/2;
            int halfHeight = bitmap.getHeight()/2;
            // Rotates the bitmap around its own centre while keeping (left, top) as its unrotated
            // top-left corner.
            m.postTranslate(-halfWidth, -halfHeight);
            m.postRotate(degrees);
            m.postTranslate(left+halfWidth, top+halfHeight);
            canvas.drawBitmap(bitmap, m, paint);
        }

        private void updatePosition() {
            // The elapsed milliseconds are cast before the multiply. With fallSpeed 24 and 100 ms
            // elapsed, posY = 100 * 24 / 16 = 150. During the random start delay the value is
            // negative, so the note stays above the view.
            posY = (int) (System.currentTimeMillis() - startTime) * fallSpeed / 16;

            if (posY > getHeight()) {
                removed = true;
            }
        }

        private void randomize() {
            // Staggers the notes in one batch by up to 1.6 s. Unlike the flowers, the rotation is
            // fixed per note.
            startTime = System.currentTimeMillis() + random.nextInt(1600);
            // Needs the view to be wider than the bitmap; the frame callback spawns only when the
            // width is above zero.
            posX = random.nextInt(getWidth() - bitmap.getWidth());
            rotation = random.nextInt(360);
        }
    }

    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (getWidth() > 0)
                spawn();
            invalidate();
            // The callback reposts itself, so frames keep coming until stop() removes it.
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop when the view leaves the window, so it does not keep invalidating a
        // detached view.
        stop();
    }

    public void stop() {
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }
}
