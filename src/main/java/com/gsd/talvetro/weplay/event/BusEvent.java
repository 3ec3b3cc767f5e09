package com.gsd.talvetro.weplay.event;

/**
 * One EventBus message: a type, a sub type and an optional payload.
 */
public class BusEvent {
    public int type;
    public int subType;
    public Object data;
    public Object extra;

    public BusEvent(int type) {
        this.type = type;
    }

    public BusEvent(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }
}
