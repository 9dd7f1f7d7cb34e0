package com.landevel.entity.request;

/**
 * Request that collects or uncollects a video (course.video.collect); isCollect is "1" to collect
 * and "0" to remove.
 */
public class VideoCollectParam extends BaseParam {
    private String sourceId;
    private String isCollect;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
}
