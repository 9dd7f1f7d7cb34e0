package com.landevel.entity.request.prictise;

import com.landevel.entity.request.BaseParam;

/**
 * Request that saves the practice position (synchronize.history.question): synParam is the
 * question number shown in category parentId.
 */
public class ProgressParam extends BaseParam {
    private int parentId;
    private int synParam;
    private String examType;

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSynParam(int synParam) {
        this.synParam = synParam;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }
}
