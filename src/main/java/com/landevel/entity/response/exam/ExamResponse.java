package com.landevel.entity.response.exam;

import java.util.List;

/**
 * One range of exam questions; totalCount is the number of questions in the whole exam, as text
 * parsed with Integer.valueOf.
 */
public class ExamResponse {

    private String totalCount;
    private List<ExamQuestion> questions;

    public String getTotalCount() {
        return totalCount;
    }

    public List<ExamQuestion> getQuestions() {
        return questions;
    }
}
