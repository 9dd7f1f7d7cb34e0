package com.landevel.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored picture: the full image and its thumbnail, both relative to the picture server.
 * Parcelable because a post's picture list is handed to the picture viewer in an Intent.
 */
public class UploadPic implements Parcelable {

    private String imgPath;
    private String thumbPath;

    public String getImgPath() {
        return imgPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgPath);
        dest.writeString(this.thumbPath);
    }

    public UploadPic() {
    }

    protected UploadPic(Parcel in) {
        this.imgPath = in.readString();
        this.thumbPath = in.readString();
    }

    public static final Parcelable.Creator<UploadPic> CREATOR = new Parcelable.Creator<UploadPic>() {
        @Override
        public UploadPic createFromParcel(Parcel source) {
            return new UploadPic(source);
        }

        @Override
        public UploadPic[] newArray(int size) {
            return new UploadPic[size];
        }
    };
}
