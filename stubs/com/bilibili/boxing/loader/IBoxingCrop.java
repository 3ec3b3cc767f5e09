// Stand-in for Boxing (com.bilibili.boxing): IBoxingCrop. Picking goes through the system picker, which does not crop, so nothing is asked of it.
package com.bilibili.boxing.loader;

public interface IBoxingCrop {
}
