package com.landevel.entity.request.exam;

import com.landevel.entity.request.BaseParam;

/**
 * Request that hands in an exam (exam.data.update); jsonData is the Gson text of the SendExamParam
 * list.
 */
public class SendAnswerParam extends BaseParam {
    private String type;
    private String examId;
    private String jsonData;

    public void setType(String type) {
        this.type = type;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
