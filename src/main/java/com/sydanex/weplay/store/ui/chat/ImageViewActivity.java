/*
 * Shows one picture full screen and closes on any tap of the root layout. The picture comes from a
 * "filename" extra, which is turned into a local path and decoded here, or otherwise from a "url"
 * extra passed to ImageLoader. Local files are decoded in two passes. The first reads only the
 * size and picks a power-of-two sample factor against half the screen. The second decodes the
 * pixels and rotates them to match the file's EXIF orientation.
 */
package com.sydanex.weplay.store.ui.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gsd.talvetro.weplay.util.AssetFileUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;

import java.io.IOException;

public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full screen before the layout is set, so the picture can use the
        // whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.chat_image_view_activity);

        RelativeLayout root = findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageView = findViewById(R.id.image);

        // A non-empty filename takes priority over the url. The url branch runs even when that
        // extra is missing, so ImageLoader then receives null.
        String filename = getIntent().getStringExtra("filename");
        if (!TextUtils.isEmpty(filename)) {
            String filePath = AssetFileUtil.getFilePath(filename);

            Bitmap bitmap = decodeSampledBitmap(filePath);
            // A null result means decoding or EXIF reading failed, and the ImageView is left
            // empty.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }else {
            String url = getIntent().getStringExtra("url");
            ImageLoader.getInstance().display(url,imageView);
        }
    }

    /**
     * Returns a bitmap scaled down by a power of two and rotated upright, or null when the file
     * cannot be decoded or its EXIF data cannot be read.
     */
    private Bitmap decodeSampledBitmap(String path){

        //设置解码参数
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //仅解码图片尺寸

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels, so large files cost nothing to measure.
        BitmapFactory.decodeFile(path,options);

        //获取原始图片的宽和高
        int widthBitmap = options.outWidth;
        int heightBitmap = options.outHeight;

        //这里我们通过h/w的与屏幕的进行比较以获取inSampleSize的值
        int reqWidth;
        int reqHeight;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        //较长的一边取屏幕对应边长的一半，另一边按原图比例算出目标尺寸
        if(widthBitmap>heightBitmap) {
            reqWidth = screenWidth / 2;
            reqHeight = reqWidth * heightBitmap / widthBitmap;
        }else{
            reqHeight = screenHeight / 2;
            reqWidth = widthBitmap * reqHeight / heightBitmap;
        }

        int inSampleSize = 1;   //用于计算最终实际展示图片使用的边长的计算基数

        //当原图大于目标尺寸时我们认为该图片需要进行等比缩小
        if (heightBitmap>reqHeight||widthBitmap>reqWidth) {
            int halfHeight = heightBitmap/2;
            int halfWidth = widthBitmap/2;

            // The factor doubles while both halved sides, divided by it, still exceed the target.
            // For the 4000x3000 example, halves are 1500 and 2000. The factor goes 1→2 (1500>405,
            // 2000>540), then 2→4 (750>405, 1000>540), and stops at 4 because 375 is not above
            // 405. The result is a 1000x750 decode.
            while ((halfHeight / inSampleSize) > reqHeight
                && (halfWidth / inSampleSize) > reqWidth) {
                //等比缩小
                inSampleSize *= 2;
            }
        }

        try {
            //获取缩小因子后在进行解析
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                // The second pass returned nothing, so the user is shown a toast and null is
                // returned.
                Toast.makeText(this, "文件没有找到", Toast.LENGTH_SHORT).show();
                return null;
            }
            ExifInterface exif;
            exif = new ExifInterface(path);

            int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only 90, 180 and 270 degree EXIF orientations are rotated; any other value leaves the
            // matrix as identity.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
            }
            // The decoded bitmap is redrawn through the matrix with filtering on; width and height
            // swap for 90 and 270 degrees.
            bitmap= Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), matrix,true);
            return bitmap;
        }catch (IOException e) {
        }
        // Reached only when ExifInterface throws IOException. In that case the already decoded
        // bitmap is discarded instead of being shown unrotated.
        return null;
    }
}
