/*
 * Uploads a local image through RequestHeaders.upload to the URL held in
 * UploadConfig.uploadImgUrl, after checking that the path names an existing file with a length
 * above zero.
 */
package com.sydanex.weplay.store.api;

import android.text.TextUtils;

import com.gsd.talvetro.weplay.net.http.callback.ApiCallback;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.prefs.UploadConfig;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageUploader {

    private static final String logTag = "f";

    public static void uploadImage(Object tag, String path, ApiCallback callback) {
        // A null or empty path, a missing file and a zero-byte file are logged and reported to the
        // callback as an error.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                // The file is sent under the field name "fileData" with a null parameter map.
                RequestHeaders.getInstance().upload(tag, UploadConfig.uploadImgUrl, null, file, "fileData", callback);
            } else {
                Logger.log(logTag, " upload image path error !");
                // Errors are reported with a null first argument and code 0. The callback is
                // called here without a null check, so it must not be null.
                callback.onError(null, new FileNotFoundException(path), 0);
            }
        } else {
            Logger.log(logTag, " upload image path error !");
            callback.onError(null, new FileNotFoundException(path), 0);
        }
    }


}
