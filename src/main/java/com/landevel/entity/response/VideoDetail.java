package com.landevel.entity.response;

/**
 * Playback data of one video; resourceUrl is an absolute address given to the player as is.
 */
public class VideoDetail {

    private String resourceName;
    private String resourceUrl;
    private boolean isCollect;

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public boolean getIsCollect() {
        return isCollect;
    }
}
