package com.landevel.entity.request.examHistory;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a page of the user's past exams of one type (user.info.exam).
 */
public class ExamHistoryParam extends BaseParam {
    private String examType;
    private String type;
    private String pageNo;

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
