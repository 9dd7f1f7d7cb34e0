/*
 * Describes one video category: major id and name, buy and free flags, last update time and the
 * unity type in number and string form. It has a plain getter and setter per field.
 */
package com.landevel.entity.response;

public class VideoType {

    private int majorId;
    private String majorName;
    /**
     * Reached through getFree/setFree and getBuy/setBuy. As boxed Booleans they are null until
     * set.
     */
    private Boolean isFree;
    private Boolean isBuy;
    private String lastUpdateTime;
    /**
     * The int unityType and the string unityTypeStr are stored separately, and neither is derived
     * from the other.
     */
    private int unityType;
    private String unityTypeStr;

    public int getMajorId() {
        return majorId;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public Boolean getFree() {
        return isFree;
    }

    public void setFree(Boolean free) {
        isFree = free;
    }

    public Boolean getBuy() {
        return isBuy;
    }

    public void setBuy(Boolean buy) {
        isBuy = buy;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getUnityType() {
        return unityType;
    }

    public void setUnityType(int unityType) {
        this.unityType = unityType;
    }

    public String getUnityTypeStr() {
        return unityTypeStr;
    }

    public void setUnityTypeStr(String unityTypeStr) {
        this.unityTypeStr = unityTypeStr;
    }
}
