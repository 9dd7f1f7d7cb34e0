package com.landevel.entity.request;

/**
 * Request for video categories or, with pId set, the sub-categories of one (course.major.list).
 */
public class VideoTypeParam extends BaseParam {
    private String unityType;
    private String pId;

    public void setUnityType(String unityType) {
        this.unityType = unityType;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }
}
