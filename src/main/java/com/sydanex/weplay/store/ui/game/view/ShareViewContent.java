/*
 * Renders this frame's current content into a bitmap, overlays a background drawable aligned to
 * its bottom edge, and saves the result as a PNG in the app's external files directory.
 * beginCreateSharePic2 must be called after layout. It draws on the calling thread, then hands the
 * bitmap to TaskExecutor, where createSharePicture merges and writes it. Results are posted as
 * Messages to a Handler created in the constructor, so listener callbacks run on the constructing
 * thread's looper. The creating flag blocks a second run until a result is delivered.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.gsd.talvetro.weplay.util.TaskExecutor;
import com.sydanex.weplay.store.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将视图和背景图片合并生成一张图片，用于分享
 */

public class ShareViewContent extends FrameLayout {


    private static final String TAG = "ShareViewContent";

    //创建分享图片成功
    public static int RESULT_SUCCESS = 0x00;
    //创建分享图片失败
    public static int RESULT_FAILURE = 0x01;


    //创建资源中
    private boolean creating = false;
    /**
     * Receives onStart before rendering, then either onSuccess with the saved file path or
     * onFailure with a message. It may be null, in which case results are dropped.
     */
    private CreateSharePictureListener listener;
    private Handler handler;


    public ShareViewContent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    public void setCreateSharePictureListener(CreateSharePictureListener listener) {
        this.listener = listener;
    }

    public ShareViewContent(@NonNull Context context) {
        this(context, null);
    }

    public ShareViewContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 carries the result code and obj carries the string: the file path on
                // success, a message on failure. creating is cleared for either outcome so a new
                // run can start.
                String str = (String) msg.obj;
                creating = false;
                if (msg.arg1 == RESULT_SUCCESS) {
                    if (listener != null) {
                        listener.onSuccess(str);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(str);
                    }
                }
            }
        };
    }

    public void beginCreateSharePic2() {

        // A call made while a run is in progress reports a failure through the handler instead of
        // starting another render.
        if (creating) {
            sendResult(false, "资源创建中，无需重复创建...");
            return;
        }
        creating = true;
        // Before layout the height is 0, and Bitmap.createBitmap rejects a zero size, so the call
        // stops here with a clear message.
        if (getHeight() == 0) throw new IllegalStateException("You should call 'beginCreateSharePic()' after layout");

        if (listener != null) {
            listener.onStart();
        }

        // The view is drawn here, on the UI thread; merging and file writing run off it. Every
        // result goes back through sendResult.
        final Bitmap resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints this view and its children into the offscreen bitmap at their current size.
        // The bitmap then belongs to the background task, which recycles it after merging.
        draw(new Canvas(resultBitmap));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                createSharePicture(resultBitmap);
            }
        });

    }

    /**
     * 根据视图创建一张图片，并保存到文件夹下面
     */
    private void createSharePicture(Bitmap resultBitmap) {

        // External storage must be mounted because the file goes under getExternalFilesDir.
        // Otherwise the run ends with a failure result and nothing is merged.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            //文件访问失败
            sendResult(false, "文件夹访问失败");
            return;
        }

        Context context = getContext();
        String tempInputFilePath = "";
        File baseFile = context.getExternalFilesDir(null);

        Bitmap finalBitmap = null;

        long sa = System.currentTimeMillis();

        //将视图和背景合并成一张图片
        finalBitmap = mergeWithBackground(resultBitmap);

        Log.d(TAG, "2.merg:" + (System.currentTimeMillis() - sa));


        //保存图片
        tempInputFilePath = baseFile.getAbsoluteFile() + File.separator + "near_share.png";
        File file = new File(tempInputFilePath);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        // If the stream cannot be opened, a failure is reported and out stays null. The block
        // below then skips compression and only recycles the merged bitmap.
        try {
            out = new FileOutputStream(tempInputFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sendResult(false, "保存文件路径失败");
        }

        try {
            if (out != null) {
                // PNG is lossless, so quality 100 has no effect. The success result is sent only
                // after flush and close both return.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                sendResult(true, tempInputFilePath);
            }

            //资源回收
            if (finalBitmap != null && !finalBitmap.isRecycled()) {
                finalBitmap.recycle();
            }
        } catch (IOException e) {
            sendResult(false, "保存文件失败");
        }
        Log.d(TAG, "3.save file:" + (System.currentTimeMillis() - sa));
    }

    /**
     * 将视图图片与背景合并成一张图片
     *
     * @param viewBitmap 生成的视图图片
     * @return 合并之后的图片
     */
    private Bitmap mergeWithBackground(Bitmap viewBitmap) {
        // decodeResource returns the background scaled for the screen density. It is drawn after
        // the view image, so it covers the lower part of it.
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_personal_share);

        //视图图片的宽高
        int viewBmpH = viewBitmap.getHeight();
        int viewBmpW = viewBitmap.getWidth();

        //背景图片的宽高
        int bkgBmpH = backgroundBitmap.getHeight();
        int bkgBmpW = backgroundBitmap.getWidth();

        //合并后图片的宽高
        int mergeBmpH = viewBmpH;
        // The merged image keeps the view's dimensions; the background is only positioned and, if
        // needed, scaled to fit inside it.
        int mergeBmpW = viewBmpW;
        Bitmap mergeBitmap = Bitmap.createBitmap(mergeBmpW, mergeBmpH, Bitmap.Config.ARGB_8888);

        int top = 0;
        Canvas canvas = new Canvas(mergeBitmap);
        canvas.drawBitmap(viewBitmap, 0, 0, null);
        // The view bitmap is recycled once it has been copied onto the merge canvas, so it must
        // not be used afterwards.
        if (!viewBitmap.isRecycled()) {
            viewBitmap.recycle();
        }

        int left;
        // A 750×400 background on a 1080×1920 view fits the width. It is centred with left = (1080
        // − 750) / 2 = 165 and bottom-aligned with top = 1920 − 400 = 1520.
        if (bkgBmpW <= viewBmpW) {
            left = (viewBmpW - bkgBmpW) / 2;
            top = viewBmpH - bkgBmpH;
        } else {
            // A 1080×600 background on a 540×960 view is scaled by 540 / 1080 = 0.5 to 540×300. It
            // is placed at left 0 and top = 960 − 300 = 660, again touching the bottom edge.
            float scale = (viewBmpW / (float) bkgBmpW);
            top = (int) (viewBmpH - bkgBmpH * scale);
            left = 0;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, bkgBmpW, bkgBmpH, matrix, true);
        }

        canvas.drawBitmap(backgroundBitmap, left, top, null);
        if (!backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }

        return mergeBitmap;
    }


    private void sendResult(boolean isSuccess, String info) {
        // obtainMessage returns a pooled Message already targeted at this handler. That lets the
        // worker thread call sendResult while the listener still runs on the handler's thread.
        Message message = handler.obtainMessage();
        message.arg1 = isSuccess ? RESULT_SUCCESS : RESULT_FAILURE;
        message.obj = info;
        handler.sendMessage(message);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing all queued messages on detach discards pending results, so the listener is not
        // called for a view that has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Callbacks for one share-image run, delivered on the handler's thread.
     */
    public interface CreateSharePictureListener {
        void onStart();

        void onSuccess(String path);

        void onFailure(String info);
    }

}
