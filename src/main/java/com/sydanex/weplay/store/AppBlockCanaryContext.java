/*
 * Empty BlockCanary context, so BlockCanary runs entirely on inherited settings.
 */
package com.sydanex.weplay.store;

public class AppBlockCanaryContext extends com.github.moduth.blockcanary.BlockCanaryContext {

}
