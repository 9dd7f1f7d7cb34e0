package com.landevel.entity.response.practise;

import java.util.List;

/**
 * One range of practice, collected or wrong questions; totalCount is the whole count as text and
 * is parsed with Integer.valueOf.
 */
public class PractiseQuesRes {

    private String totalCount;
    private List<Question> questions;

    public String getTotalCount() {
        return totalCount;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
