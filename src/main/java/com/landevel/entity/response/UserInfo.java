/*
 * Carries the user's editable profile between screens. Setters let a screen change single fields,
 * and the Parcelable methods below flatten all ten fields into a Parcel and rebuild them through
 * CREATOR. writeToParcel and the Parcel constructor share one fixed field order. A field added to
 * one must go in at the same place in the other, or every later field is read into the wrong slot.
 */
package com.landevel.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's own profile. Parcelable only, not Serializable, so putExtra picks one overload;
 * gander and workStatus are codes ("1"/"2") that callers compare with equals.
 */
public class UserInfo implements Parcelable {

    /**
     * Thumbnail path of the head picture, held beside the full headImg so each can be set on its
     * own.
     */
    private String headThumb;
    private String headImg;
    private String nickName;
    private int points;
    private String gander;
    private String qq;
    private String telPhone;
    private String school;
    private String majorStr;
    private String workStatus;

    /**
     * No-argument constructor for an empty profile that is filled through the setters; the Parcel
     * constructor is the other way to build one.
     */
    public UserInfo() {
    }

    public String getHeadThumb() {
        return headThumb;
    }

    public void setHeadThumb(String headThumb) {
        this.headThumb = headThumb;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getGander() {
        return gander;
    }

    public void setGander(String gander) {
        this.gander = gander;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajorStr() {
        return majorStr;
    }

    public void setMajorStr(String majorStr) {
        this.majorStr = majorStr;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order.
        dest.writeString(this.headThumb);
        dest.writeString(this.headImg);
        dest.writeString(this.nickName);
        // Points is the only int and sits fourth in the stream; the constructor's readInt at the
        // same position keeps the strings after it aligned, while moving it before nickName on one
        // side only would make readInt consume string data.
        dest.writeInt(this.points);
        dest.writeString(this.gander);
        dest.writeString(this.qq);
        dest.writeString(this.telPhone);
        dest.writeString(this.school);
        dest.writeString(this.majorStr);
        dest.writeString(this.workStatus);
    }

    protected UserInfo(Parcel in) {
        this.headThumb = in.readString();
        this.headImg = in.readString();
        this.nickName = in.readString();
        this.points = in.readInt();
        this.gander = in.readString();
        this.qq = in.readString();
        this.telPhone = in.readString();
        this.school = in.readString();
        this.majorStr = in.readString();
        this.workStatus = in.readString();
    }

    /**
     * Android looks this static field up by name to rebuild a UserInfo from a Parcel; newArray
     * serves typed arrays of it.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
