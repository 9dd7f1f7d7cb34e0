/*
 * Models a practice question and its options and moves them between screens as a Parcel.
 * writeToParcel writes the scalar fields and then the options with writeTypedList. The protected
 * Parcel constructor reads them back in that order and rebuilds each option through
 * Answer.CREATOR, so an option's statu travels with it. Subclasses extend both methods and append
 * their own fields after these.
 */
package com.landevel.entity.response.practise;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A practice question with its options. type "SINGEL_TRUE" is single choice, "MULTI_TRUE"
 * multiple choice and anything else true/false; questionNo is its number within the category.
 */
public class Question implements Parcelable {

    private int questionId;
    private int questionNo;
    private String type;
    private String questionTitle;
    private String analytics;
    /**
     * Boxed so null stays distinct from false; writeValue and readValue carry that null across a
     * Parcel.
     */
    private Boolean isCollect;
    private List<Answer> answers;

    public int getQuestionId() {
        return questionId;
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public String getType() {
        return type;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getAnalytics() {
        return analytics;
    }

    public Boolean getIsCollect() {
        return isCollect;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses write their own fields after these, and the Parcel constructor reads in this
        // same order.
        dest.writeInt(this.questionId);
        dest.writeInt(this.questionNo);
        dest.writeString(this.type);
        dest.writeString(this.questionTitle);
        dest.writeString(this.analytics);
        dest.writeValue(this.isCollect);
        // Writes the option count and then each Answer; a null list is written as a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.answers);
    }

    public Question() {
    }

    /**
     * Protected so ExamQuestion can call it with super(in) before reading its own field.
     */
    protected Question(Parcel in) {
        this.questionId = in.readInt();
        this.questionNo = in.readInt();
        this.type = in.readString();
        this.questionTitle = in.readString();
        this.analytics = in.readString();
        this.isCollect = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.answers = in.createTypedArrayList(Answer.CREATOR);
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
