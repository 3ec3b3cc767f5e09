/*
 * Shows a local image file, whose path comes in the "path" intent extra, scaled to the display and
 * rotated by its EXIF orientation. When the title bar's right button is tapped, it returns that
 * path and the state of the original-size checkbox as the activity result. handleChildLogic reads
 * the extra and wires the title bar before calling loadImage. loadImage does a bounds-only decode,
 * picks a power-of-two sample size, labels the checkbox through formatSize, then decodes and
 * transforms the bitmap. The activity finishes itself when the file does not exist, or when it is
 * empty and has no decodable size.
 */
package com.sydanex.weplay.store.ui.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BaseActivity {
    /**
     * Set once from the intent extra; it is both the decode source and the value returned under
     * "path".
     */
    private String imagePath;

    /**
     * Its checked state is returned as "isOri", and loadImage writes the file size into its label.
     */
    private CheckBox oriCheckBox;

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        imagePath = this.getIntent().getStringExtra("path");
        oriCheckBox = (CheckBox) findViewById(R.id.isOri);
        getTitleBar().setTitle("图片预览");
        getTitleBar().setRightText("发送");
        getTitleBar().setTitleListener(new NearTitleBar.TitleBarListener() {
            @Override
            public void onRightClick(View view) {

                // The result carries the same path back unchanged, plus the checkbox state under
                // "isOri".
                Intent data = new Intent();
                data.putExtra("path", imagePath);
                data.putExtra("isOri", oriCheckBox.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Runs after oriCheckBox is looked up, because loadImage sets the checkbox label.
        loadImage();
    }

    private void loadImage() {
        // An empty path leaves the activity open with nothing shown, while a missing file finishes
        // it.
        if (imagePath.equals("")) {
            return;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            finish();
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);

        // Finishes only when both checks fail: a zero-length file and no decoded width.
        if (file.length() == 0 && opts.outWidth <= 0) {
            finish();
            return;
        }

        long fileSize = file.length();
        if (fileSize == 0) {
            // For a zero-length file the label uses a size computed from the dimensions. For
            // example, 300x200 gives 60000 / 3 = 20000 bytes, shown as "19K".
            fileSize = opts.outWidth * opts.outHeight / 3;
        }

        int width = opts.outWidth;
        int height = opts.outHeight;

        int newWidth;
        int newHeight;
        // A landscape image is fitted to the display width and keeps its aspect ratio. For
        // example, 4000x3000 on a 1080-wide display gives 1080 * 3000 / 4000 = 810. A portrait or
        // square image is fitted to the display height.
        if (width > height) {
            newWidth = getWindowManager().getDefaultDisplay().getWidth();
            newHeight = newWidth * height / width;
        } else {
            newHeight = getWindowManager().getDefaultDisplay().getHeight();
            newWidth = newHeight * width / height;
        }
        opts.inSampleSize = 1;
        // The sample size doubles while both half-dimensions, divided by it, still exceed the
        // targets. For 4000x3000 against 1080x810, the halves are 2000x1500. At size 1 both
        // exceed, so it becomes 2. Then 1000 is not above 1080, so it stops at 2.
        if (height > newHeight || width > newWidth) {
            int heightRatio = height / 2;
            int widthRatio = width / 2;

            while (heightRatio / opts.inSampleSize > newHeight
                    && widthRatio / opts.inSampleSize > newWidth) {
                opts.inSampleSize *= 2;
            }
        }

        oriCheckBox.setText("原图发送(" + formatSize(fileSize) + ")");

        try {
            opts.inJustDecodeBounds = false;
            // w and h estimate the sampled bitmap's size, so the matrix scales it to the target.
            // In the example above, 1080 / 2000 and 810 / 1500 both give 0.54.
            int w = width / opts.inSampleSize;
            int h = height / opts.inSampleSize;

            float scaleWidth = ((float) newWidth) / w;
            float scaleHeight = ((float) newHeight) / h;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // This is the real decode, using the same options with bounds-only mode turned off and
            // the chosen sample size.
            Bitmap bmp = BitmapFactory.decodeFile(imagePath, opts);

            // A failed decode leaves the ImageView empty and keeps the activity open.
            if (bmp == null) {
                return;
            }

            // The ExifInterface constructor can throw IOException, which the catch below turns
            // into a toast.
            ExifInterface exf = new ExifInterface(imagePath);
            int result = exf.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);


            // Rotation is post-applied after the scale, so the bitmap is scaled first and then
            // rotated. Orientation values other than the three rotations get scaling only.
            if (result != 0) {
                switch (result) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        // 正常情况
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
            }

            // Applies the combined scale and rotation with filtering to build the bitmap that is
            // displayed.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            ImageView img = (ImageView) findViewById(R.id.image);
            img.setImageBitmap(bmp);
        } catch (IOException e) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses integer division, so values truncate. Under 1024 the unit is "B", under 1024*1024 it is
     * "K", and otherwise it divides twice for "M". For example, 5500000 becomes 5371 and then 5,
     * giving "5M".
     */
    private String formatSize(long size) {
        StringBuilder strSize = new StringBuilder();
        if (size < 1024) {
            strSize.append(size).append("B");
        } else if (size < 1024 * 1024) {
            strSize.append(size / 1024).append("K");
        } else {
            size /= 1024;
            strSize.append(size / 1024).append("M");
        }

        return strSize.toString();
    }
}
