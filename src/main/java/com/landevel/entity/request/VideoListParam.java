package com.landevel.entity.request;

/**
 * Request for a page of videos in one category (course.video.list).
 */
public class VideoListParam extends BaseParam {
    private String examType;
    private String majorId;
    private String pageNo;

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
