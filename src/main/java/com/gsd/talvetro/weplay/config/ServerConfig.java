package com.gsd.talvetro.weplay.config;

/**
 * Global config sent by the server (GlobalApi.loadConfig writes it).
 */
public class ServerConfig {
    /** Invite page; callers append "&key=value" pairs. */
    public static final String SHARE_URL = "http://share.example/invite.html?from=android";

    public static String reportUrl;
    public static String matchUrl;
    public static String danmakuUrl;
    public static String friendUrl;
    public static String userProtocol;
    public static String copyrightCompany;
    public static String copyrightReserved;
    public static String assistantNickname;
    public static String assistantAvatar;
    public static String infoUrl;
}
