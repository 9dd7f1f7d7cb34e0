package com.landevel.entity.request;

/**
 * Request that books a course at a branch (app.reservation); jsonData is the Gson text of a
 * BookParams.
 */
public class BookParam extends BaseParam {
    private String jsonData;

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
