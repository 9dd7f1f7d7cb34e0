package com.landevel.entity.request.exam;

import com.landevel.entity.request.BaseParam;

/**
 * Request that starts an exam (exam.data.init); type "1" is a category exam and "2" a mock exam
 * over a whole bank.
 */
public class StartExamParam extends BaseParam {
    private String examType;
    private String type;
    private String majorId;

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }
}
