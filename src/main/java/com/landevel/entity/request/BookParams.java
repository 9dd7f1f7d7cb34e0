package com.landevel.entity.request;

import java.util.List;

/**
 * Reservation details turned into JSON by Gson and sent as BookParam.jsonData; the keys are the
 * field names.
 */
public class BookParams {
    private String branchName;
    private String content;
    private String phone;
    private List<String> course;

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }
}
