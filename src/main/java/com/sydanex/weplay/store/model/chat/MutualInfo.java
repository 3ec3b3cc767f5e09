/*
 * Holds win and fail counts and an intimacy value for a pair made of uid and relationUid.
 */
package com.sydanex.weplay.store.model.chat;

public class MutualInfo {

    public String uid;
    public String relationUid;
    public int win;
    public int fail;
    public int intimacy;
}
