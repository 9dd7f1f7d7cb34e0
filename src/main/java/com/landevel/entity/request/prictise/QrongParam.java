package com.landevel.entity.request.prictise;

import com.landevel.entity.request.BaseParam;

/**
 * Request that marks a question wrong (question.error.mark) or removes it from the wrong list
 * (question.error.remove).
 */
public class QrongParam extends BaseParam {
    private String questionId;
    private String answerIds;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAnswerIds(String answerIds) {
        this.answerIds = answerIds;
    }
}
