package com.landevel.entity.response;

/**
 * Login result; an empty workStatus means the user still has to choose school or company.
 */
public class LoginResponse {

    private String userId;
    private String userToken;
    private String workStatus;

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getWorkStatus() {
        return workStatus;
    }
}
