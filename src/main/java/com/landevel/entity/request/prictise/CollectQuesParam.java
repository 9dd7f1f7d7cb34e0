/*
 * Setter-only holder whose four fields are all strings, so numeric values such as questionNo and
 * rangeSize must be turned into text by the caller first; any field left unset stays null.
 */
package com.landevel.entity.request.prictise;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a range of collected or wrong questions (question.collect.list,
 * question.error.list).
 */
public class CollectQuesParam extends BaseParam {
    private String majorId;
    private String examType;
    private String questionNo;
    private String rangeSize;

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public void setRangeSize(String rangeSize) {
        this.rangeSize = rangeSize;
    }
}
