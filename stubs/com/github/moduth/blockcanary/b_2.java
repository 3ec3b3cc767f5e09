// Stand-in for BlockCanary's BlockCanaryContext (obfuscated com.github.moduth.blockcanary.b_2): default settings only.
package com.github.moduth.blockcanary;

public class b_2 {
}
