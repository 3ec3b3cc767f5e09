package com.gsd.talvetro.weplay.thirdpart.boxing.impl;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

/**
 * Image loader handed to Boxing. The picker in use draws its own thumbnails, so Boxing asks it
 * for nothing.
 */
public class BoxingLoaderImpl implements IBoxingMediaLoader {
}
