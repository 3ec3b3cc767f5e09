package com.gsd.talvetro.weplay.thirdpart.boxing.impl;

import com.bilibili.boxing.loader.IBoxingCrop;

/**
 * Crop engine handed to Boxing. The picker in use does not crop, so Boxing asks it for nothing.
 */
public class BoxingCropImpl implements IBoxingCrop {
}
