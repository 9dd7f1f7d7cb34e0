package com.landevel.entity.request.exam;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a range of exam questions (exam.data.question), rangeSize questions from questionNo
 * on.
 */
public class ExamParam extends BaseParam {
    private String examId;
    private String questionNo;
    private String rangeSize;

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public void setRangeSize(String rangeSize) {
        this.rangeSize = rangeSize;
    }
}
