package com.landevel.entity.request;

/**
 * Request for the announcement categories (news.recruitment.category) of one grid company; no user
 * fields are sent.
 */
public class AdvertiseParam extends BaseParam {
    private String unityType;

    public void setUnityType(String unityType) {
        this.unityType = unityType;
    }
}
