package com.landevel.entity.response.practise;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a question. isTrue marks a correct option; statu is never sent by the server and
 * holds the screen state: 0 not chosen, 1 chosen or shown as correct, 2 chosen but wrong.
 */
public class Answer implements Parcelable {

    private int answerId;
    private Boolean isTrue;
    private String content;
    private int statu;

    public int getAnswerId() {
        return answerId;
    }

    public Boolean getTrue() {
        return isTrue;
    }

    public String getContent() {
        return content;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // statu is written too, so a question handed to another screen keeps the user's choice.
        dest.writeInt(this.answerId);
        dest.writeValue(this.isTrue);
        dest.writeString(this.content);
        dest.writeInt(this.statu);
    }

    public Answer() {
    }

    protected Answer(Parcel in) {
        this.answerId = in.readInt();
        this.isTrue = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.content = in.readString();
        this.statu = in.readInt();
    }

    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
