package com.landevel.entity.request;

/**
 * Request for the latest app version (app.version); systype is "android".
 */
public class CheckVersionParam extends BaseParam {
    private String systype;

    public void setSystype(String systype) {
        this.systype = systype;
    }
}
