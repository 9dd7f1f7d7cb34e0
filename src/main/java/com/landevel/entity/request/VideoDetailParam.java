package com.landevel.entity.request;

/**
 * Request for the name, address and collect state of one video (course.video.source).
 */
public class VideoDetailParam extends BaseParam {
    private String sourceId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
