/*
 * Holds the score and description returned after an exam is handed in, and flattens both into a
 * Parcel so the pair can be passed to another screen. writeToParcel and the Parcel constructor
 * must keep the double-then-string order.
 */
package com.landevel.entity.response.exam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Score of a handed-in exam with the text shown under it; Parcelable so it can go to the result
 * screen.
 */
public class SendAnswerResponse implements Parcelable {

    /**
     * Score as a double, so a fractional mark such as 87.5 passes through the Parcel unrounded.
     */
    private double result;
    private String description;

    public double getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.result);
        dest.writeString(this.description);
    }

    public SendAnswerResponse() {
    }

    protected SendAnswerResponse(Parcel in) {
        this.result = in.readDouble();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<SendAnswerResponse> CREATOR = new Parcelable.Creator<SendAnswerResponse>() {
        @Override
        public SendAnswerResponse createFromParcel(Parcel source) {
            return new SendAnswerResponse(source);
        }

        @Override
        public SendAnswerResponse[] newArray(int size) {
            return new SendAnswerResponse[size];
        }
    };
}
