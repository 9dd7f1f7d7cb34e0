/*
 * Setter-only holder for a practice-question range; unlike CollectQuesParam it adds rangeType for
 * the reading direction, and all five values are strings, null until set.
 */
package com.landevel.entity.request.prictise;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a range of practice questions (question.test.list); rangeType "1" reads forward from
 * questionNo and "-1" backward.
 */
public class PractiseParam extends BaseParam {
    private String majorId;
    private String examType;
    private String rangeType;
    private String questionNo;
    private String rangeSize;

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    /**
     * rangeType is text, so the backward case is the string "-1", not the int -1.
     */
    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public void setRangeSize(String rangeSize) {
        this.rangeSize = rangeSize;
    }
}
