/*
 * Custom view that rains rotating ribbon bitmaps down its height. reset() clears the petals and
 * starts a Choreographer frame loop. Each frame may add a batch of petals, then invalidates, so
 * onDraw moves and draws every petal based on the time since it started. Petals share the view's
 * Random, bitmaps and flags. A petal passing the bottom sets finished, which stops new batches
 * until the next reset(); stop() removes the frame callback.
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
 * 花朵飘飘
 */

public class SprinkleFlowers extends View {
    /**
     * Drawable ids decoded into bitmaps once in init; each petal picks one of them at random.
     */
    private static final int[] ribbonIds = new int[]{
            R.drawable.img_block_coloured_ribbon_1, R.drawable.img_block_coloured_ribbon_2, R.drawable.img_block_coloured_ribbon_3
            , R.drawable.img_block_coloured_ribbon_4, R.drawable.img_block_coloured_ribbon_5, R.drawable.img_block_coloured_ribbon_6
            , R.drawable.img_block_coloured_ribbon_7, R.drawable.img_block_coloured_ribbon_8, R.drawable.img_block_coloured_ribbon_9
            , R.drawable.img_block_coloured_ribbon_10, R.drawable.img_block_coloured_ribbon_11, R.drawable.img_block_coloured_ribbon_12
            , R.drawable.img_block_coloured_ribbon_13
    };
    /**
     * Pixels fallen per 16 ms step, so a 3 dp speed becomes 9 px on a 3x density screen.
     */
    private static final int fallSpeed = DensityUtil.dp2px(3.0f);//下落速度dp
    LinkedList<Petal> petals;
    Random random;
    long lastSpawnTime;
    List<Bitmap> bitmaps;
    Paint paint;
    boolean finished = false;
    /**
     * Controls whether a petal past the bottom wraps back into view or keeps falling off-screen.
     */
    boolean loop = true;

    public SprinkleFlowers(Context context) {
        this(context, null);
    }

    public SprinkleFlowers(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SprinkleFlowers(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lastSpawnTime = System.currentTimeMillis();
        petals = new LinkedList<>();
        // Seeded with the creation time, so views created in the same millisecond produce
        // identical sequences.
        random = new Random(lastSpawnTime);
        bitmaps = new ArrayList<>();
        for (int ribbonId : ribbonIds) {
            bitmaps.add(BitmapFactory.decodeResource(getResources(), ribbonId));
        }
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawPetals(canvas);
    }

    private void drawPetals(Canvas canvas) {
        for (Petal p : petals) {
            p.draw(canvas, paint);
        }
    }

    private void spawn(){
        if(finished) return;
        // The size check happens before the batch is added, so the list can reach 20 + 19 = 39
        // petals. Petals are only removed by reset().
        if(petals.size() > 20) return;

        long timeSpawn = 1000;
        // At most one batch per second. Each batch adds between 0 and 19 petals.
        if(System.currentTimeMillis() - lastSpawnTime < timeSpawn) return;
        lastSpawnTime = System.currentTimeMillis();
        int numSpawn = random.nextInt(20);
        for (int i = 0; i < numSpawn; i++) {
            petals.add(new Petal());
        }
    }

    class Petal {
        Bitmap bitmap;
        int posX;
        int posY;
        long startTime;
        Matrix matrix;

        public Petal() {
            randomize();
            matrix = new Matrix();
        }

        public void draw(Canvas canvas, Paint paint) {
            updatePosition(this);
            // The angle comes from the vertical position, so a petal turns as it falls; for
            // example posY 400 gives 40 degrees.
            drawRotated(canvas, paint, bitmap, posY % 360, posX, posY);
        }

        /**
         * 以左上角坐标为参考画旋转的Bitmap
         */
        private void drawRotated(Canvas canvas, Paint paint, Bitmap bitmap, float degrees, float left, float top) {
            Matrix m = new Matrix();
            int halfWidth = bitmap.getWidth()/2;
            int halfHeight = bitmap.getHeight()/2;
            // Moves the bitmap centre to the origin, rotates it there, then moves it so its
            // unrotated top-left sits at (left, top). For example, a 40x20 bitmap at (100, 50)
            // turns around (120, 60).
            m.postTranslate(-halfWidth, -halfHeight);
            m.postRotate(degrees);
            m.postTranslate(left+halfWidth, top+halfHeight);
            canvas.drawBitmap(bitmap, m, paint);
        }

        private void updatePosition(Petal petal) {
            // The cast applies to the elapsed milliseconds before the multiply. With fallSpeed 9
            // and 160 ms elapsed, posY = 160 * 9 / 16 = 90. Before startTime the value is
            // negative, so the petal waits above the top edge.
            posY = (int) (System.currentTimeMillis() - startTime) * fallSpeed / 16;

            if (posY > getHeight()) {
                // Because posY is recomputed from time on every frame, this wrap only changes the
                // current frame's value; for example, height 1000 and posY 1250 draws at 250.
                if(loop)
                posY = posY % getHeight();
                // Set whether or not looping is on, so spawn() adds no more batches until reset().
                finished = true;
            }
        }

        private void randomize() {
            // Gives each petal a start delay of up to 1.6 s, so one batch falls in a staggered
            // stream.
            startTime = System.currentTimeMillis() + random.nextInt(1600);
            bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
            // getWidth() must be larger than the bitmap width for nextInt to accept the bound. The
            // frame loop only spawns when the view has a width.
            posX = random.nextInt(getWidth() - bitmap.getWidth());
        }
    }

    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Spawning waits until layout gives the view a width, because new petals pick their x
            // position from it.
            if(getWidth() > 0)
                spawn();
            invalidate();
            // Reposting from inside the callback keeps the loop running every frame until stop()
            // removes it.
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    };

    public void reset() {
        finished = false;
        // Clearing the list also drops petals that were still waiting, so the rain restarts from
        // an empty view.
        petals.clear();
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public void stop() {
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
