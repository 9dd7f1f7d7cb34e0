package com.landevel.entity.response;

/**
 * Latest app version; versionCode is dotted like "1.2.3" and androidUrl is relative to the
 * picture server.
 */
public class CheckVersion {

    private String versionCode;
    private String updateContent;
    private String androidUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }
}
