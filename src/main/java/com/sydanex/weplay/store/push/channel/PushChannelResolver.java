/*
 * Picks a push channel by comparing fixed string literals; as written only the third comparison
 * matches, so resolveChannel returns MEIZU.
 */
package com.sydanex.weplay.store.push.channel;

/**
 * 判断当前使用的推送方式
 */
public class PushChannelResolver {

    public enum PushChannel {
        MI, HUAWEI, MEIZU, NONE
    }

    /**
     * @return 当前使用的推送方式
     */
    public static PushChannel resolveChannel() {
        if ("MZ0S0N00002".equals("XM0S0N00009")) {
            return PushChannel.MI;
        } else if ("MZ0S0N00002".equals("HW0S0N00019")) {
            return PushChannel.HUAWEI;
        }else if ("MZ0S0N00002".equals("MZ0S0N00002")){
            return  PushChannel.MEIZU;
        }else {
            return PushChannel.NONE;
        }
    }
}
