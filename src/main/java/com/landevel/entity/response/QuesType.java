/*
 * Describes one question category: the seven fields that VideoType has, plus questionCount and
 * historyNo. It carries data only, with a getter and setter per field.
 */
package com.landevel.entity.response;

public class QuesType {

    private int majorId;
    private String majorName;
    /**
     * Boxed Booleans are null until set. Their accessors are getIsFree/setIsFree and
     * getIsBuy/setIsBuy, unlike the getFree/getBuy names in VideoType.
     */
    private Boolean isFree;
    private Boolean isBuy;
    private String lastUpdateTime;
    /**
     * unityType and unityTypeStr are set independently; nothing here keeps the string in step with
     * the number.
     */
    private int unityType;
    private String unityTypeStr;
    /**
     * Both counts are ints that read as 0 when the value was never set.
     */
    private int questionCount;
    private int historyNo;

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

    public Boolean getIsFree() {
        return isFree;
    }

    public void setIsFree(Boolean free) {
        isFree = free;
    }

    public Boolean getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(Boolean buy) {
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

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getHistoryNo() {
        return historyNo;
    }

    public void setHistoryNo(int historyNo) {
        this.historyNo = historyNo;
    }
}
