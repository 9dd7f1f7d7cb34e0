package com.landevel.entity.request.prictise;

import com.landevel.entity.request.BaseParam;

/**
 * Request that collects or uncollects a question (question.collect.test); type is "1" to add and
 * "2" to remove.
 */
public class CollectParam extends BaseParam {
    private String questionId;
    private String type;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
