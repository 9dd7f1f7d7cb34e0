package com.landevel.entity.response.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.landevel.entity.response.practise.Question;

/**
 * A question of one exam: a Question plus examExtId, the id of this question within the exam that
 * the answer is sent back with. It has its own CREATOR so parcels rebuild an ExamQuestion.
 */
public class ExamQuestion extends Question {

    private int examExtId;

    public int getExamExtId() {
        return examExtId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.examExtId);
    }

    public ExamQuestion() {
    }

    protected ExamQuestion(Parcel in) {
        super(in);
        this.examExtId = in.readInt();
    }

    public static final Parcelable.Creator<ExamQuestion> CREATOR = new Parcelable.Creator<ExamQuestion>() {
        @Override
        public ExamQuestion createFromParcel(Parcel source) {
            return new ExamQuestion(source);
        }

        @Override
        public ExamQuestion[] newArray(int size) {
            return new ExamQuestion[size];
        }
    };
}
