package com.landevel.entity.response.examHistory;

/**
 * One exam the user has taken: its score out of total and when it started and ended.
 */
public class ExamHistory {

    private int examId;
    private String examTitle;
    private double result;
    private double total;
    private int questionCount;
    private String initTime;
    private String endTime;

    public int getExamId() {
        return examId;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public double getResult() {
        return result;
    }

    public double getTotal() {
        return total;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getInitTime() {
        return initTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
