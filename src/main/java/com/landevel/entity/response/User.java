package com.landevel.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Author of a post, comment or exam as the server sends it; Parcelable so it can travel in an
 * Intent extra or inside another Parcelable.
 */
public class User implements Parcelable {

    private String userId;
    private String userName;
    private String headImg;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Path relative to the picture server.
     */
    public String getHeadImg() {
        return headImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headImg);
    }

    public User() {
    }

    protected User(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.headImg = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
