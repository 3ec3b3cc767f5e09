/*
 * Wraps a single RoomInfo, which is null until assigned.
 */
package com.sydanex.weplay.store.model.chat;

public class RoomListInfo {
    public RoomInfo roomInfo;
}
