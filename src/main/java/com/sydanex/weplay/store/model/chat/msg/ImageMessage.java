/*
 * Wraps an image element of an instant-messaging message, built from a local file or resource for
 * sending, or taken from a received message. showMessage picks the image source by send status,
 * using the local file while sending and the server's original-size image once sent, and sizes it
 * through showOriginal to at most a third of the screen width. getThumb builds a sampled,
 * EXIF-rotated bitmap near a 198-pixel box, and save asks the SDK for the original image bytes.
 */
package com.sydanex.weplay.store.model.chat.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gsd.talvetro.weplay.util.AppContext;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.chat.ImageViewActivity;
import com.sydanex.weplay.store.ui.chat.adapter.MessageAdapter;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片消息
 */
public class ImageMessage extends Message{

    private static final String TAG = "ImageMessage";

    private boolean isDownloading = false;


    public ImageMessage(String path) {
        this(path,false);
    }

    /**
     * original selects element level 0, otherwise level 1; the element becomes the message's only
     * element.
     */
    public ImageMessage(String path, boolean original){
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        if (original) elem.setLevel(0);
        else elem.setLevel(1);
        message.addElement(elem);
    }

    /**
     * Decodes the drawable resource, writes it as a quality-100 JPEG named test.jpg at the
     * external storage root and returns that path. Write errors are only printed, so the path is
     * returned either way, and each call overwrites the same file.
     */
    public static String getURLForResource(Context mContext, int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),resourceId);
        File root = Environment.getExternalStorageDirectory();
        File outputFile = new File(root,"test.jpg");
        FileOutputStream outputFileStream;
        try {
            outputFileStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFileStream);
            outputFileStream.flush();
            outputFileStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path =  root.getAbsolutePath().toString() + "/test.jpg";
        Logger.d(TAG, "path:" + path);
        return path;
    }

    /**
     * A bundled resource is sent by first writing it to a file, at the original level.
     */
    public ImageMessage(Context context, int resourceId) {
        this(getURLForResource(context, resourceId), true);

    }
    /**
     * Element 0 must be a TIMImageElem for the methods below.
     */
    public ImageMessage(TIMMessage message){
        this.message = message;
    }

    @Override
    public String getSummary() {
        return AppContext.getContext().getString(R.string.summary_image);
    }

    @Override
    public void getNewSummary(MessageAdapter.ViewHolder holder) {


        for (final TIMImage timImage : ((TIMImageElem)message.getElement(0)).getImageList()) {

        }


    }

    @Override
    public void showMessage(MessageAdapter.ViewHolder holder, final Context context) {
        // clearView resets the reused holder before getBubbleView supplies the container the image
        // is added to.
        clearView(false,holder);

        final TIMImageElem e = (TIMImageElem) message.getElement(0);
        RelativeLayout rela_bubble = getBubbleView(false,holder);

        // Only Sending and SendSucc add an image; any other status leaves the bubble empty and
        // only showStatus runs.
        switch (message.status()) {
            case Sending:

                ImageView thume=new ImageView(AppContext.getContext());
                thume.setImageBitmap(getThumb(e.getPath()));

                BitmapFactory.Options options = new BitmapFactory.Options();
                //只解码图片边沿，获取宽高
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(e.getPath(), options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;


                // While sending, the local file is loaded and sized from its own decoded
                // dimensions.
                showOriginal(outWidth,outHeight,e.getPath(),rela_bubble);
                break;

            case SendSucc:


                // Only the Original entry is displayed, since the Thumb branch does nothing; its
                // click listener opens that image's URL in ImageViewActivity.
                for (final TIMImage timImage : ((TIMImageElem) message.getElement(0)).getImageList()) {
                    if (timImage.getType() == TIMImageType.Thumb) {
                    } else if (timImage.getType() == TIMImageType.Original) {

                        showOriginal((int) timImage.getWidth(),(int) timImage.getHeight(),timImage.getUrl(),rela_bubble);

                        rela_bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navToImageview(timImage,context);
                            }
                        });

                    }
                }
                break;

            default:
                break;
        }

        showStatus(holder);

    }

    private void navToImageview(TIMImage timImage, Context context){
        Intent intent=new Intent(context, ImageViewActivity.class);
        // The viewer receives only the URL, under the key url.
        intent.putExtra("url",timImage.getUrl());
        context.startActivity(intent);
    }

    /**
     * Width is capped at a third of the screen width and height scaled by the same factor; smaller
     * images keep their size. Example: a 1080-pixel screen gives a cap of 360, so 1200x900 gets
     * scale 0.3 and a 360x270 view, while 300x200 stays 300x200.
     */
    private void showOriginal(int original_image_w,int original_image_h,String path,RelativeLayout rela_bubble){
        ImageView imageView=new ImageView(AppContext.getContext());
        int aimWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 3;
        if(aimWidth<original_image_w){
            final float scale = aimWidth / (float)original_image_w;
            int aimHeight = (int) (scale * original_image_h);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(aimWidth, aimHeight);
            imageView.setLayoutParams( layoutParams);
        }else{
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(original_image_w, original_image_h);
            imageView.setLayoutParams( layoutParams);
        }
        // The default drawable shows until ImageLoader delivers the image with 5dp rounded
        // corners; the corner type differs for own and others' messages.
        imageView.setImageResource(R.drawable.ic_boxing_default_image);

        if(message.isSelf()){
            ImageLoader.getInstance().loadRoundedImage(path,imageView,DensityUtil.dp2px(5),RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT);
        }else{
            ImageLoader.getInstance().loadRoundedImage(path,imageView, DensityUtil.dp2px(5),RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT);
        }

        // Clearing the bubble background lets the rounded image itself act as the bubble.
        rela_bubble.setBackground(null);
        rela_bubble.addView(imageView);
    }



    private void showThumb(MessageAdapter.ViewHolder holder,String thumbPath,RelativeLayout rela_bubble){
    }




    @Override
    public void save() {
        for (final TIMImage timImage : ((TIMImageElem)message.getElement(0)).getImageList()) {
            // Only the Original entry is fetched; failures are logged with the SDK error code and
            // message.
            if (timImage.getType() == TIMImageType.Original){
                String path = timImage.getUuid();
                //获取原图
                timImage.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "getFile failed. code: " + i +" errmsg: " + s);
                    }
                    @Override
                    public void onSuccess(byte[] data) {

                    }
                });
            }
        }
    }

    /**
     * Decodes path scaled so its longer side lands near 198 pixels, then rotates it by the EXIF
     * orientation; returns null when the EXIF data cannot be read.
     */
    private Bitmap getThumb(String path) {
        final int thumb_size=198;
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只解码图片边沿，获取宽高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //宽和高大的那一个和目标大小比，看看是否需要缩小
        int be = 1;
        int outH=options.outHeight;
        int outW=options.outWidth;
        int reqH=thumb_size;
        int reqW=thumb_size;
        // The target box keeps the aspect ratio: the longer side gets 198 and the shorter is
        // scaled to match. Example: a 4000x3000 image gives reqW 198 and reqH 3000*198/4000 = 148.
        if(outH>outW){
            reqW=outW*thumb_size/outH;
        }else {
            reqH=outH*thumb_size/outW;
        }

        // 取最大的2的幂作为采样率，使一半尺寸仍大于目标尺寸
        if (outH > reqH || outW > reqW) {
            int halfH = outH / 2;
            int halfW = outW / 2;
            // Continuing the example, the halves are 1500 and 2000; be doubles through 2, 4 and 8
            // while both halves divided by be exceed 148 and 198, and stops at 16 since 1500/16 =
            // 93, so decoding yields about 250x187.
            while (halfH / be > reqH && halfW / be > reqW) {
                be *= 2;
            }
        }

        //开始压缩图片，需要将inJustDecodeBounds设置为false，否则图片不会加载到内存中
        Bitmap bmp = null;
        try {
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;

            Matrix matrix = new Matrix();

            bmp = BitmapFactory.decodeFile(path, options);

            // inSampleSize does not apply EXIF rotation, so it is read separately. Only 90, 180
            // and 270 are rotated, and other orientations stay as decoded.
            ExifInterface exifInterface= new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            // createBitmap applies the matrix with filtering; for unrotated images the matrix is
            // identity and the size is kept.
            bmp= Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        } catch (IOException e) {
            return null;
        }

        return bmp;
    }
}
