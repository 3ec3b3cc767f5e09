// Stand-in for Boxing (com.bilibili.boxing): IBoxingMediaLoader. The system picker draws its own thumbnails, so nothing is asked of the loader.
package com.bilibili.boxing.loader;

public interface IBoxingMediaLoader {
}
