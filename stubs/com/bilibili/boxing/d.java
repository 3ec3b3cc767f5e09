// Stand-in for Boxing (com.bilibili.boxing): obfuscated BoxingMediaLoader, holds the app's image loader.
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class d {

    private static final d INSTANCE = new d();
    private IBoxingMediaLoader loader;

    /** 混淆名：getInstance */
    public static d a() {
        return INSTANCE;
    }

    /** 混淆名：init */
    public void a(IBoxingMediaLoader loader) {
        this.loader = loader;
    }
}
