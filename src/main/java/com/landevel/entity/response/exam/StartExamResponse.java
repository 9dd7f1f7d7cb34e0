/*
 * Carries the values of a started exam (ids, time values, question count, total, title and a
 * nested User) and lets them cross Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * calls that constructor when the system unparcels an instance.
 */
package com.landevel.entity.response.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.landevel.entity.response.User;

public class StartExamResponse implements Parcelable {

    private int examId;
    private int examTime;
    private String initTime;
    private int questionCount;
    private double total;
    private String examTitle;
    private User user;

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public String getInitTime() {
        return initTime;
    }

    public void setInitTime(String initTime) {
        this.initTime = initTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with the Parcel constructor: examId, examTime, initTime,
     * questionCount, total, examTitle, user. Swapping two writes without swapping the reads would,
     * for example, put examTime's int into examId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.examId);
        dest.writeInt(this.examTime);
        dest.writeString(this.initTime);
        dest.writeInt(this.questionCount);
        dest.writeDouble(this.total);
        dest.writeString(this.examTitle);
        dest.writeParcelable(this.user, flags);
    }

    public StartExamResponse() {
    }

    protected StartExamResponse(Parcel in) {
        this.examId = in.readInt();
        this.examTime = in.readInt();
        this.initTime = in.readString();
        this.questionCount = in.readInt();
        this.total = in.readDouble();
        this.examTitle = in.readString();
        // User is itself Parcelable and is read with its own class loader so the nested object can
        // be rebuilt.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<StartExamResponse> CREATOR = new Parcelable.Creator<StartExamResponse>() {
        @Override
        public StartExamResponse createFromParcel(Parcel source) {
            return new StartExamResponse(source);
        }

        @Override
        public StartExamResponse[] newArray(int size) {
            return new StartExamResponse[size];
        }
    };
}
