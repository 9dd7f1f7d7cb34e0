package com.landevel.entity.request;

/**
 * Request for question banks or, with pId set, the categories of one bank (question.major.list).
 */
public class QuesTypeParam extends BaseParam {
    private String unityType;
    private String examType;
    private String pId;

    public void setUnityType(String unityType) {
        this.unityType = unityType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }
}
