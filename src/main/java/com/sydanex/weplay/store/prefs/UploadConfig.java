/*
 * Holds the image-upload endpoint, built once from the configured base URL when the class loads.
 */
package com.sydanex.weplay.store.prefs;

import com.gsd.talvetro.weplay.config.AppConfig;

public class UploadConfig {
    public static final String uploadImgUrl = AppConfig.getInstance().getBaseUrl() + "/global/uploadImg.json";
}
