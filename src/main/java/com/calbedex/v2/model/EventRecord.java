/*
 * Describes one tracked event as a mutable bean with a name, a formatted time, a millisecond
 * timestamp and user and role fields. SdkTracker creates it at init as a "DeviceStart" event. The
 * login and logout trackers then overwrite the name, time and other fields on that same instance.
 * copy returns a shallow copy.
 */
package com.calbedex.v2.model;

import java.util.HashMap;
import java.util.Map;

public class EventRecord implements Cloneable {
    private String eventName;//事件名称
    private String eventTime;
    /**
     * Boxed so it can be null; LogoutTracker treats a null timestamp as zero play time instead of
     * subtracting from it.
     */
    private Long timestamp;
    private String userName;
    /**
     * Set to "1.6.0" by SdkTracker at init, whatever SDK version was passed to init.
     */
    private String eventExtra;
    /**
     * Has a setter but no getter in this class, so its value can only be written from outside.
     */
    private String eventDesc;

    private int level;
    private String userId;
    private String serverId;
    private String roleName;

    /**
     * Because copy is shallow, a record and its copy share this same map object, and a put on one
     * is seen through the other.
     */
    private Map<String, Long> extras = new HashMap<>();

    @Override
    public Object clone() {
        return copy();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 事件名称
     */
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * 事件发生时间
     */
    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * 事件发生时间戳
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }

    /**
     * Shallow copy through Object.clone; the String and Long fields are immutable, but the extras
     * map is shared, as noted on the field. The catch is not reached because the class implements
     * Cloneable.
     */
    public EventRecord copy() {
        EventRecord eventRecord = null;
        try {
            eventRecord = (EventRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return eventRecord;
    }
}
