/*
 * Holds the SDK version string and a session id for one session. SdkTracker sets the version from
 * init and starts the session id as empty, and LoginTracker may then overwrite the session id with
 * the model value of the device object it receives. copy returns a shallow copy.
 */
package com.calbedex.v2.model;

/*
 * sdk 信息
 */
public class SessionInfo implements Cloneable {


    /*sdk版本*/
    private String sdkVersion;
    private String sessionId;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * sdk版本
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Field-by-field copy through Object.clone; both fields are Strings, so nothing mutable is
     * shared, and the catch is not reached because the class implements Cloneable.
     */
    public SessionInfo copy() {
        SessionInfo sessionInfo = null;
        try {
            sessionInfo = (SessionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return sessionInfo;
    }
}
