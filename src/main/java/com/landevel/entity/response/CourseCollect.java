/*
 * Holds one collected course video: the same id, title, length, flag and image fields as Video,
 * plus addTime and videoSize. It carries data only, with a plain getter and setter per field.
 */
package com.landevel.entity.response;

public class CourseCollect {

    /**
     * The int ids and playCount read as 0 when never set.
     */
    private int majorId;
    private int videoId;
    private String videoTitle;
    private int playCount;
    private String description;
    /**
     * Both lengths are kept as strings, so a caller that needs a number must parse them.
     */
    private String freeLength;
    private String length;
    /**
     * These flags are boxed Booleans that start as null, so unboxing one in a condition throws a
     * NullPointerException until its setter has run.
     */
    private Boolean isBuy;
    private Boolean isFree;
    private Boolean isCollect;
    private String updatetTime;
    private String faceImgPath;
    /**
     * addTime and videoSize, like the other text fields, are stored exactly as given with no
     * parsing or checks.
     */
    private String addTime;
    private String videoSize;


    public int getMajorId() {
        return majorId;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getFreeLength() {
        return freeLength;
    }

    public void setFreeLength(String freeLength) {
        this.freeLength = freeLength;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Accessors drop the is prefix of the field, so isBuy, isFree and isCollect are reached
     * through getBuy/setBuy, getFree/setFree and getCollect/setCollect.
     */
    public Boolean getBuy() {
        return isBuy;
    }

    public void setBuy(Boolean buy) {
        isBuy = buy;
    }

    public Boolean getFree() {
        return isFree;
    }

    public void setFree(Boolean free) {
        isFree = free;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatetTime() {
        return updatetTime;
    }

    public void setUpdatetTime(String updatetTime) {
        this.updatetTime = updatetTime;
    }

    public String getFaceImgPath() {
        return faceImgPath;
    }

    public void setFaceImgPath(String faceImgPath) {
        this.faceImgPath = faceImgPath;
    }

    public Boolean getCollect() {
        return isCollect;
    }

    public void setCollect(Boolean collect) {
        isCollect = collect;
    }
}
