/*
 * Holds one video listing: ids, title, play count, description, lengths, the buy, free and collect
 * flags, update time and faceImgPath. It carries data only. CourseCollect has these same fields
 * plus addTime and videoSize.
 */
package com.landevel.entity.response;

public class Video {

    /**
     * majorId, videoId and playCount are ints, so a value that was never set reads as 0 rather
     * than null.
     */
    private int majorId;
    private int videoId;
    private String videoTitle;
    private int playCount;
    private String description;
    /**
     * freeLength and length are strings and are stored exactly as set, with no parsing or range
     * check.
     */
    private String freeLength;

    private String length;
    /**
     * The flags are boxed, so they start as null and must be checked before unboxing.
     */
    private Boolean isBuy;
    private Boolean isFree;
    private Boolean isCollect;
    private String updatetTime;
    private String faceImgPath;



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
     * Getter and setter names drop the is prefix of the field, giving getBuy, getFree and
     * getCollect with matching setters.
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
