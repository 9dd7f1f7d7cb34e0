/*
 * Nine profile fields, each set on its own and left null until its setter runs; a caller fills
 * only the values being changed, so one instance can carry a single edit such as a new nickname.
 */
package com.landevel.entity.request;

/**
 * Request that updates the profile (user.info.update); only the fields that were set are sent.
 */
public class UpdateUserInfoParam extends BaseParam {
    private String workStatus;
    /**
     * headImg and headThumb are independent; setting one leaves the other null unless its own
     * setter is also called.
     */
    private String headImg;
    private String headThumb;
    private String gander;
    private String qq;
    private String school;
    private String majorStr;
    private String nickName;
    private String telPhone;

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHeadThumb(String headThumb) {
        this.headThumb = headThumb;
    }

    public void setGander(String gander) {
        this.gander = gander;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setMajorStr(String majorStr) {
        this.majorStr = majorStr;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
