// Stand-in for Boxing (com.bilibili.boxing): obfuscated BoxingCrop, holds the app's crop engine.
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingCrop;

public class c {

    private static final c INSTANCE = new c();
    private IBoxingCrop crop;

    /** 混淆名：getInstance */
    public static c a() {
        return INSTANCE;
    }

    /** 混淆名：init */
    public void a(IBoxingCrop crop) {
        this.crop = crop;
    }
}
