// Stand-in for the Bugtags SDK's com.bugtags.library.BugtagsOptions and its Builder.
package com.bugtags.library;

public class BugtagsOptions {

    public static class Builder {

        public Builder trackingLocation(boolean enable) {
            return this;
        }

        public Builder trackingCrashLog(boolean enable) {
            return this;
        }

        public Builder trackingConsoleLog(boolean enable) {
            return this;
        }

        public Builder trackingUserSteps(boolean enable) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            return this;
        }

        /**
         * Every setter ignores its argument, so these options carry none of those settings, unlike
         * Bugtags.
         */
        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
