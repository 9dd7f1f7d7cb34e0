/*
 * Carries one answer to send: the examExtId, the question id and the answerIds as a single string.
 */
package com.landevel.entity.request.exam;

public class SendExamParam {
    /**
     * Both ids are primitive ints, so one left unset reads as 0.
     */
    private int examExtId;
    private int questionId;
    private String answerIds;

    public int getExamExtId() {
        return examExtId;
    }

    public void setExamExtId(int examExtId) {
        this.examExtId = examExtId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getAnswerIds() {
        return answerIds;
    }

    public void setAnswerIds(String answerIds) {
        this.answerIds = answerIds;
    }
}
